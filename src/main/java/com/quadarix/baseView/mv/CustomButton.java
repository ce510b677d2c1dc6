package com.quadarix.baseView.mv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image button of the MV player bar. setData gives four drawables: normal, selected (focused),
 * pressed (on) and pressed while focused; setSelected and setPressed pick one.
 */
public class CustomButton extends ImageView {
	private int[] icons;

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
		super.setSelected(selected);
		updateIcon();
	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		updateIcon();
	}

	private void updateIcon() {
		if (icons == null) {
			return;
		}
		int index = (isPressed() ? 2 : 0) + (isSelected() ? 1 : 0);
		setImageResource(icons[index]);
	}
}
