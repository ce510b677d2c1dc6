/*
 * Stacks three children: the poster, a focus image of the same size that starts hidden and lies on
 * top of it, and a title 4 scaled pixels below the poster. bind fills the poster and title and
 * stores the item's high URL. setFocus brightens the title and scales the whole cell, giving the
 * scale-up to PosterAnimatorListener. loadFocusImg is the one place the focus image is loaded and
 * shown, or hidden again.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.quadarix.app.ScreenScaler;
import com.quadarix.app.TerminalHelper;
import com.quadarix.data.ProgramItem;

/**
 * Short video poster cell (240x148 image with a title). When focus stays until the scale-up ends,
 * the focus image is loaded over the poster; losing focus hides it again.
 */
public class ShortVideoCategoryRecommendPosterView extends AbsoluteLayout {
	private ImageLoadView poster;
	private ImageLoadView focusImg;
	private TextView title;
	boolean focused = false;
	String focusImgUrl = "";

	public ShortVideoCategoryRecommendPosterView(Context context) {
		super(context);
		int w = ScreenScaler.scaleByRatio(240);
		int h = ScreenScaler.scaleByRatio(148);
		poster = new ImageLoadView(context);
		poster.setScaleType(ImageLoadView.ScaleType.FIT_XY);
		addView(poster, new AbsoluteLayout.LayoutParams(w, h, 0, 0));
		focusImg = new ImageLoadView(context);
		focusImg.setScaleType(ImageLoadView.ScaleType.FIT_XY);
		focusImg.setVisibility(View.INVISIBLE);
		addView(focusImg, new AbsoluteLayout.LayoutParams(w, h, 0, 0));
		title = new TextView(context);
		title.setSingleLine(true);
		title.setGravity(Gravity.CENTER);
		title.setTextSize(0, ScreenScaler.scaleByRatio(22));
		title.setTextColor(0x80EFEFEF);
		addView(title, new AbsoluteLayout.LayoutParams(w, ScreenScaler.scaleByRatio(36), 0,
				h + ScreenScaler.scaleByRatio(4)));
	}

	public void bind(ProgramItem item) {
		// Hiding the focus image first keeps a reused cell from showing the previous item's focus
		// picture over the new poster.
		loadFocusImg(false);
		int resId = TerminalHelper.getPosterResId("hot");
		String url = item == null ? "" : item.icon;
		// A resId of -1 makes the poster load with no placeholder.
		if (resId != -1) {
			poster.setSrcWithPlaceholder(url, resId);
		} else {
			poster.setSrc(url);
		}
		title.setText(item == null ? "" : item.title);
		// A null item and a null high URL both store an empty string, so focusImgUrl is never
		// null.
		focusImgUrl = item == null || item.high == null ? "" : item.high;
	}

	public void setFocus(boolean focus) {
		focused = focus;
		title.setTextColor(focus ? 0xFFEFEFEF : 0x80EFEFEF);
		if (focus) {
			// The whole cell scales, not just the poster: at 1.05 a cell 240 scaled pixels wide
			// grows by 12.
			ViewPropertyAnimator.animate(this).scaleX(1.05f).scaleY(1.05f).setDuration(100)
					.setListener(new PosterAnimatorListener(this));
		} else {
			// Hiding comes before the scale-down, so the focus image goes at once and not after
			// the 100 ms animation.
			loadFocusImg(false);
			ViewPropertyAnimator.animate(this).scaleX(1.0f).scaleY(1.0f).setDuration(100)
					.setListener(null);
		}
	}

	final void loadFocusImg(boolean show) {
		if (show) {
			// Each show loads again from the URL stored by the last bind.
			focusImg.setSrc(focusImgUrl);
			focusImg.setVisibility(View.VISIBLE);
		} else {
			focusImg.setVisibility(View.INVISIBLE);
		}
	}
}
