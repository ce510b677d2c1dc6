/*
 * Runs the start screen. onCreate sets up the shared singletons and reads an optional "data"
 * extra, and then startLoading shows the version, triggers login and plays the logo animation.
 * Login and later steps report back through the listener fields, which are built with this.
 * handleRequestDone counts successful results: on the second one, if the screen is ready, it stops
 * the logo animations and opens the next page. Any other result shows an error text.
 * changeToAnotherPage reads the intent data as "key=value" pairs joined by "&" and picks the page
 * mode from sid and contentType.
 */
package com.quadarix.mv;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.app.ActivityHelper;
import com.quadarix.app.CallBackHelper;
import com.quadarix.app.RequestManager;
import com.quadarix.app.ResultCallback2;
import com.quadarix.app.ScreenScaler;
import com.quadarix.app.TerminalHelper;
import com.quadarix.app.TimeTicker;
import com.quadarix.app.UpdateManager;
import com.quadarix.app.Updatable;
import com.quadarix.app.UploadLogger;
import com.quadarix.app.UserSettings;
import com.quadarix.baseCtrl.PositionSelectListener;
import com.quadarix.baseView.BaseActivity;
import com.quadarix.data.RepeatTimer;
import com.quadarix.data.TimerCallback;
import com.quadarix.data.VideoState;
import com.quadarix.middleware.Core;
import com.quadarix.middleware.config.ConfigEntry;

public class StartActivity extends BaseActivity {
	String logTag = "StartActivity";
	private ImageView splashView = null;
	private ImageView logoMove = null;
	private ImageView logoFace = null;
	private Animation enterAnimation;
	private Animation logoRightAnimation;
	private Animation logoLeftAnimation;
	private boolean waitingToEnter = false;
	/**
	 * Set in startLoading just before the logo animation starts. handleRequestDone will not leave
	 * the screen while it is false.
	 */
	boolean ready = false;
	/**
	 * The page change fires on exactly the second success, so later successes do not open it
	 * again.
	 */
	int loadRequestCount = 0;
	private String intentData;
	RepeatTimer startConfig = null;

	private RepeatTimer pendingConfig = null;
	int updateCount = 0;

	private String appVersion = "";
	boolean hasPageParam = false;

	TimerCallback selectListener = new StartInitListener(this);
	private Updatable remoteCallback = new StartRetryListener(this);
	private ResultCallback2 loadCallback = new StartLoginListener(this);
	PositionSelectListener keyListener = new StartExitListener(this);

	/**
	 * A listener is attached on every call: the right animation gets an end listener and the left
	 * one a complete listener.
	 */
	void playLogoAnimation(boolean isRight) {
		if (isRight) {
			logoRightAnimation.setAnimationListener(new StartAnimationEndListener(this));
			logoMove.startAnimation(logoRightAnimation);
		} else {
			logoLeftAnimation.setAnimationListener(new StartAnimationCompleteListener(this));
			logoMove.startAnimation(logoLeftAnimation);
		}
	}

	/**
	 * hideLogo needs logoFace, which onCreate finds first. ready is set before the animation
	 * starts, so a second success arriving afterwards can leave the screen.
	 */
	private void startLoading() {
		TextView infoView = (TextView) findViewById(R.id.infomsg);
		appVersion = TerminalHelper.getAppVersionName(getApplicationContext());
		infoView.setText("版本:" + appVersion);

		logoRightAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_start_logoright);
		logoLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_start_logoleft);
		logoMove = (ImageView) findViewById(R.id.start_logoMove);

		startConfig = new RepeatTimer();
		loadUserData();

		hideLogo();
		ready = true;
		playLogoAnimation(true);
	}

	/**
	 * The config carries the app version as its label, the device serial as its value and the user
	 * id as its key.
	 */
	private void initCore() {
		UploadLogger.logInfo(logTag, "init core---------");
		String key = TerminalHelper.getSerialNumber(this);
		ConfigEntry config = new ConfigEntry();
		config.setLabel(appVersion);
		config.setValue(key);
		config.setKey(UserSettings.getInstance().getUserId());
		ActivityHelper.getInstance().setContext(getApplicationContext());
		Core.init(getApplicationContext(), CallBackHelper.getInstance().resultListener, config);
		UpdateManager update = UpdateManager.getInstance(getApplicationContext());
		update.checkUpdate(this, 0);
		update.setCallback(remoteCallback);

		Core.setRemoteControlCallback(CallBackHelper.getInstance().remoteListener);
	}

	/**
	 * With a stored user id, the flow continues at once through onResult(2) and login is sent
	 * without a callback. Without one, the flow waits for the login result to reach loadCallback.
	 */
	final void loadUserData() {
		if (UserSettings.getInstance().getUserId().length() > 0) {
			loadCallback.onResult(2);
			RequestManager.getInstance(this).requestLogin(null);
		} else
			RequestManager.getInstance(this).requestLogin(loadCallback);

	}

	final void startCore() {
		initCore();
		// Logcat upload is opened only when the user info has it enabled.
		if (RequestManager.getInstance(this).getUserInfo().enabled)
			Core.openLogcatUpload(getApplicationContext());
		RequestManager.getInstance(this).requestListSite(new StartResultListener(this));
		RequestManager.getInstance(this).requestWeatherCode();

	}

	/**
	 * Clearing the update callback stops update results from reaching this activity through it.
	 * For example, "page=x&sid=12&contentType=tv" sets sid "12" and title "tv" and opens mode 4.
	 * mv opens mode 8, and with no sid mode 2 is opened. Pairs without "=" are skipped, and a
	 * later duplicate key overwrites an earlier one.
	 */
	final void changeToAnotherPage() {
		UploadLogger.logInfo("tagg", "changeToAnotherPage---------");
		hideLogo();
		UpdateManager update = UpdateManager.getInstance(getApplicationContext());
		update.setCallback(null);
		VideoState data = new VideoState();
		data.title = "mv";
		String p_sid = "";
		if (hasPageParam) {
			String[] array1 = intentData.split("&");
			for (int i = 0; i < array1.length; i++) {
				String[] array2 = array1[i].split("=");
				if (array2.length > 1 && array2[0].equals("sid"))
					p_sid = array2[1];
				else if (array2.length > 1 && array2[0].equals("contentType"))
					data.title = array2[1];
			}
		}
		if (!p_sid.equals("")) {
			data.sid = p_sid;
			ActivityHelper.getInstance().openMode(this, data.title.equals("mv") ? 8 : 4, data);
		} else
			ActivityHelper.getInstance().openMode(this, 2, data);

	}

	private void hideLogo() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.start_logoLayout);
		layout.setVisibility(RelativeLayout.INVISIBLE);
		logoFace.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onStateChanged(final int newState) {
		UploadLogger.logInfo(logTag, "updateEvent type:" + newState);
		// States outside 0..8 are ignored. Any other state counts as a success with code 7.
		if (newState < 0 || newState > 8)
			return;
		handleRequestDone(7, 2);
	};

	public void handleRequestDone(int code, int state) {
		// Only state 2 counts toward the two successes. Any other state shows the error text for
		// code.
		if (state == 2) {
			loadRequestCount++;
			UploadLogger.logInfo(logTag, "requestCount:" + loadRequestCount);
			if (loadRequestCount == 2 && ready) {
				// Stopped without their end listeners: clearAnimation calls the running one's, and
				// the right one's would open the next page a second time.
				logoRightAnimation.setAnimationListener(null);
				logoLeftAnimation.setAnimationListener(null);
				logoMove.clearAnimation();
				changeToAnotherPage();
			}
		} else {
			showLoadError(code);
		}
	}

	@Override
	public boolean onKeyEvent(KeyEvent event) {
		boolean intercepted = false;
		// Back finishes this screen and exits the app. Any other key falls through to the base
		// class.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			UploadLogger.logInfo(logTag, "keyBack");
			finish();
			ActivityHelper.getInstance().exitApp(this);
		} else {
			if (waitingToEnter) {
				waitingToEnter = false;
				splashView.startAnimation(enterAnimation);
				startLoading();
			}
			intercepted = super.onKeyEvent(event);
		}

		return intercepted;
	}

	public void showLoadError(int code) {
		int id = 0;
		TextView infoView = (TextView) findViewById(R.id.infomsg);
		// Codes 0 to 6 each map to their own error string.
		switch (code) {
		case 0:
			id = R.string.start_loadError_0;
			break;
		case 1:
			id = R.string.start_loadError_1;
			break;
		case 2:
			id = R.string.start_loadError_2;
			break;
		case 3:
			id = R.string.start_loadError_3;
			break;
		case 4:
			id = R.string.start_loadError_4;
			break;
		case 5:
			id = R.string.start_loadError_5;
			break;
		case 6:
			id = R.string.start_loadError_6;
			break;
		}
		infoView.setText(id);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		View view = inflater.inflate(R.layout.activity_start, null);
		ScreenScaler.getInstance(getApplicationContext()).scaleView(view);
		setContentView(view);

		TerminalHelper.getChannelNumber(getApplicationContext());
		// Settings and the request context are set up before startLoading, which reads the user id
		// and sends the login request.
		UserSettings.getInstance().init(getApplicationContext());
		RequestManager.getInstance(this).setContext(getApplicationContext());
		CallBackHelper.getInstance().register(this);
		ActivityHelper.getInstance().clearStacks();
		TimeTicker.init(getApplicationContext());
		// logoFace must be found before startLoading, because hideLogo uses it.
		logoFace = (ImageView) findViewById(R.id.logo_face);
		// The extra may be missing. hasPageParam is set when "page" appears anywhere in the data
		// string.
		Bundle b = getIntent() == null ? null : getIntent().getExtras();
		if (b != null && b.containsKey("data")) {
			intentData = b.getString("data");
			if (intentData.contains("page"))
				hasPageParam = true;

		}
		startLoading();
	}

}
