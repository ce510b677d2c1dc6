/*
 * Chooses a playback URL by clarity level. buildUrlMap reduces VideoSource entries to a map from
 * source name to the URL of each source's first stream item. It skips null or empty URLs and keeps
 * the highest bitrate per name. chooseUrl converts the map's keys XD, HD, SD and ST into levels 0
 * to 3 and picks the available level nearest the requested one. It returns that level together
 * with its URL.
 */
package com.quadarix.middleware.player2;

import com.quadarix.middleware.player2.source.StreamItem;
import com.quadarix.middleware.player2.source.VideoSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class BitrateSelector {
	/**
	 * 从给定的列表里面找到最接近的清晰度
	 * 
	 * @param levels
	 *            可用的清晰度等级列表
	 * @param hope
	 *            期望的清晰度等级
	 * @return 选中的清晰度等级
	 */
	private static int findClosestLevel(ArrayList levels, int hope) {
		
		// Searches upward from hope to 3 before searching downward, so a lower-clarity level wins
		// over a higher-quality one. Example: levels [0,2] with hope 1 finds 2 in the upward pass,
		// never reaching 0.
		for (int i = hope; i <= 3; i++) {
			for (int j = 0; j < levels.size(); j++) {
				if (((Integer) levels.get(j)).equals(i)) {
					return ((Integer) levels.get(j)).intValue();
				}
			}
		}
		for (int i = hope; i >= 0; i--) {
			for (int j = 0; j < levels.size(); j++) {
				if (((Integer) levels.get(j)).equals(i)) {
					return ((Integer) levels.get(j)).intValue();
				}
			}
		}
		return ((Integer) levels.get(0)).intValue();
	}

	private static String levelToLabel(int level) {
		if (level == 0) {
			return "XD";
		} else if (level == 1) {
			return "HD";
		} else if (level == 2) {
			return "SD";
		} else if (level == 3) {
			return "ST";
		} else {
			// Any level outside 0 to 3 maps to XD, the same label as level 0.
			return "XD";
		}
	}

	/**
	 * 将标签名转换成等级的数字表示，例如：XD--0 HD--1 SD--2 ST--3 返回的列表按照从小到大的顺序有序排列
	 * 
	 * @param labels
	 *            标签的文字表示，例如"HD"
	 * 
	 * @return 返回的列表会按照从小到大的顺序排列
	 * 
	 */
	private static ArrayList labelsToLevels(String[] labels) {
		ArrayList l = new ArrayList();
		for (int i = 0; i < labels.length; i++) {
			// Labels other than the four known ones add nothing, so the list can be shorter than
			// the input array.
			if (labels[i].equals("XD")) {
				l.add(Integer.valueOf(0));
			}
			if (labels[i].equals("HD")) {
				l.add(Integer.valueOf(1));
			}
			if (labels[i].equals("SD")) {
				l.add(Integer.valueOf(2));
			}
			if (labels[i].equals("ST")) {
				l.add(Integer.valueOf(3));
			}
		}
		Collections.sort(l);
		return l;
	}

	/**
	 * 构建URL<label,urlString>映射，同一标签保留码率最高的地址
	 ***/
	public static TreeMap buildUrlMap(ArrayList<VideoSource> sourceMap) {
		System.out.println("size:" + sourceMap.size());
		TreeMap<String, String> map = new TreeMap<String, String>();
		TreeMap<String, Integer> bitRateMap = new TreeMap<String, Integer>();
		for (int i = 0; i < sourceMap.size(); i++) {
			System.out.println("sourcemap:" + sourceMap.get(i).getName() + ","
					+ ((StreamItem) sourceMap.get(i).getStreamItems().get(0)).getUrl());
			String name = sourceMap.get(i).getName();
			int bitRate = sourceMap.get(i).getBitrate();
			if (((StreamItem) sourceMap.get(i).getStreamItems().get(0)).getUrl() == null) {
				continue;
			}
			if (((StreamItem) sourceMap.get(i).getStreamItems().get(0)).getUrl().equals("")) {
				continue;
			}
			if (!map.containsKey(name)) {
				map.put(name, ((StreamItem) sourceMap.get(i).getStreamItems().get(0)).getUrl());
				bitRateMap.put(name, bitRate);
			} else {
				// Strictly greater keeps the first entry on a tie. Example: HD 800 then HD 1200
				// stores the 1200 URL; HD 1200 twice keeps the first one.
				if (bitRate > bitRateMap.get(name)) {
					map.put(name, ((StreamItem) sourceMap.get(i).getStreamItems().get(0)).getUrl());
					bitRateMap.put(name, bitRate);
				}
			}
		}
		return map;

	}
	
	/**
	 * 选择与当前用户意愿最匹配的URL
	 * 
	 * @param urlMap
	 *            已经建好的URL,里面的key是清晰度的标签，value是片源地址，如果urlMap为null，返回null
	 * @param clarity
	 *            用户当前的意愿清晰度值，用数字表示
	 * @return 返回String []
	 *         {清晰度,url}，地址找不到或者urlMap为null时，返回null，这时调用者应该去弹提示框，提示没有片源
	 */
	public static String[] chooseUrl(TreeMap urlMap, int clarity) {
		if (urlMap == null) {
			return null;
		}
		// An empty map is handled like a null map and returns null.
		if (urlMap.size() == 0) {
			return null;
		}
		// 将map的key转化为String数组，再将该数组变换成升序排列的数字
		String[] tag = new String[urlMap.size()];
		Iterator iterator = urlMap.entrySet().iterator();
		int j = 0;
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			tag[j] = (String) entry.getKey();
			j++;
		}
		// 这里存放的是地址对应的清晰度
		ArrayList level = labelsToLevels(tag);
		// Reached when no key is one of XD, HD, SD or ST; the caller then gets null, as for a
		// missing map.
		if (level.size() == 0) {
			return null;
		}
		int choosedLevel = findClosestLevel(level, clarity);
		// 要选择的清晰度标签
		String bitrateType = levelToLabel(choosedLevel);
		System.out.println("choosed,bitetype:" + bitrateType);
		// The label comes from a level that was found among the map's own keys, so this lookup
		// hits an existing entry.
		String url = (String) urlMap.get(bitrateType);
		System.out.println("choose,url:" + url);
		// The level is returned as a decimal string, for example {"1", url} when HD is chosen.
		return new String[] { Integer.toString(choosedLevel), url };
	}

	

}
