/*
 * Wraps a PlayerEngine behind PlayerApi. For playlists it also keeps a segment list, the current
 * segmentIndex and segmentOffsetMs, so that one playlist looks like a single stream. M3u8LoadTask
 * fills these fields, PlayerEventRelay advances them as segments end, and seekTo, getPosition and
 * getDuration translate between playlist time and segment time. Engine events pass through
 * PlayerEventRelay, and some are posted through PlayerHandler, before they reach the caller's
 * listener.
 */
package com.quadarix.middleware.player2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.FrameLayout;

import com.quadarix.middleware.cyber.SubtitleManager;
import com.quadarix.middleware.player2.m3u8.M3u8Segment;

import java.util.ArrayList;

public class PlayerWrapper implements PlayerApi {
	PlayerEngine player;
	private Context context;
	private FrameLayout container;
	private PlayerListener listener = null;
	/**
	 * The caller's listener. The field listener holds the relay that the engine actually calls.
	 */
	PlayerListener eventListener = null;
	private String currentUrl = null;
	//m3u8相关参数及方法
	String m3u8Url = null;
	int segmentIndex = 0;
	double totalDurationMs = 0;
	/**
	 * The playlist time at which the current segment starts. getPosition adds the engine position
	 * to it.
	 */
	long segmentOffsetMs = 0;
	ArrayList segments = null;// 各片段
	ArrayList segmentTimes = null;// 各片段时长
	/**
	 * Chooses between playlist time and engine time in seekTo, getPosition and getDuration, and
	 * lets the relay chain segments.
	 */
	boolean inPlaylist = false;
	private boolean useAgent = false;
	PlayerType playerType;
	private Rect viewRect = null;
	PlayerHandler handler = null;
	/**
	 * Set by stop and cleared by startPlayback. PlayerEventRelay reads it when a completion event
	 * arrives.
	 */
	volatile boolean skipComplete = false;
	private int aspectMode = 0;
	private SubtitleManager subtitleManager = null;
	private SubtitleManager backupSubtitleManager = null;

	public PlayerWrapper(PlayerType playerType, Activity activity,
			FrameLayout vessel, PlayerListener listener, Rect r) {
		this.context = activity;
		this.container = vessel;
		this.eventListener = listener;
		this.listener = new PlayerEventRelay(this);
		this.handler = new PlayerHandler(this);
		this.viewRect = r;
		player = createPlayer(playerType, activity, vessel, this.listener,r);
	}

	/**
	 * When the cyber library is not ready, a system player is built instead, and playerType
	 * records the engine actually made. A null playerType leaves player null.
	 */
	private PlayerEngine createPlayer(PlayerType playerType, Context activity,
			FrameLayout vessel, PlayerListener listener, Rect r) {
		PlayerEngine player = null;
		if (playerType == PlayerType.INSTANCE_SYS) {
			Log.i("PlayerWapper", "request SYS_INSTANCE");
			player = new SysMediaPlayer(activity, vessel, listener, r);
			this.playerType = PlayerType.INSTANCE_SYS;
		} else if (playerType == PlayerType.INSTANCE_B_CYBER) {
			Log.d("PlayerWapper", "request INSTANCE_B_CYBER");
			if (CyberPlayerManager.getInstance().isLibReady()) {
				Log.d("PlayerWapper", "create INSTANCE_B_CYBER");
				player = new CyberPlayer(activity, vessel, listener);
				this.playerType = PlayerType.INSTANCE_B_CYBER;
			} else {
				player = new SysMediaPlayer(activity, vessel, listener, r);
				this.playerType = PlayerType.INSTANCE_SYS;
				Log.d("PlayerWapper", "create SYS MediaPlayer");
			}

		}
		return player;

	}

	/**
	 * Returns each segment's durationSec, in seconds, as a Double. A null or empty list gives an
	 * empty list.
	 */
	ArrayList toSegmentTimes(ArrayList segmentList) {
		ArrayList times = new ArrayList();
		if (segmentList != null && segmentList.size() > 0) {
			for (int i = 0; i < segmentList.size(); i++) {
				Log.i("PlayerWapper", "timelist:" + ((M3u8Segment) segmentList.get(i)).durationSec);
				times.add(Double.valueOf(((M3u8Segment) segmentList.get(i)).durationSec));
			}
		}
		return times;
	}

	void setPaused(boolean paused) {
		if (paused) {
			if (subtitleManager != null) {
				subtitleManager.pause();
			}
			if (backupSubtitleManager != null) {
				backupSubtitleManager.pause();
			}
		} else {
			if (subtitleManager != null) {
				subtitleManager.resume();
			}
			if (backupSubtitleManager != null) {
				backupSubtitleManager.resume();
			}
		}
	}

	/**
	 * Walks the segments, adding up their start times, until one ends at or after seektime.
	 * Example: for durations 10 and 10, a seek to 15000 skips segment 0 (0+10000 < 15000), then
	 * segment 1 matches, giving segment 1 with offset 5000 and start 10000. Returns null when
	 * seektime is past the sum. The long accumulator truncates fractional milliseconds.
	 */
	final SeekInfo getSeekInfo(long seektime) {
		Log.i("PlayerWapper", "seekto:" + seektime);
		long itemStartTime = 0;
		for (int i = 0; i < segmentTimes.size(); i++) {
			if ((itemStartTime + (((Double) (segmentTimes.get(i)))
					.doubleValue() * 1000) >= seektime)) {
				seektime = seektime - itemStartTime;
				Log.i("PlayerWapper", "getSeekInfo:item" + i + ",itemtime:"
						+ itemStartTime + ",seektime:" + seektime);
				return new SeekInfo(this, i, seektime, itemStartTime);
			} else {
				itemStartTime += ((Double) (segmentTimes.get(i))).doubleValue() * 1000;
			}
		}
		return null;
	}

	

	final void startPlayback(String url, boolean useAgent, long seekto) {
		if (player != null) {
			Log.d("PlayerWapper", "enter playUrl " + url + " offset is " + seekto
					+ " useAgent " + useAgent);
			currentUrl = url;
			// Each new source allows its completion event to be forwarded again.
			skipComplete = false;
			player.setDataSource(url, useAgent, seekto);
		}
	}

	// 播放器定位方法
	@Override
	public long seekTo(long position) {
		if (player != null) {
			Log.d("PlayerWapper", "setTime" + position);
			// In a playlist, a seek beyond totalDurationMs is ignored. A seek inside the current
			// segment goes to the engine. Any other seek reloads the target segment at the offset
			// and pauses again if the engine was paused.
			if (inPlaylist) {
				if (position <= totalDurationMs) {
					SeekInfo sik = this.getSeekInfo(position);
					if (sik != null) {
						Log.d("PlayerWapper", "playindexnow:" + segmentIndex + ",seekitem:"
								+ sik.segmentIndex + ",itemtime:" + sik.itemStartMs
								+ ",seektime:" + sik.seekOffsetMs);
						if (segmentIndex == sik.segmentIndex) {
							player.seekTo(sik.seekOffsetMs);
						} else {
							segmentIndex = sik.segmentIndex;
							segmentOffsetMs = sik.itemStartMs;
							boolean wasPaused = player.isPaused();
							startPlayback(((M3u8Segment) segments
									.get(segmentIndex)).url, false,
									sik.seekOffsetMs);
							if (wasPaused) {
								this.pause();
							}

						}
					}
				}
			} else {
				player.seekTo(position);

			}
		}
		// The result is 0 on every path.
		return 0;
	}

	@Override
	public PlayerType getPlayerType() {
		return player.getPlayerType();
	}

	@Override
	public void setDisplayRect(int l, int t, int w, int h) {
		player.setVideoRect(l, t, w, h);
	}

	@Override
	public void sendMessage(int what, Bundle data) {
		Log.d("PlayerWapper", "simulateMessage " + what);
		synchronized ("sendmessage") {
			if (handler != null) {
				if (data == null) {
					handler.sendEmptyMessage(what);
				} else {
					Message msg = Message.obtain();
					msg.what = what;
					msg.setData(data);
					handler.sendMessage(msg);
				}
			}
		}
	}

	@Override
	public void setAspectMode(int scaler, boolean isCrop) {
		if (player != null) {
			aspectMode = scaler;
			player.setDisplayMode(scaler, isCrop);
		}
	}


	@Override
	public void setCallback(PlaybackCallback cb) {
		if (player != null) {
			player.setUrlHook(cb);
		}
	}

	@Override
	public void playM3u8(String url, long pos_millis) {
		Log.d("PlayerWapper", "m3u8Url " + url);
		useAgent = false;
		inPlaylist = true;
		m3u8Url = url;
		segmentIndex = 0;
		totalDurationMs = 0;
		segmentOffsetMs = 0;
		Thread m3u8Thread = new Thread(new M3u8LoadTask(this, pos_millis),
				"PlayerWapper_Thread");
		m3u8Thread.start();
	}

	@Override
	public void playUrl(String url, boolean useAgent, long offset) {
		this.inPlaylist = false;
		this.useAgent = useAgent;
		this.startPlayback(url, useAgent, offset);
	}

	@Override
	public void release() {
		if (player != null) {
			player.release();
			this.player = null;
		}
		if (subtitleManager != null) {
			subtitleManager.release();
			subtitleManager = null;
		}
		if (backupSubtitleManager != null) {
			backupSubtitleManager.release();
			backupSubtitleManager = null;
		}
		this.context = null;
		this.container = null;
		this.listener = null;
	}

	@Override
	public void resume() {
		if (player != null) {
			player.play();
		}
	}

	@Override
	public void pause() {
		if (player != null) {
			player.pause();
		}
	}

	@Override
	public void stop() {
		if (player != null) {
			Log.d("PlayerWapper", "player stop call outside");
			this.skipComplete = true;
			player.stop();
		}
	}

	@Override
	public boolean isPlaying() {
		return (player == null) ? false : player.isPlaying();
	}

	@Override
	public int getDisplayMode() {
		return (player == null) ? 0 : player.getDisplayMode();
	}

	@Override
	public long getPosition() {
		// Example: 4000 ms into segment 1 after a 10 s segment 0 returns 14000.
		return (player == null) ? 0 : (inPlaylist == true) ? (segmentOffsetMs + player
				.getCurrentPosition()) : player.getCurrentPosition();
	}

	@Override
	public long getDuration() {
		return (player == null) ? 0 : (inPlaylist == true) ? (long) totalDurationMs : player.getDuration();
	}
}
