/*
 * Public, mutable static strings that name pages. UploadLogger.updatePagePath appends them to its
 * page path, and it compares against mvPage, hotPage and xiquPage to clear the detail id.
 */
package com.quadarix.app;

public class PageType {
	public static String homePage="home";
	public static String moviePage="movie";
	public static String tvPage = "tv";
	public static String livePage="live";
	public static String zongyiPage="zongyi";
	public static String kidsPage = "kids";
	public static String comicPage = "comic";
	public static String mvPage = "mv";
	public static String jiluPage = "jilu";	
	public static String xiquPage = "xiqu";
	public static String hotPage = "hot";
	public static String searchPage = "search";
	public static String historyPage = "history";	
	public static String categorySelectPage = "categorySelect";
	public static String localMediaPage = "localMedia";
}
