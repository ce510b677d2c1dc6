package com.quadarix.mv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * Drives the app under Robolectric as Android would: launches the launcher activity, brings up
 * each activity the app starts and drops those it finishes, creates and starts each service it
 * starts, runs the main looper in step with the clock, presses keys on the window in front and
 * reads what it shows. It also does the device's part of playback: the surface of each SurfaceView
 * shown is created, and the media player plays what the app hands it. Used by the start command
 * (StartRun), the start tests and the play tests.
 */
public class AppDriver {
	final Application app = RuntimeEnvironment.getApplication();
	final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/** Activities the app started in other packages (the installer), which are not brought up. */
	final List<Intent> others = new ArrayList<>();
	/** The services running, one each by class, as Android keeps them. */
	final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	private int startId;
	private final List<SurfaceView> surfaces = new ArrayList<>();

	public AppDriver() {
		// Frames come with the clock, as vsync does: without this, Robolectric advances the clock
		// for each frame it asks for, and an endless animation (the start logo) never lets the
		// looper go idle.
		ShadowChoreographer.setPaused(true);
		ShadowMediaPlayer.setMediaInfoProvider(source -> media(ReflectionHelpers.getField(source, "dataSource")));
		// The device's network is this machine: STB discovery's mDNS stays on the loopback.
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setInetAddress(InetAddress.getLoopbackAddress());
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
	}

	/**
	 * What the media player finds at a URL, by fetching it: a stream that answers 200 plays for a
	 * nominal 60 s (the stand-in's streams carry no length the shadow could read); anything else
	 * is a media error, as a device reports an unreachable stream.
	 */
	static MediaInfo media(String url) {
		MediaInfo info = new MediaInfo(60000, 0);
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			int status = connection.getResponseCode();
			connection.disconnect();
			if (status == 200)
				return info;
		} catch (IOException e) {
		}
		info.scheduleErrorAtOffset(0, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		return info;
	}

	void launch(String data) throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(app, "com.quadarix.mv.StartActivity");
		if (data != null)
			intent.putExtra("data", data);
		open(intent);
	}

	private void open(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		if (!stack.isEmpty() && !front().isFinishing())
			stack.get(stack.size() - 1).pause().stop();
		stack.add(Robolectric.buildActivity(type, intent).setup());
	}

	Activity front() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Once the app has killed its process (as it does on exit), nothing of it runs any more. */
	boolean ended() {
		return ShadowProcess.wasKilled(Process.myPid());
	}

	/** Lets 50 ms pass: the app's threads run, then the main looper catches up with the clock. */
	void tick() throws Exception {
		Thread.sleep(50);
		if (ended()) {
			end();
			return;
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		Intent next;
		while ((next = shadowOf(app).getNextStartedActivity()) != null)
			if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName()))
				open(next);
			else
				others.add(next);
		while ((next = shadowOf(app).getNextStartedService()) != null)
			start(next);
		while ((next = shadowOf(app).getNextStoppedService()) != null)
			if (services.containsKey(next.getComponent().getClassName()))
				services.remove(next.getComponent().getClassName()).destroy();
		surfaces();
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (stack.get(i).get().isFinishing()) {
				boolean top = i == stack.size() - 1;
				stack.remove(i).pause().stop().destroy();
				if (top && !stack.isEmpty())
					stack.get(stack.size() - 1).restart().resume();
			}
		}
	}

	/** Creates the service on its first start and hands it each start, as Android does. */
	private void start(Intent intent) throws Exception {
		String name = intent.getComponent().getClassName();
		if (!services.containsKey(name))
			services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
		services.get(name).withIntent(intent).startCommand(0, ++startId);
	}

	/** The process ends: its services are destroyed. */
	void end() {
		for (ServiceController<? extends Service> service : services.values())
			service.destroy();
		services.clear();
	}

	/** Creates the surface of each SurfaceView newly shown in a window, as the display does. */
	public void surfaces() {
		for (View window : WindowManagerGlobal.getInstance().getWindowViews())
			surfaces(window);
	}

	private void surfaces(View view) {
		if (view instanceof SurfaceView && view.isShown() && !surfaces.contains(view)) {
			surfaces.add((SurfaceView) view);
			ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
			for (SurfaceHolder.Callback callback : holder.getCallbacks())
				callback.surfaceCreated(holder);
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				surfaces(((ViewGroup) view).getChildAt(i));
	}

	void run(long ms) throws Exception {
		for (long t = 0; t < ms; t += 50)
			tick();
	}

	/** Runs until the condition holds, at most ms; returns whether it holds. */
	boolean until(BooleanSupplier done, long ms) throws Exception {
		for (long t = 0; t < ms && !done.getAsBoolean(); t += 50)
			tick();
		return done.getAsBoolean();
	}

	Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i).isShowing())
				return shown.get(i);
		return null;
	}

	/** Presses a key (UP, DOWN, LEFT, RIGHT, OK, BACK, MENU, 0-9 or a KEYCODE_ name without it) on the window in front. */
	void press(String key) throws Exception {
		String name = key.equals("OK") ? "DPAD_CENTER" : key.matches("UP|DOWN|LEFT|RIGHT") ? "DPAD_" + key : key;
		int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			Dialog dialog = dialog();
			KeyEvent event = new KeyEvent(action, code);
			if (dialog != null)
				dialog.dispatchKeyEvent(event);
			else if (front() != null)
				front().dispatchKeyEvent(event);
			tick();
		}
	}

	/** The activity in front and the texts of its visible views, then those of a dialog over it. */
	String screen() {
		if (ended())
			return "[process ended]";
		StringBuilder s = new StringBuilder("[" + (front() == null ? "no activity" : front().getClass().getSimpleName()) + "]");
		if (front() != null)
			texts(front().getWindow().getDecorView(), s);
		Dialog dialog = dialog();
		if (dialog != null) {
			s.append("\n  [dialog]");
			texts(dialog.getWindow().getDecorView(), s);
		}
		return s.toString();
	}

	private void texts(View view, StringBuilder s) {
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			s.append("\n  ").append(((TextView) view).getText().toString().replace('\n', ' '));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), s);
	}
}
