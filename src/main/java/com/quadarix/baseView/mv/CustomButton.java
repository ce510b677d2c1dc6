package com.quadarix.baseView.mv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image button of the MV player bar. setData gives four drawables: normal, selected (focused),
 * pressed (on) and pressed while focused. setSelected shows the off look and setPressed the on
 * look, each focused while its argument is true.
 */
public class CustomButton extends ImageView {
	private int[] icons;
	private boolean on;

	public CustomButton(Context context) {
		super(context);
	}

	public CustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(int[] icons) {
		this.icons = icons;
		updateIcon();
	}

	@Override
	public void setSelected(boolean selected) {
		on = false;
		super.setSelected(selected);
		updateIcon();
	}

	@Override
	public void setPressed(boolean pressed) {
		on = true;
		super.setSelected(pressed);
		updateIcon();
	}

	private void updateIcon() {
		if (icons == null) {
			return;
		}
		int index = (on ? 2 : 0) + (isSelected() ? 1 : 0);
		setImageResource(icons[index]);
	}
}
