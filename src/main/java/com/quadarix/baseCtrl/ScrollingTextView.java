/*
 * A single-line TextView that runs a marquee only while its own focused flag is set, not real view
 * focus. isFocused reports that flag, setFocus switches between marquee and end ellipsis and calls
 * onFocusChanged, and onDraw repeats that call once on the next draw after each setFocus while
 * focused.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScrollingTextView extends TextView {
	private boolean needsRefresh;
	private boolean focused;

	public ScrollingTextView(Context context) {
		super(context);
		initView();
	}

	public ScrollingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ScrollingTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		setSingleLine(true);
		setFocus(false);
		needsRefresh = true;
	}

	@Override
	public boolean isFocused() {
		return focused;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// needsRefresh limits the repeat to one per setFocus call.
		if (focused && needsRefresh) {
			onFocusChanged(focused, 0, null);
			needsRefresh = false;
		}
	}

	public void setFocus(boolean gainFocus) {
		focused = gainFocus;
		needsRefresh = true;
		if (focused) {
			getText();
			setEllipsize(TextUtils.TruncateAt.MARQUEE);
			// A repeat limit of -1 makes the marquee repeat indefinitely.
			setMarqueeRepeatLimit(-1);
		} else {
			setEllipsize(TextUtils.TruncateAt.END);
		}
		onFocusChanged(focused, 0, null);
	}
}
