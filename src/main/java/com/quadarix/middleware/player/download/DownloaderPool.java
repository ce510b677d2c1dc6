/*
 * Tracks at most three active downloaders. Adding a fourth removes and stops the oldest: with A, B
 * and C present, adding D stops A.
 */
package com.quadarix.middleware.player.download;

import java.util.ArrayList;

public class DownloaderPool {
	private static ArrayList<SimpleDownloader> active = new ArrayList<SimpleDownloader>();
	public synchronized static void add(SimpleDownloader d) {
		if (active.size() >= 3) {
			SimpleDownloader front = active.remove(0);
			front.stop();
		}
		active.add(d);
	}
	public synchronized static void remove(SimpleDownloader d) {
		active.remove(d);
	}
}
