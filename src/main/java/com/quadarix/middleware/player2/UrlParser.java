/*
 * parse starts a fresh thread for each call, and the callback runs on that thread with a duration
 * of 0. resolve asks UrlAgent for the page's CoreType, splits its info with UrlInfoParser using
 * the platform tag, and turns every entry except playurl and playbittype into a VideoSource
 * carrying one stream; BitrateSelector then builds the url map.
 */
package com.quadarix.middleware.player2;

import com.quadarix.middleware.player2.info.CoreType;
import com.quadarix.middleware.player2.info.UrlInfoParser;
import com.quadarix.middleware.player2.source.StreamItem;
import com.quadarix.middleware.player2.source.VideoSource;
import com.quadarix.middleware.urlAgent.UrlAgent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Resolves a play page to its stream urls through UrlAgent, on its own thread. The callback gets
 * 200 with the urls by definition, or 404 when none was found.
 */
public class UrlParser {
	private ParseCallback callback;

	public UrlParser(ParseCallback callback) {
		this.callback = callback;
	}

	public void parse(final String pageUrl) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				TreeMap urlMap = resolve(pageUrl);
				// An empty map gives 404, yet a PlayUrlInfo is still passed.
				callback.onResult(urlMap.isEmpty() ? 404 : 200, new PlayUrlInfo(pageUrl, urlMap), 0);
			}
		}, "UrlParser").start();
	}

	@SuppressWarnings("unchecked")
	private static TreeMap resolve(String pageUrl) {
		ArrayList<VideoSource> sources = new ArrayList<VideoSource>();
		// The page url is URL-encoded before resolution.
		CoreType coreType = UrlAgent.getInstance().resolve(URLEncoder.encode(pageUrl));
		// A null result or null info leaves the source list empty.
		if (coreType != null && coreType.getInfo() != null) {
			TreeMap headMap = UrlInfoParser.parse(coreType.getInfo(), PlayerConfig.getPlatformTag());
			Iterator iterator = headMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				if (!entry.getKey().equals("playurl") && !entry.getKey().equals("playbittype")) {
					VideoSource source = new VideoSource((String) entry.getKey(), 0);
					source.getStreamItems().add(new StreamItem((String) entry.getValue()));
					sources.add(source);
				}
			}
		}
		return BitrateSelector.buildUrlMap(sources);
	}
}
