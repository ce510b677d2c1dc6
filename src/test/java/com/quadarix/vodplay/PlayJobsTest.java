package com.quadarix.vodplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import backend.Backend;

import com.quadarix.app.ActivityHelper;
import com.quadarix.app.RequestManager;
import com.quadarix.app.TimeTicker;
import com.quadarix.app.UserSettings;
import com.quadarix.baseView.BaseActivity;
import com.quadarix.data.PlayRecord;
import com.quadarix.data.VideoState;
import com.quadarix.middleware.urlAgent.LuaConfig;
import com.quadarix.middleware.urlAgent.LuaUrlParser;
import com.quadarix.middleware.urlAgent.UrlAgent;
import com.quadarix.mv.AppDriver;
import com.quadarix.mv.MoreTVApplication;
import com.quadarix.mv.R;
import com.quadarix.mv.ShortProgramListActivity;
import com.quadarix.mv.TVPlayActivity;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The play screen opened with a VideoState plays the backend stand-in's stream: detail, play
 * page, the Lua parser (the cloud parser where it fails), then the system engine, with AppDriver
 * doing the device's part (the surface, the media player's streams).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MoreTVApplication.class)
public class PlayJobsTest {
	static final String MEDIA = "http://vod.mediahub.example/media/";
	final List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<ShadowMediaPlayer>();
	TVPlayActivity screen;
	Backend backend;
	AppDriver driver;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
		Application app = RuntimeEnvironment.getApplication();
		TimeTicker.init(app);
		UserSettings.getInstance().init(app);
		app.getSharedPreferences("appInfo", 0).edit().putBoolean("tvOperatingInstruction", false).commit();
		RequestManager.getInstance(app).setContext(app);
		// The Lua parser as the app's start thread readies it: scripts from the upgrade server.
		UrlAgent.getInstance().init(app);
		driver = new AppDriver();
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(shadow));
	}

	/** Runs until done holds, the clock moving with the time the app's threads take, as AppDriver's does. */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	/** Lets playback run (the main looper's clock moves) until done holds, at most 150 s of it. */
	static void playUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 750 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	ShadowMediaPlayer engine() {
		return players.get(players.size() - 1);
	}

	/** Whether the engine plays a stream of sid whose url ends with file. */
	boolean playing(String sid, String file) {
		if (players.isEmpty() || !engine().isReallyPlaying())
			return false;
		for (String src : new String[] {"qq", "sohu"})
			for (String def : new String[] {"HD", "SD"})
				if (DataSource.toDataSource(MEDIA + sid + "/" + src + "/" + def + "/" + file).equals(engine().getDataSource()))
					return true;
		return false;
	}

	/** Opens the play screen the way the detail page does: ActivityHelper mode 8 with the VideoState. */
	void open(String category, String detailSid, String sid) {
		VideoState state = new VideoState();
		state.title = category;
		state.type = detailSid;
		state.sid = sid;
		state.favorite = true;
		BaseActivity home = Robolectric.buildActivity(BaseActivity.class).setup().get();
		ActivityHelper.getInstance().openMode(home, 8, state);
		Intent intent = shadowOf(home).getNextStartedActivity();
		screen = Robolectric.buildActivity(TVPlayActivity.class, intent).setup().get();
		driver.surfaces();
	}

	void key(int code) {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	@Test
	public void moviePlaysHlsSegmentBySegmentAndPausesOnOk() throws Exception {
		open("movie", "mo001", "mo001");
		await(() -> playing("mo001", "seg0.ts"));
		await(() -> backend.received("playlog").stream().anyMatch(l -> l.startsWith("0-success-") && l.contains("/mo001/")));
		// the load layer, which takes OK while it shows, goes once the player reports a position
		playUntil(() -> screen.findViewById(R.id.layout_play_load).getVisibility() != View.VISIBLE);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		await(() -> engine().getState() == ShadowMediaPlayer.State.PAUSED);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_play_control).getVisibility());
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		await(() -> engine().isReallyPlaying());
		playUntil(() -> playing("mo001", "seg1.ts"));
	}

	/** mo002's qq stream is offline at the stand-in: the engine's error moves the play to sohu. */
	@Test
	public void failingSourceFallsBackToTheNextWhichSeeks() throws Exception {
		open("movie", "mo002", "mo002");
		playUntil(() -> playing("mo002", "video.mp4") && engine().getCurrentPositionRaw() > 0);
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		playUntil(() -> engine().getCurrentPositionRaw() >= 10000);
	}

	@Test
	public void completedEpisodePlaysTheNext() throws Exception {
		open("tv", "tv001", "tv001e01");
		playUntil(() -> playing("tv001e01", "seg1.ts"));
		playUntil(() -> playing("tv001e02", "seg0.ts"));
		assertFalse(screen.isFinishing());
	}

	@Test
	public void firstPlayShowsTheInstructionsOnceAndBackPlays() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("appInfo", 0).edit().remove("tvOperatingInstruction").commit();
		open("tv", "tv001", "tv001e01");
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip.isShowing());
		assertTrue(tip.findViewById(R.id.instructions_bg) != null);
		assertFalse(playing("tv001e01", "seg0.ts"));
		tip.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(tip.isShowing());
		assertFalse(UserSettings.getInstance().isOperatingInstructionShown(10));
		await(() -> playing("tv001e01", "seg0.ts"));
	}

	/** Presses each key once the menu's focus animation (300 ms, its frames with the clock) is over. */
	void keys(int... codes) throws InterruptedException {
		for (int code : codes) {
			key(code);
			for (int i = 0; i < 10; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				Thread.sleep(20);
			}
		}
	}

	boolean shows(int id) {
		return screen.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Logs in as the start screen does, so the history is uploaded. */
	void login() throws InterruptedException {
		int[] login = {0};
		RequestManager.getInstance(RuntimeEnvironment.getApplication()).requestLogin(code -> login[0] = code);
		await(() -> login[0] == 2);
	}

	/** Menu: source, definition, scale; the exit panel's like and exit; the record then resumes the play. */
	@Test
	public void menuChoicesAreKeptInTheHistoryAndThePlayResumesThere() throws Exception {
		login();
		open("movie", "mo003", "mo003");
		playUntil(() -> playing("mo003", "seg0.ts") && engine().getCurrentPositionRaw() > 2000);
		// rows: source, definition, scale; the right list leaves out the source playing
		keys(KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
		playUntil(() -> playing("mo003", "video.mp4"));
		assertTrue(engine().getCurrentPositionRaw() >= 2000);
		keys(KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		playUntil(() -> engine().isReallyPlaying() && DataSource.toDataSource(MEDIA + "mo003/sohu/SD/video.mp4").equals(engine().getDataSource()));
		keys(KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT,
				KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		playUntil(() -> engine().getCurrentPositionRaw() > 5000);
		// Back: the exit panel; down to like, then up to exit
		keys(KeyEvent.KEYCODE_BACK);
		assertTrue(shows(R.id.detailexitview));
		keys(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		await(() -> backend.received("extend").contains("praise:mo003"));
		keys(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(screen.isFinishing());
		await(() -> backend.received("history").stream().anyMatch(h -> h.contains("\"sid\":\"mo003\"")));
		PlayRecord record = UserSettings.getInstance().findRecord("mo003");
		assertEquals("sohu", record.source);
		assertEquals("SD", record.definition);
		assertEquals(1, record.videoScale);
		assertTrue(record.playPosition > 5000);
		open("movie", "mo003", "mo003");
		await(() -> shows(R.id.layout_play_button));
		await(() -> playing("mo003", "video.mp4") && engine().getCurrentPositionRaw() >= record.playPosition);
		assertEquals(DataSource.toDataSource(MEDIA + "mo003/sohu/SD/video.mp4"), engine().getDataSource());
	}

	/** The exit panel of an episode offers the next one. */
	@Test
	public void exitPanelPlaysTheNextEpisode() throws Exception {
		open("tv", "tv002", "tv002e01");
		playUntil(() -> playing("tv002e01", "seg0.ts") && !shows(R.id.layout_play_load));
		keys(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		playUntil(() -> playing("tv002e02", "seg0.ts"));
		assertFalse(shows(R.id.detailexitview));
	}

	/** A time-item program's months come newest first: 下一集 plays the newer episode, and leaving it near its end uploads the next one. */
	@Test
	public void timeItemExitPanelPlaysTheNewerEpisodeAndLeavingUploadsIt() throws Exception {
		login();
		open("zongyi", "zy001", "zy001e20230506");
		playUntil(() -> playing("zy001e20230506", "seg0.ts") && !shows(R.id.layout_play_load));
		keys(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		playUntil(() -> playing("zy001e20230513", "seg0.ts") && !shows(R.id.layout_play_load));
		keys(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(screen.isFinishing());
		await(() -> backend.received("history").stream().anyMatch(h -> h.contains("\"episodeSid\":\"zy001e20230603\"")));
	}

	/** An MV's menu adds it to my music and takes it out; its exit panel plays a related MV. */
	@Test
	public void mvMenuKeepsMyMusicAndTheExitPanelPlaysARelatedMv() throws Exception {
		open("mv", "mv001", "mv001");
		playUntil(() -> playing("mv001", "video.mp4") && !shows(R.id.layout_play_load));
		keys(KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(UserSettings.getInstance().isCollected("mv001"));
		keys(KeyEvent.KEYCODE_DPAD_CENTER);
		assertFalse(UserSettings.getInstance().isCollected("mv001"));
		// Back closes the menu, then opens the exit panel; its first poster is the singer's other MV
		keys(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_BACK);
		await(() -> shows(R.id.esvv));
		keys(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
		playUntil(() -> playing("mv002", "seg0.ts"));
	}

	/** The home's first tag, the MV station radio, plays a station's MV in its small player. */
	@Test
	public void stationRadioPlaysAnMvInTheSmallPlayer() throws Exception {
		VideoState state = new VideoState();
		state.title = "mv";
		BaseActivity start = Robolectric.buildActivity(BaseActivity.class).setup().get();
		ActivityHelper.getInstance().openMode(start, 2, state);
		ShortProgramListActivity home = Robolectric.buildActivity(ShortProgramListActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
		await(() -> home.findViewById(R.id.videoview) != null);
		driver.surfaces();
		playUntil(() -> playingAnMv());
		assertEquals(null, shadowOf(home).getNextStartedActivity());
		// 新歌, then back to MV电台: its player shows and plays again
		View player = home.findViewById(R.id.videoview);
		homeKeys(home, KeyEvent.KEYCODE_DPAD_RIGHT);
		await(() -> !player.isShown() && home.findViewById(R.id.list_pagenum_title).isShown());
		int plays = players.size();
		homeKeys(home, KeyEvent.KEYCODE_DPAD_LEFT);
		await(() -> player.isShown() && !home.findViewById(R.id.list_pagenum_title).isShown());
		playUntil(() -> {
			driver.surfaces();
			return players.size() > plays && playingAnMv();
		});
		// Down to the player, Down to its buttons, Right to 收藏: OK collects (the on look), OK again
		// takes it out (the off look), each with the focus
		homeKeys(home, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
		ImageView collect = home.findViewById(R.id.player_view_collect);
		assertEquals(R.drawable.collect_pressed_focus, shadowOf(collect.getDrawable()).getCreatedFromResId());
		homeKeys(home, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(R.drawable.collect_selected, shadowOf(collect.getDrawable()).getCreatedFromResId());
	}

	boolean playingAnMv() {
		for (int i = 1; i <= 18; i++)
			if (playing(String.format("mv%03d", i), "seg0.ts") || playing(String.format("mv%03d", i), "video.mp4"))
				return true;
		return false;
	}

	void homeKeys(BaseActivity home, int... codes) throws InterruptedException {
		for (int code : codes) {
			home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
			driver.surfaces();
		}
	}

	/** Without the Lua component (its server not answering, none installed) the cloud parser resolves the play. */
	@Test
	public void withoutTheLuaComponentTheCloudParserResolvesThePlay() throws Exception {
		LuaConfig config = new LuaConfig(RuntimeEnvironment.getApplication());
		config.upgradeUrl = "http://api.upgrade.example/none?";
		config.setLuaVersion("");
		LuaUrlParser.getInstance().init(config);
		LuaUrlParser.getInstance().refreshLuaReady();
		open("movie", "mo004", "mo004");
		await(() -> playing("mo004", "seg0.ts"));
		await(() -> backend.received("playlog").stream().anyMatch(l -> l.matches("err-\\d+-.*") && l.contains("/mo004/")));
	}
}
