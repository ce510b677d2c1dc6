/*
 * Handles D-pad keys for a full-screen row of up to six item views. Index 0 is a plain view that
 * takes real focus, while indices 1 to 5 each have a FocusableItem at items[index - 1] whose
 * highlight is toggled by setFocus. A key goes first to the focused item view; if that view
 * ignores a left, right or enter/centre key, focusIndex moves through switchFocus or a choice goes
 * to the listener. Moving among indices 1 to 5 shifts two decoration views, leftView and
 * rightView, by fixed insets; moving to or from index 0 shows or hides them. Hiding the layout
 * puts the decorations back at fixed x values and focus back at index 0.
 */
package com.quadarix.baseView;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.quadarix.app.PosterLargeDimens;
import com.quadarix.app.ScreenScaler2;
import com.quadarix.baseCtrl.FocusableItem;
import com.quadarix.util.OnChoiceListener;

public class FocusSwitchLayout extends AbsoluteLayout {
	/**
	 * Duration in milliseconds of rightView's slide in slideViews.
	 */
	private static final int MOVE_DURATION = 100;

	private OnChoiceListener itemClickListener;
	private int focusIndex = 0;
	private View leftView;
	private View rightView;
	private View[] itemViews;
	private FocusableItem[] items;

	private Animation.AnimationListener slideListener;

	protected FocusSwitchLayout() {
		super(null);
	}

	/**
	 * The from > to test picks the slide direction: going from 3 to 2 calls slideViews(false) and
	 * shifts both decorations left, while 2 to 3 shifts them right. Index 0 has no FocusableItem,
	 * hence the to - 1 and from - 1 offsets into items.
	 */
	private void switchFocus(int from, int to) {
		focusIndex = to;
		itemViews[from].clearAnimation();
		if (1 <= from) {
			if (1 > to) {
				leftView.setVisibility(View.INVISIBLE);
				rightView.setVisibility(View.INVISIBLE);
			} else if (from > to) {
				slideViews(false);
			} else {
				slideViews(true);
			}
			if (1 <= to && focusIndex == to) {
				itemViews[to].bringToFront();
				items[to - 1].setFocus(true);
			} else {
				itemViews[to].requestFocus();
			}
			itemViews[from].clearFocus();
			items[from - 1].setFocus(false);
		} else {
			itemViews[from].clearFocus();
			if (1 <= to) {
				itemViews[to].bringToFront();
				leftView.setVisibility(View.VISIBLE);
				rightView.setVisibility(View.VISIBLE);
				items[to - 1].setFocus(true);
			} else {
				itemViews[to].requestFocus();
			}
		}
	}

	/**
	 * leftView jumps by posterInsetSmall and is hidden. rightView jumps by posterInset and is then
	 * animated from minus that jump to 0, so it appears to glide from its old spot.
	 */
	private void slideViews(boolean backward) {
		LayoutParams bgParams = (LayoutParams) leftView.getLayoutParams();
		if (backward) {
			bgParams.x = bgParams.x + PosterLargeDimens.posterInsetSmall;
		} else {
			bgParams.x = bgParams.x - PosterLargeDimens.posterInsetSmall;
		}
		leftView.clearAnimation();
		leftView.setLayoutParams(bgParams);
		leftView.setVisibility(View.INVISIBLE);

		LayoutParams layoutParams = (LayoutParams) rightView.getLayoutParams();
		Animation moveAnimation;
		if (backward) {
			layoutParams.x = layoutParams.x
					+ PosterLargeDimens.posterInset;
			moveAnimation = new TranslateAnimation(-PosterLargeDimens.posterInset,
					0, 0, 0);
		} else {
			layoutParams.x = layoutParams.x
					- PosterLargeDimens.posterInset;
			moveAnimation = new TranslateAnimation(PosterLargeDimens.posterInset, 0, 0,
					0);
		}
		moveAnimation.setDuration(MOVE_DURATION);
		rightView.setLayoutParams(layoutParams);
		moveAnimation.setAnimationListener(slideListener);
		rightView.startAnimation(moveAnimation);

	}

	/**
	 * Only these four keys are acted on or consumed by dispatchKeyEvent when the focused item view
	 * ignores a key.
	 */
	private boolean isNavigationKey(int keyCode) {
		boolean ret = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			ret = true;
			break;
		}
		return ret;
	}

	/**
	 * Showing sends focus to item view 0. Hiding clears the held focus and, for indices 1 to 5,
	 * puts rightView and leftView back at their starting x values. Either way focusIndex returns
	 * to 0.
	 */
	private void resetFocus(boolean hasFocus) {
		if (hasFocus) {
			itemViews[0].requestFocus();
		} else {
			if (1 > focusIndex) {
				itemViews[focusIndex].clearFocus();
			} else {
				rightView.setVisibility(View.INVISIBLE);
				items[focusIndex - 1].setFocus(hasFocus);

				LayoutParams layoutParams = (LayoutParams) rightView.getLayoutParams();
				layoutParams.x = PosterLargeDimens.posterHeightTall;
				rightView.setLayoutParams(layoutParams);
				leftView.setVisibility(View.INVISIBLE);

				LayoutParams bgParams = (LayoutParams) leftView.getLayoutParams();
				bgParams.x = PosterLargeDimens.posterHeightLarge;
				leftView.setLayoutParams(bgParams);
			}
		}
		focusIndex = 0;
	}

	/**
	 * Indices outside 0 to 5 count as not shown, which also keeps the array access in range.
	 */
	private boolean isItemShown(int index) {
		if (0 <= index && 6 > index) {
			return View.VISIBLE == itemViews[index].getVisibility();
		} else {
			return false;
		}
	}

	@Override
	public void clearFocus() {
		if (isItemShown(focusIndex)) {
			itemViews[focusIndex].clearFocus();
		}
	}

	/**
	 * 监听按键事件
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = false;
		if (isItemShown(focusIndex)) {
			if (itemViews[focusIndex].dispatchKeyEvent(event)) {
				result = true;
			} else {
				int keyCode = event.getKeyCode();
				if (isNavigationKey(keyCode)) {
					int action = event.getAction();
					if (KeyEvent.ACTION_DOWN == action
							&& KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
						// Left moves only from indices 1 to 5, and only onto a neighbour that is
						// shown.
						switch (focusIndex) {
						case 1:
						case 2:
						case 3:
						case 4:
						case 5:
							if (isItemShown(focusIndex - 1)) {
								switchFocus(focusIndex, focusIndex - 1);
								result = true;
							}
							break;
						}
					} else if (KeyEvent.ACTION_DOWN == action
							&& KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
						// Right moves only from indices 0 to 4 onto a shown neighbour; from 4,
						// right goes to 5 only when item view 5 is visible.
						switch (focusIndex) {
						case 0:
						case 1:
						case 2:
						case 3:
						case 4:
							if (isItemShown(focusIndex + 1)) {
								switchFocus(focusIndex, focusIndex + 1);
								result = true;
							}
							break;
						}
					} else if (KeyEvent.ACTION_DOWN == action
							&& (KeyEvent.KEYCODE_ENTER == keyCode || KeyEvent.KEYCODE_DPAD_CENTER == keyCode)
							&& isItemShown(focusIndex)) {
						if (null != itemClickListener) {
							// Index 0 reports type 1 with index 0. Indices 1 to 5 report type 2
							// with a zero-based item index, so index 3 reports (2, 2).
							if (1 > focusIndex) {
								itemClickListener.onChoice(1, focusIndex);
								switchFocus(focusIndex, 0);
							} else {
								itemClickListener.onChoice(2, focusIndex - 1);
							}
						}
						result = true;
					} else {
						// Key-up and other actions of the four navigation keys are consumed with
						// no effect.
						result = true;
					}
				}
			}
		}
		return result;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Reports the scaled screen size whatever the parent's specs ask for.
		setMeasuredDimension(ScreenScaler2.screenWidth,
				ScreenScaler2.screenHeight);
	}

	/**
	 * 转移焦点
	 */
	@Override
	public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
		// Sends focus to the current item view, and reports success even when that view is hidden.
		if (isItemShown(focusIndex)) {
			itemViews[focusIndex].requestFocus();
		}
		return true;
	}

	public void setOnItemClickListener(OnChoiceListener listener) {
		this.itemClickListener = listener;
	}

	/**
	 * 设置可见性，0为可见，其它为不可见
	 */
	@Override
	public void setVisibility(int visibility) {
		// Focus and decorations are reset before the new visibility is applied.
		if (View.VISIBLE != visibility) {
			resetFocus(false);
		} else {
			resetFocus(true);
		}
		super.setVisibility(visibility);
	}
}
