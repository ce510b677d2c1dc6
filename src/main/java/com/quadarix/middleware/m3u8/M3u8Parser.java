/*
 * Rewrites an M3U8 playlist so each variant and segment URI points back through agentUrl, and
 * returns null when the text does not start with #EXTM3U. Lines are copied in order. Variant URIs
 * get curExt=m3u8, while segment URIs get preDur (the running sum of earlier durations), duration
 * and curExt=ts. Parsing stops after the first #EXT-X-ENDLIST line, which also marks the playlist
 * as not live.
 */
package com.quadarix.middleware.m3u8;

import com.quadarix.middleware.log.Logger;
import com.quadarix.middleware.util.NumberParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.net.URLEncoder;

public class M3u8Parser {

	public static ParsedPlaylist parse(String str, String origin, String agentUrl, String baseUrl, int statusCode) throws IOException {
        double preDuration = 0;

		Logger.info("M3u8Parser", "ParserString start =======>");

		ParsedPlaylist parsedPlaylist = null;
		
		if (str.startsWith("#EXTM3U")) {
			parsedPlaylist = new ParsedPlaylist();
			parsedPlaylist.setSource(baseUrl);
			parsedPlaylist.setStatus(statusCode);
			
			StringReader reader = new StringReader(str);
			BufferedReader bufReader = new BufferedReader(reader);

			String row = bufReader.readLine();
			while (row != null) {
				if (row.startsWith("#EXT-X-STREAM-INF")) {
					parsedPlaylist.addLineType(1);
					parsedPlaylist.addLine(row);
					String nextLine = bufReader.readLine();
					// If the line after a stream tag is empty or another tag, it is processed as
					// the next row rather than skipped.
					if (nextLine != null && !nextLine.equals("") && !nextLine.startsWith("#")) {
						nextLine = resolveUrl(nextLine, origin);
						String newLine = agentUrl + URLEncoder.encode(resolveUrl(nextLine, origin)) + "&curExt=m3u8";
						parsedPlaylist.addLine(newLine);
					} else {
						row = nextLine;
						continue;
					}
				} else if (row.startsWith("#EXTINF:")) {					
					parsedPlaylist.addLineType(2);
					parsedPlaylist.addLine(row);
					String[] durationRes = row.split(":");
					if(durationRes.length > 1){
						double duration = NumberParser.parseLeadingDouble(durationRes[1]);

						String nexLine = bufReader.readLine();
						// Tags between #EXTINF and its URI are copied unchanged; an #EXT-X-ENDLIST
						// line ends this scan and is then handled as a row.
						while (nexLine != null && nexLine.startsWith("#") && nexLine.indexOf("#EXT-X-ENDLIST") == -1) {
							parsedPlaylist.addLine(nexLine);
							nexLine = bufReader.readLine();
						}
						if (nexLine != null && !nexLine.equals("") && !nexLine.startsWith("#")){
							String newLine = agentUrl + URLEncoder.encode(resolveUrl(nexLine,origin)) 
									+"&preDur="+preDuration
									+"&duration="+duration
									+"&curExt=ts";
							// preDuration grows only after the line is built, so durations 10 and
							// 8.5 give the first URI preDur=0.0 and the second preDur=10.0.
							preDuration += duration;
							parsedPlaylist.addLine(newLine);
						} else {
							row = nexLine;
							continue;
						}
					}
				} else if (row.indexOf("#EXT-X-ENDLIST") != -1){
					parsedPlaylist.setLive(false);
					parsedPlaylist.addLine(row);
					break;
				} else {
					parsedPlaylist.addLine(row);
				}

				//continue read next line
				row = bufReader.readLine();
			}
		} 

        Logger.info("M3u8Parser", "ParserString end =======>");
		return parsedPlaylist;
	}

	private static String resolveUrl(String newLine, String origin) {
		if (newLine == null || newLine.equals("")){
			return newLine;
    	}

		if (!newLine.startsWith("http://") && !newLine.startsWith("https://")) {
			if (newLine.startsWith("/")) {
				int exp = origin.indexOf("/", 7);
				String base = origin.substring(0, exp);
				newLine = base + newLine;
			} else {
				// A relative URI is appended to the origin up to and including its last slash, so
				// path /p/x.m3u8 with c.ts yields /p/c.ts.
				String base = origin.substring(0, origin.lastIndexOf("/") + 1);
				newLine = base + newLine;
			}
		} 
		
		return newLine;
	}
}
