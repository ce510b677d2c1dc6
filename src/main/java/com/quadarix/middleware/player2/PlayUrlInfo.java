package com.quadarix.middleware.player2;

import java.util.TreeMap;

/**
 * A parsed play page: the page url and its stream urls by definition label (XD, HD, SD, ST).
 */
public class PlayUrlInfo {
	private String pageUrl;
	private TreeMap urlMap;

	public PlayUrlInfo(String pageUrl, TreeMap urlMap) {
		this.pageUrl = pageUrl;
		this.urlMap = urlMap;
	}

	public String getPageUrl() {
		return pageUrl;
	}

	public TreeMap getUrlMap() {
		return urlMap;
	}
}
