/*
 * Wraps the platform MediaPlayer, plus a SurfaceView placed in a caller's FrameLayout, behind the
 * PlayerEngine interface. The public control calls (setDataSource, play, pause, seekTo, stop,
 * release) only post messages to a private HandlerThread, where PlayerHandler2 calls the matching
 * internal method, so the platform player is driven from that one thread. The integer playerState
 * follows the player: reset sets 0, prepareAsync sets 1, start sets 3, pause sets 4, release sets
 * 6 and a failed stop sets -1, while values 2 and 5 are never assigned in this class.
 * SurfaceCallback shares the holder, url, offset and flags, so a url requested before the surface
 * exists is loaded once it appears. Queries such as getDuration and isPlaying read the state
 * directly on the caller's thread.
 */
package com.quadarix.middleware.player2;

import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Parcel;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

/**
 * Implementation that uses the MediaPlayer inside the media framework.
 */
public class SysMediaPlayer implements PlayerEngine {

	// the inner player.
	SurfaceHolder surfaceHolder = null;
	/**
	 * Only releaseInternal sets this to null, and the methods that use it check for null first, so
	 * after a release they return early.
	 */
	MediaPlayer mediaPlayer = null;

	// To display video
	private FrameLayout container = null;

	/**
	 * Video region in container pixels; -1 means no region was given, and updateSurfaceSize then
	 * falls back to the whole container.
	 */
	private int videoLeft = -1;
	private int videoTop = -1;
	private int videoWidth = -1;
	private int videoHeight = -1;

	// Video size, used with displayMode to get the aspect ratio of video. 0 for invalid.
	int sourceWidth = 0;
	int sourceHeight = 0;

	int surfaceWidth = 0;
	int surfaceHeight = 0;

	// Used for set video aspect ratio
	private int displayMode = 0;

	private Context context;

	// Whether to play once possible, and the start time point(ms) for playing video.
	boolean autoPlay;
	/**
	 * Also overwritten by seeks that arrive before the player is ready, and by SurfaceCallback
	 * with the position when the surface is lost; long offsets are cast to int on assignment.
	 */
	int seekOffset;

	// Receives the player events.
	PlayerListener callback = null;

	// Send buffering message only if this flag is true.
	boolean reportBuffering = false;
	boolean completed = false;

	// The last url, before it is resolved by the listener.
	String currentUrl = null;
	boolean useUserAgent = false;
	/**
	 * Set true by stopInternal and cleared again once a new url has been handed to prepareAsync.
	 */
	boolean stoppedByUser = false;

	SurfaceView surfaceView;

	/**
	 * Optional hook: when set, it resolves urls for user-agent requests and is notified after
	 * play, pause and user-agent stops.
	 */
	PlaybackCallback listener = null;

	private BufferingListener bufferingListener;

	private SysCompletionListener completionListener;

	private SysErrorListener errorListener;

	private SysInfoListener infoListener;

	private SysPreparedListener preparedListener;

	private SysSeekCompleteListener seekListener;

	private SysVideoSizeListener sizeListener;
	/**
	 * -1 means unknown; getDuration fills it on its first call in a ready state, and
	 * playUrlInternal clears it for each url.
	 */
	private long cachedDuration;

	private HandlerThread eventThread;

	private PlayerHandler2 eventHandler;

	/**
	 * Volatile because the event thread writes it while the query methods read it on the caller's
	 * thread.
	 */
	volatile int playerState;

	private AudioManager audioManager;


	private SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);
	
	/**
	 * Creates the player and attaches seven listeners, then adds the SurfaceView to the container
	 * and registers the surface callback, which fires later, once the view gets a surface.
	 */
	public SysMediaPlayer(Context context, FrameLayout container,
			PlayerListener callback, Rect rect) {
		Log.i("SysMediaPlayer", "SysMediaPlayer create");
		Log.i("SysMediaPlayer", "Callback:" + callback);

		this.context = context;
		this.callback = callback;

		this.container = container;
		
		this.bufferingListener = new BufferingListener(this);
		
		this.completionListener = new SysCompletionListener(this);
		
		this.errorListener = new SysErrorListener(this);
		
		this.infoListener = new SysInfoListener(this);
		
		this.preparedListener = new SysPreparedListener(this);
		
		this.seekListener = new SysSeekCompleteListener(this);
		
		this.sizeListener = new SysVideoSizeListener(this);

		mediaPlayer = new MediaPlayer();

		// Set up some callbacks
		mediaPlayer.setOnBufferingUpdateListener(this.bufferingListener);

		mediaPlayer.setOnCompletionListener(this.completionListener);

		mediaPlayer.setOnErrorListener(this.errorListener);

		mediaPlayer.setOnInfoListener(this.infoListener);

		mediaPlayer.setOnPreparedListener(this.preparedListener);

		mediaPlayer.setOnSeekCompleteListener(this.seekListener);

		mediaPlayer.setOnVideoSizeChangedListener(this.sizeListener);

		surfaceView = new SurfaceView(this.context);
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		
		// The rect is inclusive on both edges: (0,0) to (1279,719) gives videoWidth 1280 and
		// videoHeight 720, while the view itself is 1278 by 718 at those margins.
		if (rect != null) {
			this.videoLeft = rect.left;
			this.videoTop = rect.top;
			this.videoWidth = rect.right - rect.left + 1;
			this.videoHeight = rect.bottom - rect.top + 1;
			params.leftMargin = this.videoLeft;
			params.topMargin = this.videoTop;
			params.rightMargin = 0;
			params.bottomMargin = 0;
			params.width = this.videoWidth -2;
			params.height = this.videoHeight - 2;
		}

		this.container.addView(this.surfaceView, params);

		this.surfaceView.getHolder().addCallback(this.surfaceCallback);

		this.audioManager = ((AudioManager) this.context
				.getSystemService(Context.AUDIO_SERVICE));

		this.autoPlay = true;
		this.seekOffset = 0;
		this.cachedDuration = -1L;
		this.playerState = 0;
		
		// The handler is bound to this thread's looper, so every queued internal method runs here
		// until releaseInternal quits the looper.
		this.eventThread = new HandlerThread("SysMediaPlayer event handler thread",
				0);
		
		this.eventThread.start();
		
		this.eventHandler = new PlayerHandler2(this, eventThread.getLooper());
	}

	/**
	 * Joins all lines with their line breaks removed, so a file with lines "a" and "b" reads as
	 * "ab"; read errors propagate to the caller.
	 */
	public static String readFile(File file) throws IOException {
		// Read File Content
		BufferedReader reader = new BufferedReader(new FileReader(file));
		String line;
		StringBuilder builder = new StringBuilder();

		while ((line = reader.readLine()) != null) {
			builder.append(line);
		}
		reader.close();

		return builder.toString();
	}

	// Passes the scaling mode to the platform player through MediaPlayer.invoke.
	private void setScalingMode(int mode) {
		// Maps display mode 0 to 3, 2 to 2 and 3 to 1; any other mode sends 0.
		int newMode = 0;

		switch (mode) {
		case 0:
			newMode = 3;
			break;
		case 2:
			newMode = 2;
			break;
		case 3:
			newMode = 1;
			break;
		default:

			break;
		}

		// Errors and exceptions from building or invoking the request are printed and swallowed.
		try {
			Parcel input = Parcel.obtain();
			input.writeInterfaceToken("android.media.IMediaPlayer");
			input.writeInt(26);
			input.writeInt(newMode);
			invokePlayerParcel(input, Parcel.obtain());

		} catch (Error e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the whole of /proc/cpuinfo on each call and tests for a plain substring; any read
	 * failure yields false.
	 */
	private static boolean cpuInfoContains(String patternString) {
		try {
			File cpuFile = new File("/proc/cpuinfo");
			String content = readFile(cpuFile);

			if (content != null) {
				if (content.contains(patternString))
					return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	final void seekInternal(long ms) {
		if (this.mediaPlayer == null) {
			return;
		}

		Log.d("SysMediaPlayer", "setTime called in state" + this.playerState);

		// In states 2 to 5 the live player seeks now; in any other state the target is only
		// remembered in seekOffset, cast to int milliseconds.
		if ((this.playerState == 2)
				|| (this.playerState == 3)
				|| (this.playerState == 4)
				|| (this.playerState == 5)) {
			this.mediaPlayer.seekTo((int) ms);
		} else {
			this.seekOffset = ((int) ms);
		}

	}

	/**
	 * Releases the platform player and marks state 6. It also forgets the url, so a later
	 * surfaceCreated has nothing to replay, and then quits the event looper, after which no
	 * further message is handled.
	 */
	final void releaseInternal() {
		if (this.mediaPlayer == null) {
			return;
		}
		
		Log.d("SysMediaPlayer", "destroyInternal");
		
		this.mediaPlayer.release();
		this.mediaPlayer = null;

		this.playerState = 6;
		this.currentUrl = null;

		this.eventThread.getLooper().quit();

		Log.d("SysMediaPlayer", "destroyInternal end");
	}

	final void playInternal() {
		if (this.mediaPlayer == null) {
			return;
		}

		Log.d("SysMediaPlayer", "play called in state " + this.playerState);

		// Starts only from state 2, 4 or 5 and moves to 3; in any other state it only sets
		// autoPlay.
		if ((this.playerState == 2)
				|| (this.playerState == 4)
				|| (this.playerState == 5)) {
			this.mediaPlayer.start();

			this.playerState = 3;

			if (this.listener == null) {
				return;
			}

			this.listener.onComplete();
		} else {
			this.autoPlay = true;
		}
	}

	final void pauseInternal() {
		if (this.mediaPlayer == null) {
			return;
		}

		Log.d("SysMediaPlayer", "pause called in state " + this.playerState);

		// Pauses only from state 3 or 5 and moves to 4; otherwise it clears autoPlay, which makes
		// isPaused report true.
		if ((this.playerState == 3)
				|| (this.playerState == 5)) {
			this.mediaPlayer.pause();
			this.playerState = 4;

			if (this.listener == null) {
				return;
			}

			this.listener.onPrepared();
		} else {
			this.autoPlay = false;
		}
	}

	// Fits the surface into the video region according to the display mode.
	final void updateSurfaceSize() {
		int target_x;
		int target_y;
		int region_width;
		int region_height;
		int target_width;
		int target_height;

		// The stored region is used when either of its dimensions is positive; otherwise the
		// container's current size becomes the region.
		if ((this.videoWidth > 0) || (this.videoHeight > 0)) {
			target_x = this.videoLeft;
			target_y = this.videoTop;
			region_width = this.videoWidth;
			region_height = this.videoHeight;
		} else {
			region_width = this.container.getWidth();
			region_height = this.container.getHeight();
			target_x = 0;
			target_y = 0;
		}
		target_width = region_width;
		target_height = region_height;

		// The source size is read lazily, only while unknown and only in states 2 to 4; a player
		// reporting 0 leaves it unknown for the next call.
		if ((this.sourceWidth * this.sourceHeight == 0)
				&& (this.mediaPlayer != null)
				&& ((this.playerState == 2)
						|| (this.playerState == 3) || (this.playerState == 4))) {
			this.sourceWidth = this.mediaPlayer.getVideoWidth();
			this.sourceHeight = this.mediaPlayer.getVideoHeight();
			if ((this.sourceHeight > 0) && (this.sourceWidth > 0))
				Log.d("SysMediaPlayer", "changeSurfaceSizeInternal video size: "
						+ this.sourceWidth + "/" + this.sourceHeight);
		}

		Log.d("SysMediaPlayer", "changeSurfaceSizeInternal dw " + target_width + "dh "
				+ target_height + " mode=" + this.displayMode);

		// A zero-area region ends the call here without touching the layout.
		if (target_width * target_height == 0) {
			Log.e("SysMediaPlayer", "Invalid surface size");
			return;
		}

		double surfaceRatio = (double) target_width / target_height;
		double sourceRatio;

		switch (this.displayMode) {
		// Mode 0 fits the source ratio inside the region. A 640x480 source (1.33) in a 1920x1080
		// region (1.78) keeps height 1080 and gets width 1080 x 1.33 = 1440. If the source size is
		// unknown, the region is used unchanged.
		case 0:
			if ((this.sourceWidth > 0) && (this.sourceHeight > 0)) {
				sourceRatio = 1.0D * this.sourceWidth / this.sourceHeight;
				if (surfaceRatio < sourceRatio) {
					target_height = (int) (target_width / sourceRatio);
				} else {
					target_width = (int) (target_height * sourceRatio);
				}
			}
			break;
		// Modes 2, 3 and 5 fit a fixed ratio instead: mode 2 in a 1280x1024 region keeps width
		// 1280 and gets height 1280 / 1.777 = 720.
		case 2:
			if (surfaceRatio < 1.7777777777777777D)
				target_height = (int) (target_width / 1.7777777777777777D);
			else
				target_width = (int) (target_height * 1.7777777777777777D);
			break;

		case 3:
			if (surfaceRatio < 1.3333333333333333D)
				target_height = (int) (target_width / 1.3333333333333333D);
			else
				target_width = (int) (target_height * 1.3333333333333333D);
			break;
			
		case 5:
			if (surfaceRatio < 2.35D)
				target_height = (int) (target_width / 2.35D);
			else
				target_width = (int) (target_height * 2.35D);
			break;

		// Mode 4 uses the source's pixel size as it is, with no scaling to the region; mode 1 and
		// other values keep the full region.
		case 4:
			if ((this.sourceWidth > 0) && (this.sourceHeight > 0)) {
				target_width = this.sourceWidth;
				target_height = this.sourceHeight;
			}
			break;

		default:
			break;
		}

		// Centers the target in the region: the 1280 by 720 case above gets a top margin of (1024
		// - 720) / 2 = 152 plus the region's top.
		int margin_w = target_x + (region_width - target_width) / 2;
		int margin_h = target_y + (region_height - target_height) / 2;
		Log.d("SysMediaPlayer", "changeSurfaceSizeInternal final width/height="
				+ target_width + "/" + target_height + "margin_w/margin_h="
				+ margin_w + "/" + margin_h);

		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.surfaceView
				.getLayoutParams();

		// A size that exactly matches the container becomes MATCH_PARENT (-1) in both directions,
		// so the view follows later container resizes.
		if ((target_width == this.container.getWidth())
				&& (target_height == this.container.getHeight())) {
			layoutParams.width = -1;
			layoutParams.height = -1;
		} else {
			layoutParams.width = target_width;
			layoutParams.height = target_height;
		}
		
		layoutParams.leftMargin = margin_w;
		layoutParams.topMargin = margin_h;
		this.surfaceView.setLayoutParams(layoutParams);

		
		// When /proc/cpuinfo contains "godbox", the display mode is also passed to the platform
		// player through setScalingMode.
		if (cpuInfoContains("godbox")) {
			Log.d("SysMediaPlayer", "set aspectratio for godbox platform");
			setScalingMode(this.displayMode);

			this.surfaceView.invalidate();
		}
	}

	/**
	 * Looks up MediaPlayer.invoke(Parcel, Parcel) by reflection on each call and returns its int
	 * result, or -1 when the player is released or the lookup or call throws.
	 */
	public int invokePlayerParcel(Parcel request, Parcel reply) {
		int result = -1;

		try {
			Method m = MediaPlayer.class.getMethod("invoke", new Class[] {
					android.os.Parcel.class, android.os.Parcel.class });

			if (this.mediaPlayer != null) {
				result = (Integer) m.invoke(this.mediaPlayer,
						new Object[] { request, reply });
				Log.d("SysMediaPlayer", "invoke " + result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Queues the seek and returns 0 at once, while the seek itself happens later on the event
	 * thread; a request for 0 ms is sent as 1000 ms.
	 */
	@Override
	public long seekTo(long ms) {
		if (ms == 0)
			ms = 1000;

		Bundle data = new Bundle();
		data.putLong("key-offset", ms);

		Message playMsg = Message.obtain();
		playMsg.what = 5;
		playMsg.setData(data);
		this.eventHandler.sendMessage(playMsg);

		return 0;
	}

	/**
	 * Detaches six listeners and the display, removes the view and drops any queued load, play,
	 * pause and seek messages. It then queues code 6, so the actual release runs on the event
	 * thread after any stop still queued.
	 */
	@Override
	public void release() {
		if (this.mediaPlayer == null) {
			return;
		}

		this.mediaPlayer.setOnBufferingUpdateListener(null);
		this.mediaPlayer.setOnCompletionListener(null);
		this.mediaPlayer.setOnErrorListener(null);
		this.mediaPlayer.setOnInfoListener(null);
		this.mediaPlayer.setOnPreparedListener(null);
		this.mediaPlayer.setOnSeekCompleteListener(null);
		this.mediaPlayer.setDisplay(null);

		this.container.removeView(this.surfaceView);

		if (this.eventHandler.hasMessages(0)) {
			this.eventHandler.removeMessages(0);
		}

		if (this.eventHandler.hasMessages(2)) {
			this.eventHandler.removeMessages(2);
		}

		if (this.eventHandler.hasMessages(3)) {
			this.eventHandler.removeMessages(3);
		}

		if (this.eventHandler.hasMessages(5)) {
			this.eventHandler.removeMessages(5);
		}

		this.eventHandler.sendEmptyMessage(6);
	}
	
	/**
	 * Only stores the region, taking width and height as given rather than as an inclusive rect;
	 * nothing moves until updateSurfaceSize runs through updateLayout or setDisplayMode.
	 */
	@Override
	public void setVideoRect(int x, int y, int width, int height) {
		Log.d("SysMediaPlayer", "setVideoRegion x" + x + " y " + y + " w " + width
				+ " h " + height);

		this.videoLeft = x;
		this.videoTop = y;
		this.videoWidth = width;
		this.videoHeight = height;
	}

	@Override
	public void setDisplayMode(int mode, boolean refreshNow) {
		// Modes outside 0 to 5 are logged and ignored. A valid mode is always stored, but it is
		// applied now only if a surface exists and refreshNow is true.
		if (mode >= 0 && mode <= 5) {
			this.displayMode = mode;
			Log.i("SysMediaPlayer", "setDisplayMode:" + mode + "refreshNow:"
							+ refreshNow);
			
			if ((this.surfaceHolder != null) && (refreshNow == true))
				updateSurfaceSize();
		} else {
			Log.d("SysMediaPlayer", "invalid setDisplayMode: " + mode);
		}
	}

	@Override
	public void setUrlHook(PlaybackCallback listener) {
		this.listener = listener;
	}

	/**
	 * Replaces any queued load, play, pause or seek with one load message, so of several queued
	 * calls only the last url stays queued; a queued stop is kept and runs first.
	 */
	@Override
	public void setDataSource(String url, boolean useUserAgent, long position) {
		if (this.eventHandler.hasMessages(0)) {
			this.eventHandler.removeMessages(0);
		}

		if (this.eventHandler.hasMessages(2)) {
			this.eventHandler.removeMessages(2);
		}

		if (this.eventHandler.hasMessages(3)) {
			this.eventHandler.removeMessages(3);
		}

		if (this.eventHandler.hasMessages(5)) {
			this.eventHandler.removeMessages(5);
		}

		Bundle data = new Bundle();
		data.putString("key-url", url);
		data.putBoolean("key-useagent", useUserAgent);
		data.putLong("key-offset", position);

		Message playMsg = Message.obtain();
		playMsg.what = 0;
		playMsg.setData(data);
		this.eventHandler.sendMessage(playMsg);
	}

	@Override
	public void play() {
		this.eventHandler.sendEmptyMessage(2);
	}

	/**
	 * Runs on the event thread for message code 0.
	 */
	public void playUrlInternal(String url, boolean useUserAgent,
			long absolute_offset) {
		// Stops any current playback first, which may notify the hook through onFailed.
		stopInternal();

		int offset_ms = (int) absolute_offset;
		try {
			// The url, flag and offset are stored before the surface check, so SurfaceCallback can
			// replay them once a surface appears.
			this.seekOffset = offset_ms;
			this.useUserAgent = useUserAgent;
			this.currentUrl = url;

			synchronized ("SystemMediaPlayerSync") {
				Log.d("SysMediaPlayer", "playUrlInternal SYNC_STRING");
				if (this.surfaceHolder == null) {
					Log.d("SysMediaPlayer", "playUrlInternal SYNC_STRING return");
					return;
				}
			}
			Log.d("SysMediaPlayer", "playUrlInternal SYNC_STRING end");

			String real_url = null;
			// Only with the user-agent flag and a hook set is the hook's resolved url loaded
			// instead of the given one.
			if ((this.listener != null) && (useUserAgent))
				real_url = this.listener.resolveUrl(url, null);
			else {
				real_url = url;
			}

			Log.d("SysMediaPlayer", "real_url " + real_url);

			// Per-url state starts over: buffering events are off, and the duration cache and
			// source size are cleared.
			this.autoPlay = true;
			this.reportBuffering = false;
			this.completed = false;
			this.cachedDuration = -1L;
			this.sourceWidth = 0;
			this.sourceHeight = 0;

			if (this.mediaPlayer != null) {
				// Reset puts the player back to state 0 before the new source is set; state 1 then
				// marks the pending asynchronous preparation.
				this.mediaPlayer.reset();
		
				this.playerState = 0;

				this.mediaPlayer.setDataSource(this.context,
						Uri.parse(real_url));
				this.mediaPlayer.setDisplay(this.surfaceHolder);
				this.mediaPlayer.prepareAsync();
				this.playerState = 1;

				this.stoppedByUser = false;
			}
			Log.d("SysMediaPlayer", "play url end ");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void pause() {
		this.eventHandler.sendEmptyMessage(3);
	}

	/**
	 * Unlike setDataSource, this also drops an earlier queued stop, leaving one stop message at
	 * the end of the queue.
	 */
	@Override
	public void stop() {
		if (this.eventHandler.hasMessages(0)) {
			this.eventHandler.removeMessages(0);
		}

		if (this.eventHandler.hasMessages(2)) {
			this.eventHandler.removeMessages(2);
		}

		if (this.eventHandler.hasMessages(3)) {
			this.eventHandler.removeMessages(3);
		}

		if (this.eventHandler.hasMessages(5)) {
			this.eventHandler.removeMessages(5);
		}

		if (this.eventHandler.hasMessages(1)) {
			this.eventHandler.removeMessages(1);
		}

		this.eventHandler.sendEmptyMessage(1);
	}

	/**
	 * Reads the player on the caller's thread, and only in states 2 to 4; other states and a
	 * released player give 0.
	 */
	@Override
	public long getCurrentPosition() {
		if (!(this.mediaPlayer != null)
				|| !(this.playerState == 2
						|| this.playerState == 3 || this.playerState == 4)) {
			return 0L;
		}

		return this.mediaPlayer.getCurrentPosition();
	}

	/**
	 * Returns 0 with no player and -1 outside states 2 to 4, resetting the cache; otherwise it
	 * returns the cached value, querying the player only while the cache is not positive.
	 */
	@Override
	public long getDuration() {
		long ret = 0L;
		if (this.mediaPlayer != null) {
			if (this.playerState == 2
					|| this.playerState == 3
					|| this.playerState == 4) {
				if (this.cachedDuration > 0L)
					ret = this.cachedDuration;
				else {
					this.cachedDuration = this.mediaPlayer.getDuration();
					ret = this.cachedDuration;
				}
			} else {
				this.cachedDuration = -1L;
				ret = this.cachedDuration;
			}
		}

		return ret;
	}

	@Override
	public boolean isPlaying() {
		if (!(this.mediaPlayer != null)
				|| !(this.playerState == 2
						|| this.playerState == 3 || this.playerState == 4)) {
			return false;
		}

		return this.mediaPlayer.isPlaying();
	}

	@Override
	public void updateLayout() {
		updateSurfaceSize();
	}

	@Override
	public int getDisplayMode() {
		return displayMode;
	}

	@Override
	public PlayerType getPlayerType() {
		return PlayerType.INSTANCE_SYS;
	}

	/**
	 * Also true after a pause request that came before the player could pause, because
	 * pauseInternal then clears autoPlay.
	 */
	@Override
	public boolean isPaused() {
		if (this.mediaPlayer == null)
			return false;
		return (this.playerState == 4)
				|| (!(this.autoPlay));
	}

	/**
	 * Acts only in states 1 to 5: it stops the player, resets it to state 0 and marks the stop as
	 * user-made, and with the user-agent flag and a hook it reports onFailed.
	 */
	public void stopInternal() {
		if (this.mediaPlayer == null) {
			return;
		}
		
		Log.d("SysMediaPlayer", "stop called in state" + this.playerState);

		try {
			if ((this.playerState == 2)
					|| (this.playerState == 1)
					|| (this.playerState == 3)
					|| (this.playerState == 4)
					|| (this.playerState == 5)) {
				this.stoppedByUser = true;
				this.mediaPlayer.stop();
				this.mediaPlayer.reset();
				this.playerState = 0;
				if ((this.listener != null) && (this.useUserAgent))
					this.listener.onFailed();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			this.playerState = -1;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			this.playerState = -1;
		}
		
		Log.d("SysMediaPlayer", "stop end in state" + this.playerState);
	}
}
