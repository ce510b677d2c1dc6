/*
 * Passes WeatherDataLoader's result code to its listener once on the handler's thread, then clears
 * the listener.
 */
package com.quadarix.data;

import android.os.Handler;
import android.os.Message;

class WeatherDataHandler extends Handler {
	WeatherDataHandler(WeatherDataLoader loader) {
		this.loader = loader;
	}

	final WeatherDataLoader loader;

	public void handleMessage(Message msg) {
		if (loader.listener == null) {
			return;
		}

		loader.listener.onResult(msg.what);
		loader.listener = null;
	}
}
