package com.quadarix.mv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/**
 * Drives the app under Robolectric as Android would: launches the launcher activity, brings up
 * each activity the app starts and drops those it finishes, runs the main looper in step with the
 * clock, presses keys on the window in front and reads what it shows. Used by the start command
 * (StartRun) and the start tests.
 */
class AppDriver {
	final Application app = RuntimeEnvironment.getApplication();
	final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/** Activities the app started in other packages (the installer), which are not brought up. */
	final List<Intent> others = new ArrayList<>();

	AppDriver() {
		// Frames come with the clock, as vsync does: without this, Robolectric advances the clock
		// for each frame it asks for, and an endless animation (the start logo) never lets the
		// looper go idle.
		ShadowChoreographer.setPaused(true);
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
		if (ended())
			return;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		Intent next;
		while ((next = shadowOf(app).getNextStartedActivity()) != null)
			if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName()))
				open(next);
			else
				others.add(next);
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (stack.get(i).get().isFinishing()) {
				boolean top = i == stack.size() - 1;
				stack.remove(i).pause().stop().destroy();
				if (top && !stack.isEmpty())
					stack.get(stack.size() - 1).restart().resume();
			}
		}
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
