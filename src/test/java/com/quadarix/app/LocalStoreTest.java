/*
 * Runs the local store end to end in one test under Robolectric. Plays are reported and favourites
 * loaded and removed, play records saved twice and messages saved over each other; results are
 * checked through UserSettings getters and direct queries of the msgRecord table. All steps share
 * one UserSettings singleton and one database, so their order matters: each block starts from the
 * state the previous block left behind.
 */
package com.quadarix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import com.quadarix.data.EpisodeInfo;
import com.quadarix.data.PlayRecord;
import com.quadarix.data.ProgramItem;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Favourites, play records and messages through UserSettings into DBHelper's tables.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalStoreTest {

	private static ProgramItem item(String sid) {
		ProgramItem p = new ProgramItem();
		p.sid = sid;
		p.title = "T" + sid;
		p.icon = "http://img/" + sid + ".png";
		p.actor = "Singer";
		p.contentType = "mv";
		p.duration = 200;
		return p;
	}

	/**
	 * The fields are crossed on purpose: icon holds the message's key and sid holds its text,
	 * which the queries below read back as the sid and content columns.
	 */
	private static EpisodeInfo message(String sid, String text) {
		EpisodeInfo m = new EpisodeInfo();
		m.icon = sid;
		m.sid = text;
		m.duration = "2026-01-01 10:00:00";
		return m;
	}

	@Test
	public void favouritesPlayRecordsAndMessages() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		UserSettings us = UserSettings.getInstance();
		us.init(app);

		us.reportPlay(item("a"));
		us.reportPlay(item("b"));
		// Playing a again leaves no duplicate and moves it behind b, so the list reads b, a,
		// oldest first.
		us.reportPlay(item("a"));
		// RequestManager loads the favourites off the main thread, then reads them
		RequestManager rm = RequestManager.getInstance(app);
		// The login-info request must end with code 2 before the favourites are read.
		assertEquals(2, RequestJobsTest.run(cb -> {
			rm.requestLoginInfo(cb);
			return 0;
		}));
		assertEquals(Arrays.asList("b", "a"), us.getCollectSids());
		// a is second in the favourites, so selecting it gives index 1.
		rm.selectItem("a");
		assertEquals(1, rm.getSelectedIndex());
		ProgramItem a = (ProgramItem) rm.getUserSession().get(1);
		assertEquals("http://img/a.png", a.icon);
		assertEquals(200, a.duration);
		assertTrue(us.isCollected("a"));
		// The first broadcast carries the item as JSON; org.json writes the slashes in the icon
		// URL escaped.
		Intent sent = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("moretv.mv.broadcast", sent.getAction());
		assertTrue(sent.getStringExtra("data").contains("\"picUrl\":\"http:\\/\\/img\\/a.png\""));
		assertTrue(sent.getStringExtra("data").contains("\"singer\":\"Singer\""));

		// Stopping a removes it from the favourites, as seen after reloading them.
		us.reportStop(item("a"));
		us.loadCollects();
		assertEquals(Arrays.asList("b"), us.getCollectSids());
		assertFalse(us.isCollected("a"));
		us.clearCollects();
		us.loadCollects();
		assertTrue(us.getFavorites().isEmpty());
		// the 201st favourite takes the oldest one's place
		for (int i = 0; i < 200; i++) {
			us.reportPlay(item("i" + i));
		}
		us.reportPlay(item("new"));
		// After 200 plays and one more, i199 is kept and i0, the oldest, is gone, so the list
		// holds at most 200.
		assertTrue(us.isCollected("i199"));
		assertFalse(us.isCollected("i0"));

		PlayRecord r = new PlayRecord();
		r.sid = "p1";
		r.playPosition = 120;
		r.currentEpisodeSid = "e1";
		// Saving the same sid again updates the record rather than adding one; an unknown sid
		// gives a record whose sid is null, not a null record.
		us.savePlayRecord(r);
		r.playPosition = 300;
		us.savePlayRecord(r);
		assertEquals(300, us.findRecord("p1").playPosition);
		assertEquals("e1", us.findRecord("p1").currentEpisodeSid);
		assertNull(us.findRecord("p2").sid);

		ArrayList list = new ArrayList();
		list.add(message("m1", "old"));
		list.add(message("m2", "other"));
		us.saveMessages(list);
		list.clear();
		list.add(message("m1", "new"));
		// A second save with key m1 replaces its content, leaving one row that reads "new".
		us.saveMessages(list);
		Cursor c = DBHelper.getInstance(app).getReadableDatabase().rawQuery("select content from msgRecord where sid = ?", new String[]{"m1"});
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("new", c.getString(0));
		c.close();

		// the 41st message takes the oldest one's place
		list.clear();
		// The 41 messages q0 to q40 go past the 40-row cap, so q0, m1 and m2 are dropped and q1
		// becomes the oldest row.
		for (int i = 0; i <= 40; i++) list.add(message("q" + i, "x"));
		us.saveMessages(list);
		c = DBHelper.getInstance(app).getReadableDatabase().rawQuery("select sid from msgRecord order by rowid", null);
		assertEquals(40, c.getCount());
		c.moveToFirst();
		assertEquals("q1", c.getString(0));
		c.close();
	}
}
