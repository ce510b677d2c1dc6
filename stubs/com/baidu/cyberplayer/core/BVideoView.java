package com.baidu.cyberplayer.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

/**
 * Plain stand-in for the video SDK's BVideoView (the SDK is not served). It decodes and shows
 * nothing. After setVideoPath and start it reports prepared, then a position (in seconds) that
 * advances with the clock over a nominal length, and completion, through the listeners set;
 * listeners are called on the main thread. Without a path start reports an error instead.
 */
public class BVideoView extends View {
	/** Nominal length, in seconds, of every source: nothing is decoded to learn the real one. */
	static final int DURATION = 60;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnCompletionListener completionListener;
	private OnErrorListener errorListener;
	private OnInfoListener infoListener;
	private OnPlayingBufferCacheListener bufferCacheListener;
	private OnPreparedListener preparedListener;
	private OnSeekCompleteListener seekCompleteListener;
	private String path;
	private boolean prepared = false;
	private boolean playing = false;
	/** Position in milliseconds when playing last started or the position was set. */
	private long position = 0;
	private long startedAt = 0;

	private final Runnable completion = new Runnable() {
		@Override
		public void run() {
			synchronized (BVideoView.this) {
				playing = false;
				position = DURATION * 1000L;
			}
			OnCompletionListener l = completionListener;
			if (l != null) {
				l.onCompletion();
			}
		}
	};

	public BVideoView(Context context) {
		super(context);
	}

	/** No native libraries are loaded: nothing to do. */
	public static void setNativeLibsDirectory(String dir) {
	}

	/** No service is signed in to: nothing to do. */
	public static void setAKSK(String ak, String sk) {
	}

	/** Nothing is drawn: nothing to do. */
	public void setVideoScalingMode(int mode) {
	}

	/** Nothing is drawn: nothing to do. */
	public void showCacheInfo(boolean show) {
	}

	public synchronized void setVideoPath(String videoPath) {
		stopPlayback();
		path = videoPath;
	}

	/** Seconds; before start it sets where playing begins. */
	public synchronized void seekTo(long seconds) {
		position = Math.max(0, Math.min(seconds, DURATION)) * 1000L;
		startedAt = SystemClock.uptimeMillis();
		if (prepared) {
			if (playing) {
				scheduleCompletion();
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					OnSeekCompleteListener l = seekCompleteListener;
					if (l != null) {
						l.onSeekComplete();
					}
				}
			});
		}
	}

	public synchronized void start() {
		if (path == null || path.length() == 0) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					OnErrorListener l = errorListener;
					if (l != null) {
						l.onError(1, 0);
					}
				}
			});
			return;
		}
		prepared = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				OnPreparedListener l = preparedListener;
				if (l != null) {
					l.onPrepared();
				}
			}
		});
		play();
	}

	public synchronized void resume() {
		if (prepared && !playing) {
			play();
		}
	}

	public synchronized void pause() {
		if (playing) {
			position = currentMillis();
			playing = false;
			handler.removeCallbacks(completion);
		}
	}

	public synchronized void stopPlayback() {
		handler.removeCallbacksAndMessages(null);
		prepared = false;
		playing = false;
		position = 0;
	}

	/** Seconds. */
	public synchronized int getCurrentPosition() {
		return (int) (currentMillis() / 1000);
	}

	/** Seconds; 0 until prepared. */
	public synchronized int getDuration() {
		return prepared ? DURATION : 0;
	}

	public synchronized boolean isPlaying() {
		return playing;
	}

	public void setOnCompletionListener(OnCompletionListener l) {
		completionListener = l;
	}

	public void setOnErrorListener(OnErrorListener l) {
		errorListener = l;
	}

	public void setOnInfoListener(OnInfoListener l) {
		infoListener = l;
	}

	public void setOnPlayingBufferCacheListener(OnPlayingBufferCacheListener l) {
		bufferCacheListener = l;
	}

	public void setOnPreparedListener(OnPreparedListener l) {
		preparedListener = l;
	}

	public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
		seekCompleteListener = l;
	}

	private void play() {
		startedAt = SystemClock.uptimeMillis();
		playing = true;
		scheduleCompletion();
	}

	private void scheduleCompletion() {
		handler.removeCallbacks(completion);
		handler.postDelayed(completion, DURATION * 1000L - position);
	}

	private long currentMillis() {
		if (!playing) {
			return position;
		}
		return Math.min(position + SystemClock.uptimeMillis() - startedAt, DURATION * 1000L);
	}

	public interface OnCompletionListener {
		void onCompletion();
	}

	public interface OnErrorListener {
		boolean onError(int what, int extra);
	}

	public interface OnInfoListener {
		boolean onInfo(int what, int extra);
	}

	public interface OnPlayingBufferCacheListener {
		void onPlayingBufferCache(int percent);
	}

	public interface OnPreparedListener {
		void onPrepared();
	}

	public interface OnSeekCompleteListener {
		void onSeekComplete();
	}
}
