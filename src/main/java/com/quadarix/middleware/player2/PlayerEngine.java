package com.quadarix.middleware.player2;

/**
 * One player implementation. As the engines implement it, stop() plays, start() pauses and
 * pause() stops; getPlayerState() gives the display mode and isBuffering() whether it is paused.
 */
public interface PlayerEngine {
	public long seekTo(long ms);

	public void release();

	public void setVideoRect(int x, int y, int width, int height);

	public void setDisplayMode(int mode, boolean refreshNow);

	public void setUrlHook(PlaybackCallback hook);

	public void setDataSource(String url, boolean useAgent, long position);

	public void stop();

	public void start();

	public void pause();

	public long getCurrentPosition();

	public long getDuration();

	public boolean isPlaying();

	public void reset();

	public int getPlayerState();

	public PlayerType getPlayerType();

	public boolean isBuffering();
}
