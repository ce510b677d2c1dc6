package com.quadarix.middleware.player2;

import com.quadarix.middleware.player2.info.CoreType;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * What the current play URL was resolved to: the page's CoreType, its URLs by bit type, and the
 * bit type chosen (appId).
 */
public class PlayerConfig {
	private static String agentName = "";
	private static int groupId = 0;
	private static CoreType coreType = null;
	private static TreeMap headMap = null;
	private static String bitTypes = "";
	private static int appId = 0;
	private static Map urlMap = new HashMap();
	static {
		urlMap.put("ST", Integer.valueOf(0));
		urlMap.put("SD", Integer.valueOf(1));
		urlMap.put("HD", Integer.valueOf(2));
		urlMap.put("XD", Integer.valueOf(3));
	}

	public static void setAgentName(String name) {
		agentName = name;
	}

	public static void setGroupId(int id) {
		groupId = id;
	}

	public static void setCoreType(CoreType type) {
		coreType = type;
	}

	/**
	 * The bit type this platform plays by default.
	 */
	public static String getPlatformTag() {
		return "HD";
	}

	public static void setHeadMap(TreeMap map) {
		headMap = map;
	}

	public static void setBitTypes(String types) {
		bitTypes = types;
	}

	public static Map getUrlMap() {
		return urlMap;
	}

	public static void setAppId(int id) {
		appId = id;
	}
}
