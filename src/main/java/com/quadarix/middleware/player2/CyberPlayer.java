/*
 * Adapts the BVideoView view to the PlayerEngine interface. The public commands turn into MEDIA_*
 * messages posted to CyberEventHandler on a dedicated HandlerThread. The *Internal methods make
 * the actual calls on the view and move the state field between idle, started, prepared, playing,
 * paused and stopped. A command not allowed in the current state is silently ignored. The public
 * API uses milliseconds while the view is driven in seconds. updateLayout resizes the view inside
 * its container according to displayMode and the video dimensions.
 */
package com.quadarix.middleware.player2;

import android.content.Context;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.cyberplayer.core.BVideoView;

public class CyberPlayer implements PlayerEngine {

	private static final String LOG_TAG = "CyberMediaPlayer";
	// event handler message codes
	private static final int MEDIA_SETDATASOURCE = 0;
	private static final int MEDIA_STOP = 1;
	private static final int MEDIA_PLAY = 2;
	private static final int MEDIA_PAUSE = 3;
	private static final int MEDIA_SETTIME = 4;
	private static final int MEDIA_RESET = 5;

	BVideoView player = null;
	PlayerListener displayCallback = null;
	private FrameLayout container = null;
	boolean initialized = false; 
	/**
	 * updateLayout returns early while either video dimension is 0.
	 */
	int videoWidth = 0;
	int videoHeight = 0;
	private int displayMode = 0;
	private Context context;
	private HandlerThread eventThread;
	private CyberEventHandler handler;
	boolean completed = false;
	/**
	 * Cleared by startPlayback along with completed, so each new source starts without a leftover
	 * error flag.
	 */
	volatile boolean errorOccurred = false;
	/*播放状态*/
	static final int STATE_IDLE = 0;
	static final int STATE_STARTED = 1;
	static final int STATE_PREPARED = 2;
	static final int STATE_PLAYING = 3;
	static final int STATE_PAUSED = 4;
	static final int STATE_STOPPED = 7;
	/**
	 * Volatile so that methods such as isPlaying, called from other threads, read the latest value
	 * written.
	 */
	volatile int state = STATE_IDLE;
	final Object stateLock = new Object();
	boolean stopped = false;
	/**
	 * Each listener is created with this instance so its callbacks can reach the player's fields.
	 */
	BVideoView.OnCompletionListener completionListener = new CyberCompletionListener(this);
	BVideoView.OnErrorListener errorListener = new CyberErrorListener(this);
	BVideoView.OnInfoListener infoListener = new CyberInfoListener(this);
	BVideoView.OnPlayingBufferCacheListener bufferingListener = new CyberBufferingListener(this);
	BVideoView.OnPreparedListener preparedListener = new CyberPreparedListener(this);
	BVideoView.OnSeekCompleteListener seekListener = new CyberSeekCompleteListener(this);
	
	public CyberPlayer(Context context, FrameLayout container, PlayerListener displayCallback) {
		super();
		this.context = context;
		this.displayCallback = displayCallback;
		this.container = container;
		// The static library directory and credentials are set before the BVideoView is
		// constructed.
		BVideoView.setNativeLibsDirectory(CyberPlayerManager.getInstance()
				.getLibDir());
		BVideoView.setAKSK(CyberPlayerManager.authKey,
				CyberPlayerManager.authSecret);
		player = new BVideoView(this.context);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.CENTER;
		// The view is added at full size and centred; updateLayout later overrides its width and
		// height.
		container.addView(player, lp);
		//init handler and event thread
		eventThread = new HandlerThread(
		        "CyberMediaPlayer event handler thread", Process.THREAD_PRIORITY_DEFAULT);
		// The thread must be started before getLooper, which blocks until the thread's looper
		// exists.
		eventThread.start();
		handler = new CyberEventHandler(this, eventThread.getLooper());
		player.setVideoScalingMode(1);
		player.setOnCompletionListener(completionListener);
		player.setOnErrorListener(errorListener);
		player.setOnInfoListener(infoListener);
		player.setOnPreparedListener(preparedListener);
		player.setOnSeekCompleteListener(seekListener);
		player.showCacheInfo(false);
	}

	void startPlayback(String path, long postion) {		
		if (null != player) {
			Log.d(LOG_TAG, "playUrlInternal url " + path
					+ " mseconds " + postion);
			completed = false;
			errorOccurred = false;
			player.setVideoPath(path);
			if(postion > 0){
				// The offset arrives in milliseconds and the view is sought in seconds: 30000
				// becomes seekTo(30), and a zero offset skips the seek.
				player.seekTo(postion/1000);
			}
			player.start();
			state = STATE_STARTED;
			stopped = false;
		}
	}
	
	final void seekInternal(long time){
		//make sure set time after start
		if (null != player) {
			Log.d(LOG_TAG, "setTimeInternal called in state "
					+ state);
			// Seeks are applied only after preparation; a seek arriving in STATE_STARTED or
			// STATE_IDLE is dropped.
			if (state == STATE_PREPARED || state == STATE_PLAYING
					|| state == STATE_PAUSED
					) {
				player.seekTo((int)(time/1000));
			}
		}
	}
	
	final void stopInternal(){
		if (null != player) {
			Log.d(LOG_TAG, "stopInternal called in state "
					+ state);
			// Stopping from idle or an already stopped state does nothing, so repeated stops are
			// harmless.
			if (state == STATE_STARTED || state == STATE_PLAYING
					|| state == STATE_PREPARED
					|| state == STATE_PAUSED) {
				stopped = true; 
				player.stopPlayback();
				state = STATE_STOPPED;

			}
		}
	}
	
	final void resumeInternal()
	{
		if (null != player) {
			Log.d(LOG_TAG, "playInternal called in state "
					+ state);
			// Resume is accepted only from prepared or paused; other states leave the view
			// untouched.
			if (state == STATE_PREPARED
					|| state == STATE_PAUSED
					) {
				player.resume();
				state = STATE_PLAYING;
			}
		}
	}
	
	final void pauseInternal(){
		
	if (null != player) {
		Log.d(LOG_TAG, "pauseInternal called in state "
				+ state);
		if (state == STATE_PREPARED || state == STATE_PLAYING
				) {
			player.pause();
			state = STATE_PAUSED;
		}
	}
	
}
	
	final void destroyInternal(){
		
		// Quitting the looper discards any messages still queued for the handler.
		player = null;
		eventThread.getLooper().quit();
		Log.d(LOG_TAG, "destroyInternal");
	}
	
	@Override
	public long seekTo(long msec) {
		Log.i(LOG_TAG, "setTime " + msec);    
		Bundle bundle = new Bundle();
        bundle.putLong("key-offset", msec);
        Message msg = Message.obtain();
        msg.what = MEDIA_SETTIME;
        msg.setData(bundle);
        handler.sendMessage(msg);
		// Always returns 0 at once; the seek itself happens later on the event thread.
		return 0;
	}
	@Override
	public void release() {
		//release all resource 
		player.setOnCompletionListener(null);
		player.setOnErrorListener(null);
		player.setOnInfoListener(null);
		player.setOnPlayingBufferCacheListener(null);
		player.setOnPreparedListener(null);
		player.setOnSeekCompleteListener(null);		
		container.removeView(player);
		// Pending data-source, play, pause and seek commands are removed so none reaches the view
		// after its listeners are cleared, then a reset is queued.
		if(handler.hasMessages(MEDIA_SETDATASOURCE)){
        	handler.removeMessages(MEDIA_SETDATASOURCE);
        }
		if(handler.hasMessages(MEDIA_PLAY)){
        	handler.removeMessages(MEDIA_PLAY);
        }
		if(handler.hasMessages(MEDIA_PAUSE)){
        	handler.removeMessages(MEDIA_PAUSE);
        }
		if(handler.hasMessages(MEDIA_SETTIME)){
        	handler.removeMessages(MEDIA_SETTIME);
        }
		handler.sendEmptyMessage(MEDIA_RESET);
	}
	@Override
	public void setVideoRect(int x, int y, int width, int height) {
	}
	@Override
	public void setDisplayMode(int ratio, boolean immediatelyEffect) {
		// Accepts modes 0 to 5; mode 1 passes this check but hits the default branch of
		// updateLayout and fills the whole container.
		if (ratio >= 0 && ratio <= 5) {
			this.displayMode = ratio;
			Log.d(LOG_TAG, "setDisplayMode:" + ratio);
			if (immediatelyEffect) {
				updateLayout();
			}
		} else {
			Log.d(LOG_TAG, "invalid setDisplayMode: " + ratio);
		}
	}
	@Override
	public void setUrlHook(PlaybackCallback urlHook) {
	}
	@Override
	public void setDataSource(String url, boolean isLive, long time) {
		Log.d(LOG_TAG, "playUrl " + url + " offset " + time);
		// Only the newest data source stays queued: two quick calls leave just the second URL and
		// offset.
		if(handler.hasMessages(MEDIA_SETDATASOURCE)){
        	handler.removeMessages(MEDIA_SETDATASOURCE);
        }
		Bundle bundle = new Bundle();
        bundle.putString("key-url", url);
        bundle.putLong("key-offset", time);
        Message msg = Message.obtain();
        msg.what = MEDIA_SETDATASOURCE;
        msg.setData(bundle);
        handler.sendMessage(msg);
	}
	@Override
	public void play() {
		Log.i(LOG_TAG, "play");
		handler.sendEmptyMessage(MEDIA_PLAY);
	}
	@Override
	public void pause() {
		Log.i(LOG_TAG, "pause");
		handler.sendEmptyMessage(MEDIA_PAUSE);
	}
	@Override
	public void stop() {
		Log.i(LOG_TAG, "stop");
		// All pending commands, an earlier stop included, are cleared so exactly one MEDIA_STOP
		// remains queued.
		if(handler.hasMessages(MEDIA_SETDATASOURCE)){
        	handler.removeMessages(MEDIA_SETDATASOURCE);
        }
		if(handler.hasMessages(MEDIA_PLAY)){
        	handler.removeMessages(MEDIA_PLAY);
        }
		if(handler.hasMessages(MEDIA_PAUSE)){
        	handler.removeMessages(MEDIA_PAUSE);
        }
		if(handler.hasMessages(MEDIA_SETTIME)){
        	handler.removeMessages(MEDIA_SETTIME);
        }
		if(handler.hasMessages(MEDIA_STOP)){
        	handler.removeMessages(MEDIA_STOP);
        }
		handler.sendEmptyMessage(MEDIA_STOP);
	}
	@Override
	public long getCurrentPosition() {
		// The view reports seconds; multiplying by 1000 converts them to milliseconds.
		return player.getCurrentPosition() * 1000;
	}
	@Override
	public long getDuration() {
		// Returns 0 before preparation or after a stop, when the view has no duration to report.
		if (player == null || !(state == STATE_PREPARED || state == STATE_PAUSED
				|| state == STATE_PLAYING)) {
			return 0;
		}

		return player.getDuration();
	}
	@Override
	public boolean isPlaying() {
		// Outside prepared, paused or playing the answer is false without asking the view.
		if(state == STATE_PREPARED || state == STATE_PAUSED|| state == STATE_PLAYING){
			return player.isPlaying();
		}
		return false;
	}
	@Override
	public void updateLayout() {
		Log.e(LOG_TAG, "changeSurfaceSize == " + displayMode);

		int surfaceWidth = container.getWidth();
		int surfaceHeight = container.getHeight();
		double playSize = surfaceWidth * surfaceHeight;
		double videoSize = videoWidth * videoHeight;
		if ((playSize == 0) || videoSize == 0) {
			Log.e(LOG_TAG, "Invalid surface size");
			Log.e(LOG_TAG, "dw " + surfaceWidth + "dh "
					+ surfaceHeight);
			Log.e(LOG_TAG, "mVideoWidth " + videoWidth
					+ "mVideoHeight " + videoHeight);
			return;
		}
		double screenWidth = surfaceWidth;
		double screenHeight = surfaceHeight;
		// 视频宽高比
		double r1 = videoWidth / (double) (videoHeight);
		// 屏幕宽高比
		double r2 = screenWidth / screenHeight;

		switch (displayMode) {
		case 5:
			// 视频保持2.35比例，以高为基准来做评判计算
			if (r2 < 2.35) {
				screenHeight = screenWidth / 2.35;
			} else {
				screenWidth = screenHeight * 2.35;
			}
			break;
		case 3:
			// 视频保持4:3比例，以高为基准来做评判计算
			if (r2 < 1.3333333333333333) {
				screenHeight = screenWidth / 1.3333333333333333;
			} else {
				screenWidth = screenHeight * 1.3333333333333333;
			}
			break;
		case 2:
			// 视频保持16:9比例，以高为基准来做评判计算
			if (r2 < 1.7777777777777777) {
				screenHeight = screenWidth / 1.7777777777777777;
			} else {
				screenWidth = screenHeight * 1.7777777777777777;
			}
			break;

		case 4:
			// Uses the video's own pixel size whatever the container size.
			screenWidth = videoWidth;
			screenHeight = videoHeight;
			break;

		case 0:
			// Fits the video's aspect inside the container. A 1280×720 video in a 1440×1080
			// container has r2 ≈ 1.33 < r1 ≈ 1.78, giving 1440 wide by 1440/1.78 ≈ 810 high.
			if (r2 < r1) {
				screenHeight = screenWidth / r1;
			} else {
				screenWidth = screenHeight * r1;
			}
			break;

		default:
			break;
		}

		Log.e(LOG_TAG, "apply dw " + (int) screenWidth + "dh "
				+ (int) screenHeight);
		ViewGroup.LayoutParams ll = player.getLayoutParams();
		// The casts truncate, so 817.02 becomes 817 pixels.
		ll.width = (int) screenWidth;
		ll.height = (int) screenHeight;

		player.setLayoutParams(ll);

		player.invalidate();

	}
	@Override
	public int getDisplayMode() {
		return displayMode;
	}
	@Override
	public PlayerType getPlayerType() {
		return PlayerType.INSTANCE_B_CYBER;
	}
	@Override
	public boolean isPaused() {
		// True only in STATE_PAUSED, tracked locally rather than queried from the view.
		if(null != player && state == STATE_PAUSED){
			return true;
		}
		return false;
	}
	

}
