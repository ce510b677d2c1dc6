/*
 * Player controls shared by the wrapper. Times are in milliseconds, and playM3u8 plays segmented
 * playlists where playUrl plays a single URL.
 */
package com.quadarix.middleware.player2;

import android.os.Bundle;

public abstract interface PlayerApi {
	public void setCallback(PlaybackCallback cb);

	public void sendMessage(int what, Bundle bundle);

	public void release();

	public void resume();// 恢复播放

	public void pause();// 暂停

	public void stop();// 停止

	public boolean isPlaying(); // 是否正在播放

	public int getDisplayMode();

	public PlayerType getPlayerType();

	public long getPosition();// 当前位置

	public long getDuration();// 媒資時長

	public long seekTo(long positionMs);// 定位

	public void setDisplayRect(int left, int top, int width, int height);

	public void setAspectMode(int aspectMode, boolean isCrop);

	public void playM3u8(String url, long offset);

	public void playUrl(String url, boolean useAgent, long offset);
}
