/*
 * Serves as the base activity for key-driven screens and routes each key press to overridable
 * hooks that return false by default. dispatchKeyEvent first plays a click sound when key audio is
 * enabled. Because getKeyMode always returns 0, key-downs go through dispatchKeyByCode and key-ups
 * go to onKeyRelease. Messages are posted to a handler built in the constructor, and
 * onRemoteMessage turns a PlaybackState into a VideoState and opens a mode. The activity registers
 * with ActivityTracker and CallBackHelper in onResume and unregisters in onPause.
 */
package com.quadarix.baseView;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.quadarix.app.ActivityHelper;
import com.quadarix.app.ActivityTracker;
import com.quadarix.app.CallBackHelper;
import com.quadarix.app.RequestManager;
import com.quadarix.app.ScreenScaler;
import com.quadarix.app.SoundHelper;
import com.quadarix.app.UploadLogger;
import com.quadarix.app.UserSettings;
import com.quadarix.data.PlaybackState;
import com.quadarix.data.UserInfo;
import com.quadarix.data.VideoState;

import java.util.ArrayList;

public class BaseActivity extends FragmentActivity {
	/**
	 * Built in the constructor, so it exists before onCreate; both send methods post through it.
	 */
	private Handler handler;
	private MessagePromptView tagBar = null;
	/**
	 * Stays -1 until setContentIndex is called; this class only stores it.
	 */
	private int contentIndex = -1;

	public BaseActivity() {
		handler = new ActivityMessageHandler(this);
	}

	/**
	 * onKeyEvent runs first for every key-down and its result is ignored; then one hook is picked
	 * by code, and an unmatched code returns false, e.g. code 9 reaches onKeyNumber while code 17
	 * returns false.
	 */
	private boolean dispatchKeyByCode(int keyCode, KeyEvent event) {
		onKeyEvent(event);
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			result = onDpadLeft(event);
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			result = onDpadRight(event);
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			result = onDpadUp(event);
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			result = onDpadDown(event);
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			result = onKeyEnter(event);
			break;
		case KeyEvent.KEYCODE_BACK:
		case 45:
			result = onKeyBack(event);
			break;
		case KeyEvent.KEYCODE_MENU:
			result = onKeyMenu(event);
			break;
		case 91:
			result = onMediaKey();
			break;
		default:
			// digit keys 0-9
			if (keyCode >= 7 && keyCode <= 16)
				result = onKeyNumber(event);
		}
		return result;
	}

	/**
	 * Always 0, so the switches in dispatchKeyEvent always take case 0.
	 */
	private int getKeyMode() {
		return 0;
	}

	public void sendRefreshMessage() {
		// Posts what code 2 with no payload.
		Message msg = Message.obtain(handler, 2);
		handler.sendMessage(msg);
	}

	public void onStateChanged(int type) {
	}

	public void sendRemoteMessage(PlaybackState state) {
		if (state != null) {
			// The message's what field is state.messageType, and the state object travels as the
			// payload.
			Message msg = Message.obtain(handler, state.messageType, state);
			handler.sendMessage(msg);
		}
	}

	public void onRemoteAction(boolean load, UserInfo userInfo) {
	}

	public void onRemoteMessage(PlaybackState state) {
		// Stops unless the current mode is not 8 and totalDuration is 3. Only a streamSource type
		// of 0 leads to navigation.
		if ((ActivityHelper.getInstance().currentMode() == 8) || state.payloadKind != 3) {
			return;
		}
		UploadLogger.logInfo("tag", "recv remote-----:" + 0);
		if (state.streamSource.type == 0) {
			// Fields map across: host goes to sid, url to type and path to title, and favorite is
			// always set to true.
			VideoState userInfo = new VideoState();
			userInfo.sid = state.streamSource.host;
			userInfo.type = state.streamSource.url;
			userInfo.title = state.streamSource.path;
			userInfo.favorite = true;
			// path must be non-null here because equals is called on it. "live" opens mode 16
			// and any other value opens mode 8.
			if (userInfo.title.equals("live")) {
				UploadLogger.logInfo("tag", "recv userInfo.sid-----:" + userInfo.sid);
				ActivityHelper.getInstance().openMode(this, 16, userInfo);
			} else {
				ActivityHelper.getInstance().openMode(this, 8, userInfo);
			}
		}
	}

	public boolean onKeyEvent(KeyEvent event) {
		return false;
	}

	public void setContentIndex(int index) {
		contentIndex = index;
	}

	public int getContentIndex() {
		return contentIndex;
	}

	public boolean onKeyEnter(KeyEvent event) {
		return false;
	}

	public boolean onKeyBack(KeyEvent event) {
		return false;
	}

	public boolean onKeyMenu(KeyEvent event) {
		return false;
	}

	public boolean onKeyNumber(KeyEvent event) {
		return false;
	}

	public boolean onDpadUp(KeyEvent event) {
		return false;
	}

	public boolean onDpadDown(KeyEvent event) {
		return false;
	}

	public boolean onDpadLeft(KeyEvent event) {
		return false;
	}

	public boolean onDpadRight(KeyEvent event) {
		return false;
	}

	public boolean onMediaKey() {
		return false;
	}

	public boolean onKeyRelease(KeyEvent event) {
		return false;
	}

	public void showTagBar() {
		// The message list is fetched on every call, but the bar is built and added over the
		// content only once; later calls only refresh its data.
		ArrayList messages = RequestManager.getInstance(this).getMessageList();
		if (tagBar == null) {
			// Sizes go through scaleWidth: 424 by 48, with a top margin of 16, centred at the top.
			FrameLayout.LayoutParams tipViewLp = new FrameLayout.LayoutParams(ScreenScaler.scaleWidth(424),
					ScreenScaler.scaleWidth(48));
			tipViewLp.topMargin = ScreenScaler.scaleWidth(16);
			tipViewLp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			tagBar = new MessagePromptView(this);
			addContentView(tagBar, tipViewLp);
		}
		tagBar.setData(messages);
	}

	public boolean dispatchKeyEvent(KeyEvent key) {
		if (key.getAction() == KeyEvent.ACTION_DOWN) {
			// The sound plays before dispatch on any key-down, even for keys no hook handles:
			// sound 0 for the four D-pad directions and 1 for every other key.
			if (UserSettings.getInstance().isKeyAudio()) {
				switch (key.getKeyCode()) {
				case KeyEvent.KEYCODE_DPAD_LEFT:
				case KeyEvent.KEYCODE_DPAD_RIGHT:
				case KeyEvent.KEYCODE_DPAD_UP:
				case KeyEvent.KEYCODE_DPAD_DOWN:
					SoundHelper.getInstance(getApplicationContext()).play(0);
					break;
				default:
					SoundHelper.getInstance(getApplicationContext()).play(1);
				}
			}
			switch (getKeyMode()) {
			case 0:
				// The hook's result is returned as is, so a false result does not fall back to
				// super.dispatchKeyEvent; super is reached only for actions that are neither down
				// nor up.
				return dispatchKeyByCode(key.getKeyCode(), key);
			}
		} else if (key.getAction() == KeyEvent.ACTION_UP) {
			switch (getKeyMode()) {
			case 0:
				return onKeyRelease(key);
			}
		}
		return super.dispatchKeyEvent(key);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Applies the mode before flagging the window to stay awake while this activity is shown.
		ActivityHelper.getInstance().applyMode(this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onPause() {
		super.onPause();
		// Undoes, one for one, the two registrations made in onResume, after super.onPause.
		ActivityTracker.unregister(this);
		CallBackHelper.getInstance().unregister(this);
	}

	protected void onResume() {
		// Registration happens before super.onResume, the reverse order of onPause.
		ActivityTracker.register(this);
		CallBackHelper.getInstance().register(this);
		super.onResume();
	}
}
