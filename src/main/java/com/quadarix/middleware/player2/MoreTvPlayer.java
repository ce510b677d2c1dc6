package com.quadarix.middleware.player2;

import android.app.Activity;
import android.graphics.Rect;
import android.widget.FrameLayout;

import com.quadarix.middleware.discovery.SynHeartbeat;

/**
 * The player the app holds: a PlayerWrapper with a download-speed monitor, reporting its play info
 * to the heartbeat.
 */
public class MoreTvPlayer {
	private PlayerWrapper wrapper;
	private TrafficMonitor monitor = new TrafficMonitor();
	private PlayInfo stats = null;
	private boolean skipEnabled = false;

	public MoreTvPlayer(PlayerType playerType, Activity activity,
			FrameLayout container, PlayerListener listener, Rect rect) {
		wrapper = new PlayerWrapper(playerType, activity, container, listener, rect);
		monitor.start();
	}

	/**
	 * An HLS playlist is played segment by segment; any other url directly.
	 */
	public void setPlayUrl(String url, PlayUrlInfo info, long seekMs) {
		if (url.contains(".m3u8")) {
			wrapper.playM3u8(url, seekMs);
		} else {
			wrapper.playUrl(url, false, seekMs);
		}
	}

	public void setLoadTimeouts(long startMs, long bufferMs) {
		LoadAction.startTimeoutSec = (int) (startMs / 1000);
		LoadAction.bufferTimeoutSec = (int) (bufferMs / 1000);
	}

	public void play() {
		wrapper.resume();
	}

	public void pause() {
		wrapper.pause();
	}

	public void stop() {
		wrapper.stop();
	}

	public void destroy() {
		monitor.stop();
		wrapper.release();
		SynHeartbeat.setPlayStopInfo();
	}

	public long seekTo(long ms) {
		return wrapper.seekTo(ms);
	}

	public boolean isPlaying() {
		return wrapper.isPlaying();
	}

	public long getCurrentPosition() {
		return wrapper.getPosition();
	}

	/**
	 * The duration of the stream, in ms.
	 */
	public long getDuration() {
		return wrapper.getDuration();
	}

	public PlayerType getPlayerType() {
		return wrapper.getPlayerType();
	}

	public void setDisplayMode(int mode, boolean immediate) {
		wrapper.setAspectMode(mode, immediate);
	}

	/**
	 * The display mode.
	 */
	public int getDisplayMode() {
		return wrapper.getDisplayMode();
	}

	/**
	 * -1 for each value fills the container.
	 */
	public void setDisplayArea(int left, int top, int width, int height) {
		wrapper.setDisplayRect(left, top, width, height);
	}

	public String getDownloadSpeed() {
		return monitor.getSpeedText();
	}

	public void setSkipEnabled(boolean enabled) {
		skipEnabled = enabled;
	}

	public PlayInfo getStats() {
		return stats;
	}

	public void setRemoteInfo(PlayInfo info) {
		stats = info;
		SynHeartbeat.setPlayMetaData(info);
	}
}
