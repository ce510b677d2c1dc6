/*
 * Two ListPosterWallView walls take turns by page parity: even pages use one and odd pages the
 * other. Keys go to the current wall, except Enter, which sends the focused item to
 * MvItemListener. pageForward and pageBackward slide the walls, change currentPage and report to
 * MvActionListener. While a slide runs, lostFocus is false and Enter is blocked. When the slide
 * ends the new wall gets focus back, and if setData found the focus past the data, the focus moves
 * to the last item.
 */
package com.quadarix.baseView.mv;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadarix.app.ScreenScaler;
import com.quadarix.baseView.ListPosterWallView;
import com.quadarix.data.ItemResultListener;
import com.quadarix.data.ProgramItem;
import com.quadarix.data.RepeatTimer;
import com.quadarix.data.TimerCallback;
import com.quadarix.mv.R;

import java.util.ArrayList;

/**
 * Paged grid of singer posters, built like ListPosterLayoutView: two walls of SingerPosterItem
 * cells take turns, a page switch slides one out and the other in, and a focus frame follows the
 * focused cell. The frame stays at the first cell and is moved there by translate animations.
 */
public class ListPosterLayoutViewSinger extends RelativeLayout {
	/**
	 * 0 idle, 1 a backward switch started recently, 2 a forward one did.
	 */
	int counter = 0;
	/**
	 * 0 pages up and down, 1 pages left and right.
	 */
	int orientation = 0;
	/**
	 * The layout type given to applyLayoutStyle.
	 */
	int rightArrowView = 0;
	/**
	 * Its parity picks the wall, so it changes only together with a wall swap.
	 */
	int currentPage = 0;
	int pageCount = 0;
	/**
	 * True while no slide is running. setData moves the focus at once only in that state;
	 * otherwise slideEndListener does it.
	 */
	boolean lostFocus = true;
	/**
	 * Set when the current page holds fewer items than the focus index. focusLastItem clears it.
	 */
	boolean resetFocusSelect = false;

	MvActionListener eventListener;
	private MvItemListener itemListener;

	private ImageView focusImage;
	private ListPosterWallView evenPosterWall;
	private ListPosterWallView oddPosterWall;
	private int columnCount = 1;

	/**
	 * switchTimer is restarted with resetCallback on each accepted scroll request, and focusTimer
	 * with stateCallback at each slide start.
	 */
	private RepeatTimer switchTimer = new RepeatTimer();
	private RepeatTimer focusTimer = new RepeatTimer();
	private ItemResultListener keyCallback = new ListPosterEventAdapter(this);
	private TimerCallback resetCallback = new ListPosterResetListener(this);
	private TimerCallback stateCallback = new SingerStateNotifier(this);
	private Animation.AnimationListener slideEndListener = new Animation.AnimationListener() {
		// Runs when the incoming wall's slide ends. Enter works again, the new wall gets focus
		// and, if a reset is pending, the focus goes to the last item.
		public void onAnimationEnd(Animation animation) {
			lostFocus = true;
			setListFocus(true);
			if (resetFocusSelect) {
				focusLastItem();
			}
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
		}
	};

	public ListPosterLayoutViewSinger(Context context) {
		super(context);
		View root = LayoutInflater.from(context).inflate(R.layout.view_listposter_layout, this, true);
		focusImage = (ImageView) root.findViewById(R.id.list_focusImage);
		// The shared layout's select image stays hidden in this grid.
		root.findViewById(R.id.list_selectImage).setVisibility(View.GONE);
		evenPosterWall = (ListPosterWallView) root.findViewById(R.id.list_current_posterWall);
		oddPosterWall = (ListPosterWallView) root.findViewById(R.id.list_other_posterWall);
		evenPosterWall.setKeyCallBack(keyCallback);
		oddPosterWall.setKeyCallBack(keyCallback);
		oddPosterWall.setVisibility(View.INVISIBLE);
		focusImage.setVisibility(View.INVISIBLE);
	}

	public void updateWalls(int width, int height) {
		evenPosterWall.setGap(width, height);
		oddPosterWall.setGap(width, height);
	}

	public void applyLayoutStyle(int rows, int columns, int type, String style) {
		columnCount = columns;
		rightArrowView = type;
		focusImage.setBackgroundResource(R.drawable.listposter_focus);
		LayoutParams param = (LayoutParams) focusImage.getLayoutParams();
		// The frame has a fixed size and sits at the first cell; placeFocusImage moves it by
		// translation only.
		param.width = ScreenScaler.scaleByRatio(161);
		param.height = ScreenScaler.scaleByRatio(210);
		param.leftMargin = 0;
		param.topMargin = 0;
		focusImage.setLayoutParams(param);
		// Both walls get the same grid, so either one can show any page.
		evenPosterWall.initGrid(rows, columns, 2);
		oddPosterWall.initGrid(rows, columns, 2);
	}

	public void setListeners(MvActionListener listener, MvItemListener itemListener) {
		this.eventListener = listener;
		this.itemListener = itemListener;
	}

	/**
	 * Only the current page's data is shown; pageCount limits forward paging.
	 */
	public void setData(int page, int pageCount, ArrayList datas) {
		// Data for any other page is dropped, so a reply for a page already left does not
		// overwrite the one shown.
		if (page == currentPage) {
			this.pageCount = pageCount;
			ListPosterWallView wall = getCurPosterWallView();
			wall.setDatas(datas);
			// For example, focus on index 7 and a page with 5 items: the focus moves to index 4,
			// at once if no slide runs, or else when the slide ends.
			if (wall.getFocusIndex() >= wall.getDatasCount()) {
				resetFocusSelect = true;
				if (lostFocus) {
					focusLastItem();
				}
			}
		}
	}

	public boolean isDataValid() {
		return pageCount > 0;
	}

	private ListPosterWallView getCurPosterWallView() {
		return currentPage % 2 == 0 ? evenPosterWall : oddPosterWall;
	}

	final boolean getIsResetFocusSelect() {
		ListPosterWallView wall = getCurPosterWallView();
		int count = wall.getDatasCount();
		// A count of 0 never asks for a reset. Otherwise focus index 5 with 5 items does, since 5
		// + 1 > 5.
		resetFocusSelect = count != 0 && wall.getFocusIndex() + 1 > count;
		return resetFocusSelect;
	}

	final void setListFocus(boolean focus) {
		getCurPosterWallView().setFocus(focus);
	}

	/**
	 * Slides the frame from (x, y) to (x2, y2), offsets from the first cell.
	 */
	final void moveFocus(float x, float y, float x2, float y2, int ms) {
		Animation animation = new TranslateAnimation(x, x2, y, y2);
		animation.setDuration(ms);
		animation.setFillAfter(true);
		focusImage.startAnimation(animation);
	}

	private void placeFocusImage() {
		ListPosterWallView wall = getCurPosterWallView();
		int index = wall.getFocusIndex();
		// For example, 4 columns and focus index 6 give column 2 and row 1: the frame moves 2
		// width gaps right and 1 height gap down. Zero duration with fillAfter jumps it straight
		// there.
		float x = wall.getWidthGap() * (index % columnCount);
		float y = wall.getHeightGap() * (index / columnCount);
		moveFocus(x, y, x, y, 0);
	}

	final void focusLastItem() {
		ListPosterWallView wall = getCurPosterWallView();
		resetFocusSelect = false;
		wall.setFocus(false);
		wall.setFocusIndex(Math.max(wall.getDatasCount() - 1, 0));
		wall.setFocus(true);
		placeFocusImage();
	}

	/**
	 * Same rule as ListPosterLayoutView.requestScroll: repeated presses in one direction are
	 * dropped while a switch runs.
	 */
	private boolean requestScroll(boolean forward) {
		int state = forward ? 2 : 1;
		// A second press in the same direction while counter holds it returns true and is dropped.
		// A press in the other direction restarts switchTimer and goes through.
		if (counter == state) {
			return true;
		}
		counter = state;
		switchTimer.start(620, resetCallback);
		return false;
	}

	final void pageForward(int action) {
		int type = action;
		int page = -1;
		// On the last page no switch happens, and the listener gets the caller's action with page
		// -1.
		if (currentPage + 1 < pageCount) {
			if (requestScroll(true)) {
				return;
			}
			// currentPage changes only after slideWalls, so slideWalls still sees the outgoing
			// wall as the current one.
			setListFocus(false);
			slideWalls(true);
			page = ++currentPage;
			type = 5;
		}
		if (eventListener != null) {
			eventListener.onGridAction(type, page);
		}
	}

	final void pageBackward(int action) {
		int type = action;
		int page = -1;
		if (currentPage != 0) {
			if (requestScroll(false)) {
				return;
			}
			setListFocus(false);
			slideWalls(false);
			page = --currentPage;
			type = 5;
		}
		if (eventListener != null) {
			eventListener.onGridAction(type, page);
		}
	}

	/**
	 * Runs before currentPage changes: the outgoing wall slides out and the other one, emptied,
	 * slides in keeping the focus cell. 700 ms later the settled page is reported.
	 */
	private void slideWalls(boolean forward) {
		// The slide covers the full height for vertical paging or the full width for horizontal.
		// Forward moves the old wall up or left and brings the new one in from the opposite side.
		int size = orientation == 0 ? getHeight() : getWidth();
		float out = forward ? -size : size;
		Animation oldAnimation = orientation == 0 ? new TranslateAnimation(0f, 0f, 0f, out)
				: new TranslateAnimation(0f, out, 0f, 0f);
		Animation newAnimation = orientation == 0 ? new TranslateAnimation(0f, 0f, -out, 0f)
				: new TranslateAnimation(-out, 0f, 0f, 0f);
		oldAnimation.setDuration(500L);
		newAnimation.setDuration(500L);
		oldAnimation.setFillAfter(true);
		newAnimation.setFillAfter(true);
		oldAnimation.setInterpolator(new AccelerateInterpolator());
		newAnimation.setInterpolator(new AccelerateInterpolator());
		newAnimation.setAnimationListener(slideEndListener);
		lostFocus = false;
		ListPosterWallView oldWall = getCurPosterWallView();
		ListPosterWallView newWall = oldWall == evenPosterWall ? oddPosterWall : evenPosterWall;
		// The new wall starts empty, so its posters appear only once setData arrives for the new
		// page.
		newWall.clearPosters();
		newWall.setVisibility(View.VISIBLE);
		// Keeping the focus index leaves the frame on the same cell across the switch.
		newWall.setFocusIndex(oldWall.getFocusIndex());
		oldWall.startAnimation(oldAnimation);
		newWall.startAnimation(newAnimation);
		focusTimer.start(700, stateCallback);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
				|| event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			ListPosterWallView wall = getCurPosterWallView();
			ProgramItem item = wall.getData(wall.getFocusIndex());
			// Enter is consumed but does nothing while a slide runs or when the focused index has
			// no item.
			if (itemListener != null && item != null && lostFocus) {
				itemListener.onSelect(item);
			}
			return true;
		}
		return getCurPosterWallView().dispatchKeyEvent(event);
	}

	public void setFocus(boolean focus) {
		setListFocus(focus);
		if (focus) {
			focusImage.setVisibility(View.VISIBLE);
			placeFocusImage();
		} else {
			// clearAnimation drops the fill-after translation, and placeFocusImage sets the frame
			// again on the next show.
			focusImage.clearAnimation();
			focusImage.setVisibility(View.INVISIBLE);
		}
	}
}
