/*
 * Builds a full-screen exit page with a focus model over five entries: views[0] is the exit button
 * and views[1..4] are four poster views, which are also items[0..3]. focusIndex indexes views, so
 * a poster's item index is focusIndex - 1. dispatchKeyEvent moves focus left and right among
 * visible entries through moveFocus. moveFocus shows, hides or slides a shared focus frame and
 * shadow across the posters with a short translate animation. A centre or 66 key reports a choice
 * to the OnChoiceListener. setData fills and reveals up to four posters, and setVisibility resets
 * focus each time the page is shown or hidden.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.quadarix.app.ButtonDimens;
import com.quadarix.app.CaptionDimens;
import com.quadarix.app.PosterMediumDimens;
import com.quadarix.app.ScreenScaler2;
import com.quadarix.app.ScreenScaler;
import com.quadarix.app.TerminalHelper;
import com.quadarix.app.TextDimens;
import com.quadarix.baseCtrl.ExitPageButton;
import com.quadarix.baseCtrl.ExitPageTimeView;
import com.quadarix.baseCtrl.ExitPageTipView;
import com.quadarix.baseCtrl.ShortVideoPosterView;
import com.quadarix.data.ProgramItem;
import com.quadarix.mv.R;
import com.quadarix.util.OnChoiceListener;

import java.util.List;

public class ExitShortVideoView extends AbsoluteLayout {
	private OnChoiceListener itemClickListener;
	/**
	 * Built with this view and attached to every frame slide started in moveFocusFrame.
	 */
	private Animation.AnimationListener animationListener = new ExitAnimationListener(this);
	private ExitPageTipView tipView;
	private ExitPageButton exitTextView;
	private View focusView;
	View shadowView;
	Animation focusAnimation;
	/**
	 * The same objects as views[1..4], so items[i - 1] == views[i] for i from 1 to 4.
	 */
	private ShortVideoPosterView[] items = new ShortVideoPosterView[4];
	private View[] views = new View[5];

	/**
	 * Starts at 0, the exit button.
	 */
	int focusIndex = 0;

	public ExitShortVideoView(Context context) {
		super(context);
		initViews();
	}

	public ExitShortVideoView(Context context, AttributeSet v) {
		super(context, v);
		initViews();
	}

	public ExitShortVideoView(Context context, AttributeSet v, int num) {
		super(context, v, num);
		initViews();
	}

	private void initViews() {
		Context context = getContext();
		setBackgroundResource(R.drawable.exit_page_bg);
		AbsoluteLayout tipLayout = new AbsoluteLayout(context);
		ExitPageTimeView timeView = new ExitPageTimeView(context);
		exitTextView = new ExitPageButton(context);
		tipView = new ExitPageTipView(context);
		views[0] = exitTextView;
		// AbsoluteLayout.LayoutParams takes width, height, x and y in that order; every position
		// comes from the dimension constants as given.
		AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(TextDimens.itemWidth,
				TextDimens.itemHeight, PosterMediumDimens.gridWidth, PosterMediumDimens.gridGap);
		tipLayout.addView(timeView, layoutParams);
		layoutParams = new AbsoluteLayout.LayoutParams(ButtonDimens.buttonWidth, ButtonDimens.buttonHeight,
				PosterMediumDimens.gridOffset, PosterMediumDimens.stripHeight);
		tipLayout.addView(exitTextView, layoutParams);
		layoutParams = new AbsoluteLayout.LayoutParams(CaptionDimens.itemWidth, CaptionDimens.itemHeight,
				PosterMediumDimens.stripWidth, PosterMediumDimens.thumbWidth);
		tipLayout.addView(tipView, layoutParams);
		ScreenScaler scaler = ScreenScaler.getInstance(context);
		ShortVideoPosterView[] array = items;
		View[] viewList = views;
		int index = 1;
		// Fills both arrays for index 1 to 4 and steps each poster right by posterInset, e.g.
		// index 3 sits at thumbWidthLarge + 2 * posterInset.
		while (index < 5) {
			ShortVideoPosterView itemView = new ShortVideoPosterView(context);
			array[(index - 1)] = itemView;
			viewList[index] = itemView;
			scaler.scaleView(views[index]);
			items[(index - 1)].setPosterState(false);
			tipLayout.addView(views[index], new AbsoluteLayout.LayoutParams(
					PosterMediumDimens.thumbHeight, PosterMediumDimens.thumbHeightLarge,
					PosterMediumDimens.thumbWidthLarge + (index - 1) * PosterMediumDimens.posterInset,
					PosterMediumDimens.thumbHeightMid));
			index++;
		}
		exitTextView.setExitText(context.getString(R.string.exit_page_video_exit));
		tipView.setTipText(context.getString(R.string.exit_page_video_tip));
		array = items;
		int i = 0;
		int n = array.length;
		// All posters start hidden until setData binds them, and isItemVisible then keeps focus
		// off empty slots.
		while (i < n) {
			array[i].setVisibility(View.INVISIBLE);
			i++;
		}
		addView(tipLayout, new AbsoluteLayout.LayoutParams(ScreenScaler2.screenWidth, ScreenScaler2.screenHeight, 0, 0));

		// The shadow and focus frame are added after tipLayout so they draw above it; both stay
		// hidden until a poster takes focus.
		shadowView = new View(context);
		shadowView.setBackgroundResource(R.drawable.exit_short_video_poster_shadow);
		shadowView.setVisibility(View.INVISIBLE);
		addView(shadowView, new AbsoluteLayout.LayoutParams(PosterMediumDimens.posterCellWidth,
				PosterMediumDimens.posterCellHeight, PosterMediumDimens.posterHeightLarge,
				PosterMediumDimens.posterHeightMid));
		focusView = new View(context);
		focusView.setBackgroundResource(R.drawable.rect_focused);
		focusView.setVisibility(View.INVISIBLE);
		addView(focusView, new AbsoluteLayout.LayoutParams(PosterMediumDimens.posterWidth,
				PosterMediumDimens.posterWidthWide, PosterMediumDimens.posterHeightTall,
				PosterMediumDimens.posterHeight));
		focusAnimation = new AlphaAnimation(0.0F, 1.0F);
		focusAnimation.setDuration(200);
	}

	/**
	 * focusIndex is set first, so at the later check focusIndex == newIndex always holds and that
	 * branch depends only on newIndex. Moving from the button to a poster shows the frames where
	 * they already are. That fits because the button can only move right to poster 1, where
	 * resetFocus leaves the frames. Moving from a poster either hides the frames (target is the
	 * button) or slides them one step toward the target.
	 */
	private void moveFocus(int oldIndex, int newIndex) {
		focusIndex = newIndex;
		views[oldIndex].clearAnimation();
		if (1 > oldIndex) {
			views[oldIndex].clearFocus();
			if (1 > newIndex) {
				views[newIndex].requestFocus();
			} else {
				views[newIndex].bringToFront();
				shadowView.setVisibility(View.VISIBLE);
				focusView.setVisibility(View.VISIBLE);
				items[(newIndex - 1)].setFocus(true);
			}
		} else {
			if (1 > newIndex) {
				shadowView.setVisibility(View.INVISIBLE);
				focusView.setVisibility(View.INVISIBLE);
			} else if (oldIndex > newIndex) {
				moveFocusFrame(false);
			} else {
				moveFocusFrame(true);
			}
			if ((1 <= newIndex) && (focusIndex == newIndex)) {
				views[newIndex].bringToFront();
				items[(newIndex - 1)].setFocus(true);
			} else {
				views[newIndex].requestFocus();
			}
			views[oldIndex].clearFocus();
			// oldIndex is at least 1 in this branch, so items[oldIndex - 1] is in range.
			items[(oldIndex - 1)].setFocus(false);
		}
	}

	/**
	 * The shadow jumps by posterInsetSmall and is hidden, and nothing in this method shows it
	 * again. The focus frame's x moves by posterInset, and its translation runs from the old spot
	 * back to 0 over 100 ms so it appears to slide.
	 */
	private void moveFocusFrame(boolean next) {
		LayoutParams shadowPos = (LayoutParams) shadowView.getLayoutParams();
		if (next) {
			shadowPos.x += PosterMediumDimens.posterInsetSmall;
		} else {
			shadowPos.x -= PosterMediumDimens.posterInsetSmall;
		}
		shadowView.clearAnimation();
		shadowView.setLayoutParams(shadowPos);
		shadowView.setVisibility(View.INVISIBLE);
		Animation animation;
		LayoutParams focusPos = (LayoutParams) focusView.getLayoutParams();
		if (next) {
			focusPos.x += PosterMediumDimens.posterInset;
			animation = new TranslateAnimation(-PosterMediumDimens.posterInset, 0.0F, 0.0F, 0.0F);
		} else {
			focusPos.x -= PosterMediumDimens.posterInset;
			animation = new TranslateAnimation(PosterMediumDimens.posterInset, 0.0F, 0.0F, 0.0F);
		}
		animation.setDuration(100);
		focusView.setLayoutParams(focusPos);
		animation.setAnimationListener(animationListener);
		focusView.startAnimation(animation);
	}

	/**
	 * Returns true for exactly four codes; any other key falls through dispatchKeyEvent with
	 * false.
	 */
	private boolean isNavKey(int keyCode) {
		boolean result = false;
		switch (keyCode) {
		case 21:
		case 22:
		case 23:
		case 66:
			result = true;
		}
		return result;
	}

	/**
	 * true moves focus to the exit button, resetting the frames first if a poster has focus. false
	 * hides the frames and puts both back at their start x. Either way focusIndex ends at 0.
	 */
	private void resetFocus(boolean remove) {
		if (remove) {
			if (1 <= focusIndex) {
				// Hides the frames and puts them back over poster 1 before focus jumps to the
				// button.
				resetFocus(false);
			}
			views[0].requestFocus();
		} else if (1 > focusIndex) {
			views[focusIndex].clearFocus();
		} else {
			focusView.setVisibility(View.INVISIBLE);
			// remove is false in this branch, so the poster goes back to its unfocused state.
			items[(focusIndex - 1)].setPosterState(remove);
			LayoutParams focusPos = (LayoutParams) focusView.getLayoutParams();
			// These x values are the ones set in initViews, which place both frames over poster 1.
			focusPos.x = PosterMediumDimens.posterHeightTall;
			focusView.setLayoutParams(focusPos);
			shadowView.setVisibility(View.INVISIBLE);
			LayoutParams shadowPos = (LayoutParams) shadowView.getLayoutParams();
			shadowPos.x = PosterMediumDimens.posterHeightLarge;
			shadowView.setLayoutParams(shadowPos);
		}
		focusIndex = 0;
	}

	private boolean isItemVisible(int index) {
		// The bounds check runs before indexing, so callers may pass focusIndex - 1 or + 1 at the
		// ends, e.g. -1 or 5, and get false.
		return (index >= 0) && (index < 5) && (views[index].getVisibility() == View.VISIBLE);
	}

	/**
	 * A null or empty list or a null sid changes nothing. Otherwise the first min(4, size) entries
	 * are bound and shown, and posters past that keep the visibility they already had.
	 */
	public void setData(List<ProgramItem> items, String sid) {
		if ((items == null) || (items.isEmpty()) || (sid == null)) {
			return;
		}
		int index = 0;
		while ((index < 4) && (index < items.size())) {
			ProgramItem item = items.get(index);
			this.items[index].bind(item.icon, item.station, item.title, null,
					TerminalHelper.formatTime(2, item.duration));
			this.items[index].setVisibility(View.VISIBLE);
			index++;
		}
	}

	public void clearFocus() {
		if (isItemVisible(focusIndex)) {
			views[focusIndex].clearFocus();
		}
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean status = false;
		// When the focused entry is not visible, every key is refused with false.
		if (isItemVisible(focusIndex)) {
			// The focused child gets the event first, and only keys it leaves unconsumed and that
			// pass isNavKey are handled here.
			if (views[focusIndex].dispatchKeyEvent(event)) {
				status = true;
			} else {
				int key = event.getKeyCode();
				if (isNavKey(key)) {
					int action = event.getAction();
					// Left moves from any poster to the previous entry; from poster 1 that is the
					// exit button.
					if ((event.getAction() == KeyEvent.ACTION_DOWN) && (KeyEvent.KEYCODE_DPAD_LEFT == key)) {
						switch (focusIndex) {
						case 1:
						case 2:
						case 3:
						case 4:
							if (isItemVisible(focusIndex - 1)) {
								moveFocus(focusIndex, focusIndex - 1);
								status = true;
							}
							break;
						}
					} else if ((action == KeyEvent.ACTION_DOWN) && (KeyEvent.KEYCODE_DPAD_RIGHT == key)) {
						// Right moves to the next entry only if it is visible, e.g. with two
						// posters bound and focus on poster 2, the move is refused and status
						// stays false.
						switch (focusIndex) {
						case 0:
						case 1:
						case 2:
						case 3:
							if (isItemVisible(focusIndex + 1)) {
								moveFocus(focusIndex, focusIndex + 1);
								status = true;
							}
							break;
						}
					} else {
						// This branch consumes every other nav event, including key-ups, but
						// reports a choice only on a centre or 66 key-down: (1, 0) for the button,
						// (2, poster index) for a poster.
						if (((action == KeyEvent.ACTION_DOWN) && ((KeyEvent.KEYCODE_DPAD_CENTER == key) || (66 == key)))
								&& (isItemVisible(focusIndex)) && (this.itemClickListener != null)) {
							if (focusIndex < 1) {
								this.itemClickListener.onChoice(1, 0);
							} else {
								this.itemClickListener.onChoice(2, focusIndex - 1);
							}
						}
						status = true;
					}
				}
			}
		}
		return status;
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The measured size is forced to the screen size whatever the parent specs are.
		setMeasuredDimension(ScreenScaler2.screenWidth, ScreenScaler2.screenHeight);
	}

	/**
	 * Reports true even when no visible entry could take focus.
	 */
	public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
		if (isItemVisible(focusIndex)) {
			views[focusIndex].requestFocus();
		}
		return true;
	}

	public void setOnItemClickListener(OnChoiceListener listener) {
		itemClickListener = listener;
	}

	public void setVisibility(int visibility) {
		// Any value other than 0 (VISIBLE) resets the frames; showing moves focus to the exit
		// button. The reset runs before super.setVisibility.
		if (visibility != 0) {
			resetFocus(false);
		} else {
			resetFocus(true);
		}
		super.setVisibility(visibility);
	}
}
