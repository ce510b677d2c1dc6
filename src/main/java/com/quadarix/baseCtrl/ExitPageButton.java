/*
 * Fixed-size focusable button with one centered text label. Its text color and background drawable
 * switch between focused and unfocused resources. All restyling goes through onFocusChanged, which
 * updates the look before calling the superclass. clearFocus and requestFocus are overridden so
 * the look also changes when the framework does not move focus. An unfocused button that is asked
 * to clear still restyles as normal, and a refused focus request still restyles as focused.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.app.ButtonDimens;
import com.quadarix.mv.R;

public class ExitPageButton extends LinearLayout {

	private TextView						label;

	public ExitPageButton(Context context) {
		super(context);
		init();
	}

	private int getTextColor(boolean focused) {
		if (focused) {
			return getContext().getResources().getColor(R.color.exit_page_eixt_focused);
		} else {
			return getContext().getResources().getColor(R.color.exit_page_eixt_normal);
		}
	}
	
	private void init() {
		Context context = getContext();

		label = new TextView(context);
		// The text size is given in raw pixels from ButtonDimens, so no density scaling is applied
		// here.
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, ButtonDimens.textSize);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		this.addView(label, layoutParams);

		setGravity(Gravity.CENTER);
		// Applies the unfocused color and background at creation, before any focus event arrives.
		updateFocusState(false);
	}

	private void updateFocusState(boolean focused) {
		label.setTextColor(getTextColor(focused));
		if (focused) {
			this.setBackgroundResource(R.drawable.paul_dialog_button_focus);
		} else {
			this.setBackgroundResource(R.drawable.paul_dialog_button_unfocus);
		}
	}

	/**
	 * Without the else branch, a button that never held focus would keep whatever style was last
	 * drawn.
	 */
	@Override
	public void clearFocus() {
		if (hasFocus()) {
			super.clearFocus();
		} else {
			this.onFocusChanged(false, 0, null);
		}
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		updateFocusState(gainFocus);
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The measure specs passed in from the parent are overridden. Children are measured first,
		// then the button's own size is forced to ButtonDimens width and height.
		setMeasuredDimension(ButtonDimens.buttonWidth, ButtonDimens.buttonHeight);
	}

	@Override
	public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
		// When the superclass refuses focus, the button is still drawn as focused, and the method
		// reports true in every case.
		boolean rt = super.requestFocus(direction, previouslyFocusedRect);
		if (!rt) {
			onFocusChanged(true, direction, previouslyFocusedRect);
		}
		return true;
	}

	public void setExitText(String text) {
		label.setText(text);
	}
}
