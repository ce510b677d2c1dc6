package com.quadarix.baseView.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsoluteLayout;

/**
 * Container of a key pad. Its keys run their own animations, so ScreenScaler.scaleView with
 * excludeAnimView scales the pad itself but leaves its children alone.
 */
public class KeyboardView extends AbsoluteLayout {

	public KeyboardView(Context context) {
		super(context);
	}

	public KeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
