/*
 * Creates the system-engine player through Core inside a FrameLayout in a Robolectric activity,
 * and checks the event codes it reports to its listener. ShadowMediaPlayer media info registered
 * for URL sets the clip's duration and any scheduled fault. startPlayer plays the platform's part
 * by firing the fake surface's created callbacks on the player's SurfaceView before setPlayUrl. It
 * then waits for event 112 and for playback.
 */
package com.quadarix.middleware.player2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.quadarix.middleware.Core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

/** The app's player, made by Core, plays a url on the system engine (Android's MediaPlayer). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MoreTvPlayerTest {
	/**
	 * Serves only as a key in ShadowMediaPlayer's media table; nothing is fetched from this
	 * address.
	 */
	static final String URL = "http://127.0.0.8/media/clip.mp4";
	final List<Integer> events = new CopyOnWriteArrayList<Integer>();

	static void await(BooleanSupplier done) throws InterruptedException {
		// Sleeps before each idle, for up to 300 rounds of about 10 ms, so that work posted from
		// player threads reaches the main looper.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	MoreTvPlayer startPlayer() throws InterruptedException {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout container = new FrameLayout(activity);
		activity.setContentView(container);
		MoreTvPlayer player = Core.creatMoreTVPlayer(PlayerType.INSTANCE_SYS, activity, container, new PlayerListener() {
			@Override
			public void onPlayerEvent(int what, Bundle data) {
				events.add(what);
			}
		}, null);
		// the platform reports the surface of the engine's view
		SurfaceView view = (SurfaceView) container.getChildAt(0);
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
			cb.surfaceCreated(holder);
		}
		player.setPlayUrl(URL, null, 0);
		await(() -> events.contains(112) && player.isPlaying());
		return player;
	}

	@Test
	public void playsPausesSeeksAndCompletes() throws Exception {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new MediaInfo(60000, 0));
		final MoreTvPlayer player = startPlayer();
		// The first event reported is 101, and 106 is among those seen by the time playback runs.
		assertEquals(101, (int) events.get(0));
		assertTrue(events.contains(106));
		assertEquals(60000, player.getDuration());
		player.pause();
		await(() -> !player.isPlaying());
		player.play();
		await(() -> player.isPlaying());
		player.seekTo(50000);
		await(() -> player.getCurrentPosition() >= 50000);
		// Starting from 50 s of a 60 s clip, 11 s of looper time runs past the end, so completion
		// event 110 arrives and playback stops.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11));
		await(() -> events.contains(110));
		assertFalse(player.isPlaying());
		player.destroy();
	}

	@Test
	public void playbackErrorIsReported() throws Exception {
		MediaInfo info = new MediaInfo(60000, 0);
		// Schedules error what 1 with extra -1004 at 1000 ms. Two seconds of looper time reach it,
		// which is reported as 109 with no completion event 110.
		info.scheduleErrorAtOffset(1000, 1, -1004);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), info);
		startPlayer();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertTrue(events.contains(109));
		assertFalse(events.contains(110));
	}
}
