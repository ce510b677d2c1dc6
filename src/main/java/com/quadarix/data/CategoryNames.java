/*
 * Genre label strings held as public static fields that are not final, so any code can reassign
 * them at runtime.
 */
package com.quadarix.data;

public class CategoryNames {

	public static String allGenre = "全部";

	public static String movieTvGenre = "电影电视";

	public static String varietyGenre = "综艺";

	public static String newsGenre = "资讯短片";

	public static String animeGenre = "动漫少儿";
	
	public static String musicGenre = "音乐纪实";

	public static String directorGenre = "导演演员";

}
