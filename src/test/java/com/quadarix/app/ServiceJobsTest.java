/*
 * Drives the app's background jobs inside a Robolectric activity built from BaseActivity. It
 * checks what reaches the local Backend, the message database, the local proxy's phone commands,
 * the network alert dialog and the key sounds. setUp starts Backend and binds the TimeTicker,
 * UserSettings, RequestManager and ActivityHelper singletons to the application. It then replaces
 * ActivityTracker's static instance by reflection, and only after that builds and resumes the
 * Screen. await pumps the main looper between short sleeps so that callbacks posted from worker
 * threads get delivered; get reads a local URL as UTF-8 text.
 */
package com.quadarix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import backend.Backend;

import com.quadarix.baseView.BaseActivity;
import com.quadarix.data.UserInfo;
import com.quadarix.middleware.Core;
import com.quadarix.middleware.discovery.SynHeartbeat;
import com.quadarix.middleware.proxy.LocalProxyServer;
import com.quadarix.mv.MoreTVApplication;
import com.quadarix.mv.R;
import com.quadarix.mv.TVPlayActivity;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's background jobs on a screen: log uploads, message polling, the phone's remote control
 * through the local proxy, the network alert and key sounds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MoreTVApplication.class)
public class ServiceJobsTest {
	/**
	 * Records each remote action: the username when a user loads, or "gone" when one leaves. It
	 * uses a copy-on-write list that the test thread can read while other threads add to it.
	 */
	public static class Screen extends BaseActivity {
		final List<String> actions = new CopyOnWriteArrayList<String>();

		@Override
		public void onRemoteAction(boolean load, UserInfo userInfo) {
			actions.add(load ? userInfo.username : "gone");
		}
	}

	Backend backend;
	Application app;
	Screen screen;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
		app = RuntimeEnvironment.getApplication();
		TimeTicker.init(app);
		UserSettings.getInstance().init(app);
		RequestManager.getInstance(app).setContext(app);
		ActivityHelper.getInstance().clearStacks();
		// a fresh tracker, as MoreTVApplication makes it (an earlier test's timer went with its looper)
		Field tracker = ActivityTracker.class.getDeclaredField("instance");
		tracker.setAccessible(true);
		// Setting the static field to null before init makes init build a new tracker instead of
		// keeping the one made in an earlier test.
		tracker.set(null, null);
		ActivityTracker.init(app);
		screen = Robolectric.buildActivity(Screen.class).create().resume().get();
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		// Runs up to 1000 rounds of idle plus a 10 ms sleep, about 10 s in all, before the final
		// assertion fails the test.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	@Test
	public void reportsAndLogcatReachTheLogUploads() throws Exception {
		UploadLogger.getInstance().reportRetrieval("hot");
		// Backend files each uploaded line under the "log" channel. The line must begin with the
		// retrieval prefix and carry the hot keyword between dashes.
		await(() -> backend.received("log").stream().anyMatch(l -> l.startsWith("retrieval-001-") && l.contains("-hot-")));

		StringBuilder text = new StringBuilder();
		// Writes CRLF-ended, logcat-shaped lines until the text is just over 100 KiB, so the file
		// passes that size before the upload is opened.
		for (int i = 0; text.length() <= 100 * 1024; i++)
			text.append("01-01 00:00:00.000 I/test( 4242): line ").append(i).append("\r\n");
		File file = new File(app.getFilesDir(), "logs/logcat.txt");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.toString().getBytes());
		Core.openLogcatUpload(app);
		await(() -> !backend.received("logcat").isEmpty());
		JSONObject form = new JSONObject(backend.received("logcat").get(0));
		// The form carries the file Base64-encoded; the MIME decoder is used because it tolerates
		// line breaks. The form also carries a 14-digit timestamp, and after sending, the file is
		// left empty.
		assertEquals(text.toString(), new String(Base64.getMimeDecoder().decode(form.getString("logcat"))));
		assertTrue(form.getString("currentTime").matches("\\d{14}"));
		assertEquals(0, file.length());
	}

	@Test
	public void messagesArePolledIntoTheDatabaseAndTheMessageBar() throws Exception {
		int[] login = {0};
		RequestManager.getInstance(app).requestLogin(code -> login[0] = code);
		await(() -> login[0] == 2);
		// Ten minutes of main-looper time after login let the message poll fire. Its results are
		// written to msgRecord off the main thread, so await polls for the two expected rows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
		await(() -> {
			Cursor c = DBHelper.getInstance(app).getReadableDatabase().query("msgRecord", null, null, null, null, null, null);
			int n = c.getCount();
			c.close();
			return n == 2;
		});
		// Three more seconds of looper time let the message bar show the latest message's text.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("本周新增多首热门MV。", ((TextView) screen.findViewById(R.id.message_prompt_content)).getText().toString());
	}

	@Test
	public void phoneHeartbeatAndRemoteControlReachTheScreen() throws Exception {
		// as StartActivity and MoreTVService do
		Core.setRemoteControlCallback(CallBackHelper.getInstance().remoteListener);
		LocalProxyServer proxy = LocalProxyServer.getInstance();
		// Port 0 lets the system pick a free port, which getBaseUrl then carries.
		assertTrue(proxy.start(0));
		String action = proxy.getBaseUrl() + "?Action=";

		assertTrue(get(action + "heartbeat&token=t1").contains("\"status\""));
		assertEquals("t1", SynHeartbeat.getToken());
		get(action + "remote&index=6&source=" + URLEncoder.encode("{\"uid\":\"u1\",\"username\":\"Ann\"}", "UTF-8"));
		// The index 6 command above hands its user JSON to onRemoteAction with load true, so the
		// name Ann appears in the list.
		await(() -> screen.actions.contains("Ann"));

		// play: url is the sid, cover the content type ("live" would open live)
		get(action + "remote&index=0&url=mv001&title=" + URLEncoder.encode("晴天的风", "UTF-8") + "&cover=mv");
		await(() -> shadowOf(screen).peekNextStartedActivity() != null);
		assertEquals(TVPlayActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// The play command leaves its parameters on ActivityHelper: the sid comes from url and the
		// title field holds the cover value, not the title parameter.
		assertEquals("mv001", ActivityHelper.getInstance().currentParams().sid);
		assertEquals("mv", ActivityHelper.getInstance().currentParams().title);

		get(action + "heartbeat&token=");
		// The heartbeat with an empty token ends the phone's session, which reaches the screen as
		// "gone".
		await(() -> screen.actions.contains("gone"));
	}

	@Test
	public void lostNetworkShowsTheAlert() {
		ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(ConnectivityManager.class);
		// Every network is marked disconnected so that none counts as connected when the receiver
		// runs with a null intent.
		for (NetworkInfo info : cm.getAllNetworkInfo())
			shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		new NetworkReceiver().onReceive(screen, null);
		Dialog alert = ShadowDialog.getLatestDialog();
		assertTrue(alert.isShowing());
		assertEquals("网络出现异常，请检查网络！", ((TextView) alert.findViewById(R.id.singleline_prompt_tv)).getText().toString());
		alert.dismiss();

		// Reconnecting just the first network is enough for the receiver to close the alert.
		shadowOf(cm.getAllNetworkInfo()[0]).setConnectionStatus(NetworkInfo.State.CONNECTED);
		new NetworkReceiver().onReceive(screen, null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void keysSoundOnlyWhenKeyAudioIsOn() throws Exception {
		// soundPool is private in SoundHelper, so it is read by reflection in order to ask its
		// shadow which resources were played.
		Field pool = SoundHelper.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		android.media.SoundPool sounds = (android.media.SoundPool) pool.get(SoundHelper.getInstance(app));
		// commit writes synchronously, so the key dispatched next already sees keyAudio set to
		// false.
		app.getSharedPreferences("appInfo", 0).edit().putBoolean("keyAudio", false).commit();
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.move));

		app.getSharedPreferences("appInfo", 0).edit().putBoolean("keyAudio", true).commit();
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.move));
		assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.ok));
		// A direction key plays move and the center key plays ok, each only while keyAudio is
		// true.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.ok));
	}
}
