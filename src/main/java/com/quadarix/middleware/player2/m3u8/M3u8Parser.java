package com.quadarix.middleware.player2.m3u8;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

/**
 * Reads an HLS playlist for segment-by-segment playback. type is 1 for a master playlist (variant
 * streams) and 2 for a media playlist, whose segments get absolute urls.
 */
public class M3u8Parser {
	public int type = 0;
	public Playlist playlist = new Playlist();

	public static class Playlist {
		public ArrayList segments = new ArrayList();
		public double durationSec = 0;
	}

	/**
	 * Returns the number of segments or variants found, 0 when content is no playlist.
	 */
	@SuppressWarnings("unchecked")
	public int parse(String content, String url) throws IOException {
		if (content == null || !content.startsWith("#EXTM3U")) {
			return 0;
		}
		int count = 0;
		double duration = -1;
		BufferedReader reader = new BufferedReader(new StringReader(content));
		String line;
		while ((line = reader.readLine()) != null) {
			line = line.trim();
			if (line.startsWith("#EXT-X-STREAM-INF")) {
				type = 1;
			} else if (line.startsWith("#EXTINF:")) {
				type = 2;
				String value = line.substring(8);
				int comma = value.indexOf(',');
				duration = Double.parseDouble(comma >= 0 ? value.substring(0, comma) : value);
			} else if (line.length() > 0 && !line.startsWith("#")) {
				count++;
				if (duration >= 0) {
					M3u8Segment segment = new M3u8Segment();
					segment.url = resolve(line, url);
					segment.durationSec = duration;
					playlist.segments.add(segment);
					playlist.durationSec += duration;
					duration = -1;
				}
			}
		}
		return count;
	}

	private static String resolve(String line, String base) {
		if (line.startsWith("http://") || line.startsWith("https://")) {
			return line;
		}
		if (line.startsWith("/")) {
			return base.substring(0, base.indexOf('/', base.indexOf("//") + 2)) + line;
		}
		return base.substring(0, base.lastIndexOf('/') + 1) + line;
	}
}
