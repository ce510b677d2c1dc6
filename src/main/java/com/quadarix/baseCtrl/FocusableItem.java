package com.quadarix.baseCtrl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.quadarix.app.ScreenScaler;
import com.quadarix.app.TerminalHelper;
import com.quadarix.data.ProgramItem;

/**
 * Program poster cell of the poster wall (170x290): a 166x250 poster with its title below.
 * Focus scales the poster up; the title turns bright once that animation ends and dims after
 * the fade on focus loss.
 */
public class FocusableItem extends AbsoluteLayout {
	private ImageLoadView poster;
	private TextView title;
	private boolean focused = false;
	private String defaultBg = "movie";

	public FocusableItem(Context context) {
		super(context);
		poster = new ImageLoadView(context);
		poster.setScaleType(ImageLoadView.ScaleType.FIT_XY);
		addView(poster, new AbsoluteLayout.LayoutParams(ScreenScaler.scaleByRatio(166),
				ScreenScaler.scaleByRatio(250), 0, 0));
		title = new TextView(context);
		title.setSingleLine(true);
		title.setGravity(Gravity.CENTER);
		title.setTextSize(0, ScreenScaler.scaleByRatio(22));
		addView(title, new AbsoluteLayout.LayoutParams(ScreenScaler.scaleByRatio(166),
				ScreenScaler.scaleByRatio(36), 0, ScreenScaler.scaleByRatio(254)));
		onFinished();
	}

	/**
	 * A null item clears the poster to the placeholder and empties the title.
	 */
	public void bind(ProgramItem item) {
		int resId = TerminalHelper.getPosterResId(defaultBg);
		String url = item == null ? "" : item.icon;
		if (resId != -1) {
			poster.setSrcWithPlaceholder(url, resId);
		} else {
			poster.setSrc(url);
		}
		title.setText(item == null ? "" : item.title);
	}

	/**
	 * The poster kind whose placeholder is shown while an image loads.
	 */
	public void setDefaultBg(String type) {
		defaultBg = type;
	}

	public void setFocus(boolean focus) {
		focused = focus;
		if (focus) {
			ViewPropertyAnimator.animate(poster).scaleX(1.08f).scaleY(1.08f).setDuration(100)
					.setListener(new AnimatorEndListener(this));
		} else {
			ViewPropertyAnimator.animate(poster).scaleX(1.0f).scaleY(1.0f).setDuration(100)
					.setListener(null);
			Animation fade = new AlphaAnimation(1f, 0.5f);
			fade.setDuration(100);
			fade.setAnimationListener(new AnimEndListener(this));
			title.startAnimation(fade);
		}
	}

	/**
	 * Applies the title style of the current focus state.
	 */
	final void onFinished() {
		title.setTextColor(focused ? 0xFFEFEFEF : 0x80EFEFEF);
	}
}
