/*
 * Runs on its own thread, started by PlayerWrapper.playM3u8. It fetches and parses the playlist,
 * then fills the owner's segment list, total duration and per-segment times, and starts the
 * segment that contains seekMs. A fetch response containing "Error", a parse result that is not a
 * media playlist, or an IOException leaves playlist mode and posts 109 through the owner's
 * handler. An empty segment list starts nothing and posts nothing.
 */
package com.quadarix.middleware.player2;

import android.util.Log;

import com.quadarix.middleware.player2.m3u8.M3u8Parser;
import com.quadarix.middleware.player2.m3u8.M3u8Segment;

import java.io.IOException;

class M3u8LoadTask implements Runnable {
	final PlayerWrapper owner;
	private final long seekMs;

	M3u8LoadTask(PlayerWrapper owner, long seekMs) {
		this.owner = owner;
		this.seekMs = seekMs;
	}

	@Override
	public void run() {
		String m3u8content = HttpUtil.fetchContent(owner.m3u8Url);
		Log.i("PlayerWapper", "m3u8content:" + m3u8content);
		if (m3u8content.contains("Error")) {
			owner.inPlaylist = false;
			owner.sendMessage(109, null);
		} else {
			M3u8Parser m3u8Parser = new M3u8Parser();
			try {
				int result = m3u8Parser.parse(m3u8content, owner.m3u8Url);// 获取到m3u8解析的结果			
				Log.i("PlayerWapper", "result:" + result + ",type:" + m3u8Parser.type);
				// Playback goes ahead only for a positive parse result of type 2, which is the
				// only type whose segments are used.
				if (result > 0 && m3u8Parser.type == 2) {
					owner.segments = m3u8Parser.playlist.segments;//获取到了M3U8的片段
					if (owner.segments != null && owner.segments.size() > 0) {
						owner.totalDurationMs = m3u8Parser.playlist.durationSec * 1000;
						owner.segmentTimes = owner.toSegmentTimes(owner.segments);
						// A seek past the end starts the current segmentIndex at offset 0;
						// playM3u8 has reset that index to 0.
						if (seekMs <= owner.totalDurationMs) {
							SeekInfo sik = owner.getSeekInfo(seekMs);
							if (sik != null) {
								owner.segmentIndex = sik.segmentIndex;
								owner.segmentOffsetMs = sik.itemStartMs;
								owner.startPlayback(((M3u8Segment) owner.segments.get(owner.segmentIndex)).url, false,sik.seekOffsetMs);
							}
						} else {
							owner.startPlayback(((M3u8Segment) owner.segments.get(owner.segmentIndex)).url, false,0);
						}
					}
				} else {
					owner.inPlaylist = false;
					owner.sendMessage(109, null);
				}
			} catch (IOException e2) {
				e2.printStackTrace();
				owner.inPlaylist = false;
				owner.sendMessage(109, null);
			}
		}
	}
}
