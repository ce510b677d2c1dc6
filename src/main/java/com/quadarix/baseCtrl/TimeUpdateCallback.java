/*
 * Minute listener that rewrites an ExitPageTimeView's time text with the formatted current app
 * time whenever the minute changes.
 */
package com.quadarix.baseCtrl;

import com.quadarix.app.MinuteListener;
import com.quadarix.app.TimeTicker;

class TimeUpdateCallback implements MinuteListener {

	final ExitPageTimeView	view;

	TimeUpdateCallback(ExitPageTimeView outer) {
		view = outer;
	}

	@Override
	public void onMinuteChanged() {
		view.timeText.setText(TimeTicker.formatTime(TimeTicker.getAppTime()));
	}
}
