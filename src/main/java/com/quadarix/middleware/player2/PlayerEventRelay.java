/*
 * Sits between the engine and the caller's PlayerListener. It pauses or resumes subtitles by event
 * code, drops one completion after an external stop, and chains playlist segments. It forwards the
 * rest either through the owner's handler (for the cyber engine) or directly.
 */
package com.quadarix.middleware.player2;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.quadarix.middleware.player2.m3u8.M3u8Segment;

class PlayerEventRelay implements PlayerListener {
	final PlayerWrapper owner;

	PlayerEventRelay(PlayerWrapper owner) {
		this.owner = owner;
	}

	@Override
	public void onPlayerEvent(int what, Bundle data) {
		// After release has cleared player, every engine event is ignored.
		if (this.owner.player != null) {
			switch (what) {
			case 111:
				Log.d("PlayerWapper", "EVENT_MEDIA_NOT_SEEKABLE");
				break;
			case 112:
				Log.d("PlayerWapper", "EVENT_MEDIA_PREPARED");
				owner.setPaused(false);
				break;
			case 110:
				Log.d("PlayerWapper", "EVENT_MEDIA_PLAY_COMPLETE");
				owner.setPaused(true);
				break;
			case 109:
				Log.d("PlayerWapper", "EVENT_MEDIA_PLAY_ERROR");
				owner.setPaused(true);
				break;
			case 108:
				Log.d("PlayerWapper", "EVENT_MEDIA_PLAY_STOP");
				owner.setPaused(true);
				break;
			case 106:
				owner.setPaused(false);
				break;
			case 103:// 缓冲开始
				Log.d("PlayerWapper", "EVENT_MEDIA_BUFFERING_START");
				owner.setPaused(true);
				break;
			default:
				break;
			case 105:// 缓冲结束
				Log.d("PlayerWapper", "EVENT_MEDIA_BUFFERING_END");
				owner.setPaused(false);
				break;
			}
			// stop sets skipComplete, so the one completion that follows an external stop is
			// swallowed instead of being forwarded.
			if (owner.skipComplete
					&& what == 110) {
				Log.d("PlayerWapper", "skip_complete_message");
				this.owner.skipComplete = false;

			} else {
				if ((this.owner.inPlaylist)) {
					// The end or error of a segment starts the next one and sends 103 in place of
					// the original event. Example: moving from segment 0 of 10 s to segment 1 adds
					// 10000 to segmentOffsetMs. After the last segment there is nothing to start,
					// so the event falls through and is forwarded.
					if ((what == 109)
							|| (what == 110)) {
						// 当前片段结束或出错，播放下一片段
						Log.d("PlayerWapper", "deal with m3u8Playback");
						this.owner.segmentIndex++;
						if (owner.segments != null
								&& owner.segments.size() > owner.segmentIndex) {

							this.owner.startPlayback(
									((M3u8Segment) owner.segments
											.get(owner.segmentIndex)).url,
									false, 0);
							this.owner.handler
									.sendEmptyMessage(103);
							this.owner.segmentOffsetMs += (long) ((M3u8Segment) owner.segments
									.get(owner.segmentIndex - 1)).durationSec * 1000L;
							return;
						}
					} else if ((what == 112)
							&& (owner.segmentIndex > 0)) {
						Log.d("PlayerWapper", "deal with m3u8Playback");
						Log.i("PlayerWapper", "m3u8Playback & playindex > 0 & prepared");
						this.owner.handler
								.sendEmptyMessage(105);
						return;
					}
				}
				// For the cyber engine, events other than 108 are posted through the handler.
				// Everything else is delivered directly, on the thread that raised it.
				if (this.owner.player.getPlayerType() == PlayerType.INSTANCE_B_CYBER
						&& what != 108) {
					Message msg = Message.obtain();
					msg.what = what;
					msg.setData(data);
					this.owner.handler.sendMessage(msg);
				} else {
					this.owner.eventListener.onPlayerEvent(what, data);
				}
			}
		}

	}

}
