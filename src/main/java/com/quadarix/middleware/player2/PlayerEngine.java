/*
 * Common contract for a player backend: setting the source, transport control, position and
 * duration queries, display rectangle and mode, and setUrlHook to register a PlaybackCallback.
 */
package com.quadarix.middleware.player2;

/**
 * One player implementation.
 */
public interface PlayerEngine {
	public long seekTo(long ms);

	public void release();

	public void setVideoRect(int x, int y, int width, int height);

	public void setDisplayMode(int mode, boolean refreshNow);

	public void setUrlHook(PlaybackCallback hook);

	public void setDataSource(String url, boolean useAgent, long position);

	public void play();

	public void pause();

	public void stop();

	public long getCurrentPosition();

	public long getDuration();

	public boolean isPlaying();

	public void updateLayout();

	public int getDisplayMode();

	public PlayerType getPlayerType();

	public boolean isPaused();
}
