/*
 * Lays out a view for every adapter item at once inside one content layout and moves focus between
 * them with the D-pad, horizontally when params.selected is true and vertically otherwise.
 * itemRects holds each item's rect in content coordinates and viewCache its view; moveFocus
 * compares the target rect with the viewport and either scrolls by offsetting and animating
 * contentLayout or stays put, reporting direction and viewport-relative offsets to the
 * TagActionListener in both cases. setParams and setAdapter both rebuild this state from scratch.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.quadarix.app.UploadLogger;
import com.quadarix.baseCtrl.TagImageItemView;
import com.quadarix.data.AnimOffset;
import com.quadarix.util.IndexedCache;
import com.quadarix.util.PageState;

import java.util.HashMap;
import java.util.Map;

public class TagImageListView extends AbsoluteLayout {

	private ListAdapter adapter;
	/**
	 * Read for orientation (selected), spacing between items (pageSize), scroll animation duration
	 * (totalCount) and an optional fixed measured size (firstIndex, lastIndex).
	 */
	private PageState params;
	/**
	 * Visible size, taken from onLayout; it stays 0 until the first layout whose bounds changed.
	 */
	private int viewportWidth;
	private int viewportHeight;
	/**
	 * Built up by layoutItem and includes one trailing pageSize gap on the scroll axis.
	 */
	private int contentWidth;
	private int contentHeight;
	private View focusView;
	/**
	 * Content coordinate shown at the viewport's leading edge; contentLayout is placed at minus
	 * this value.
	 */
	private int scrollOffset;
	private int lastScrollOffset = 0;
	private Map itemRects;
	private IndexedCache viewCache;

	/**
	 * When true, setFocus leaves selectIndex alone and tracks the newly focused item as pending
	 * instead.
	 */
	private boolean focusSelectFlag = false;

	private int focusIndex = 0;

	private int selectIndex = 0;
	/**
	 * Item focused while focusSelectFlag was set, whose focus look is cleared later; -1 when none.
	 */
	private int pendingIndex = -1;

	private TagRelativeLayout contentLayout;

	private TagActionListener callBack = null;

	private String tag = "TagImageListView";

	private DataSetObserver adapterObserver;

	private int previousIndex = -1;
	private int cachedIndex = -1;

	public void setParams(PageState params) {
		this.params = params;
		rebuild();
	}

	// 构造函数初始化
	public TagImageListView(Context context) {
		super(context);
		init();
	}

	public TagImageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TagImageListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public TagImageListView(Context context, PageState params) {
		this(context);
		setParams(params);
	}

	// 构造函数初始化函数
	private void init() {
		this.setFocusable(true);
		setFocusableInTouchMode(true);

		reset();

		Context context = getContext();

		contentLayout = new TagRelativeLayout(context);

		this.addView(contentLayout);

		adapterObserver = new TagImageDataObserver(this);

		itemRects = new HashMap();
		viewCache = new IndexedCache();

	}

	/**
	 * D-pad keys count only along the scroll axis, centre and enter always count, and every other
	 * key is refused so it can reach the parent.
	 */
	private boolean isNavigationKey(int key) {
		boolean result = true;
		boolean selected = params.selected;
		switch (key) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			result = selected;
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
			result = !selected;
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	/**
	 * Acts only on ACTION_DOWN, so key-up events are consumed without moving; returns false at the
	 * first item or with no items, letting the key leave this view.
	 */
	private boolean movePrevious(int action) {
		boolean result = true;
		if (KeyEvent.ACTION_DOWN == action) {
			if (adapter == null || 0 == adapter.getCount() || focusIndex - 1 < 0) {
				result = false;
			} else {
				moveFocus(focusIndex, focusIndex - 1);
			}
		}
		return result;
	}

	/**
	 * At the last item it returns false: with 5 items and focus 4, 4 + 1 >= 5 stops the move.
	 */
	private boolean moveNext(int action) {
		boolean result = true;
		if (KeyEvent.ACTION_DOWN == action) {
			if (adapter == null || 0 == adapter.getCount() || focusIndex + 1 >= adapter.getCount()) {
				result = false;
			} else {
				moveFocus(focusIndex, focusIndex + 1);
			}
		}
		return result;
	}

	/**
	 * Reports action 4 with no offset; the key is consumed even when no callback is set.
	 */
	private void onEnterAction(int action) { // 按下OK键
		if (action == KeyEvent.ACTION_DOWN && callBack != null) {
			callBack.onItemAction(4, false, null);
		}
	}

	/**
	 * Places the item after everything laid out so far on the scroll axis and records its rect;
	 * horizontally, with widths 100 and pageSize 10, item 0 spans 0..100, item 1 spans 110..210
	 * and contentWidth ends at 220, while the cross-axis size is that of the last item.
	 */
	private RelativeLayout.LayoutParams layoutItem(int index, int width, int height) {
		boolean selected = params.selected;
		RelativeLayout.LayoutParams params_layout = new RelativeLayout.LayoutParams(width,
				height);
		if (selected) { // 横向
			contentHeight = height;
			params_layout.setMargins(contentWidth, 0, 0, 0);
			itemRects.put(index, new Rect(contentWidth, 0, contentWidth + width, height));
			contentWidth += (width + params.pageSize);

		} else {
			contentWidth = width;
			params_layout.setMargins(0, contentHeight, 0, 0);
			itemRects.put(index, new Rect(0, contentHeight, width, contentHeight + height));
			contentHeight += (height + params.pageSize);

		}
		return params_layout;
	}

	private void clearViews() {
		contentLayout.removeAllViews();
		viewCache.clear();
		itemRects.clear();
	}

	/**
	 * The view is already at its final place; the animation starts it shifted by (left, top) and
	 * slides it back to zero over duration ms.
	 */
	private void animateView(View view, int duration, int left, int top) { // 横向和纵向一样
		TranslateAnimation translateAnimation = new TranslateAnimation(left, 0, top, 0);

		translateAnimation.setDuration(duration);
		translateAnimation.setInterpolator(new LinearInterpolator());
		view.startAnimation(translateAnimation);
	}

	/**
	 * True when the rect overlaps the range scrollOffset to scrollOffset plus viewport, edges
	 * included; the index must have a rect, since the lookup result is dereferenced.
	 */
	private boolean isItemVisible(int index) {
		Rect rect = (Rect) itemRects.get(index);
		if (params.selected) { // 横向
			if (rect.left > viewportWidth + scrollOffset || rect.right < scrollOffset) {
				return false;
			}
		} else {
			if (rect.top > viewportHeight + scrollOffset || rect.bottom < scrollOffset) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Creates, measures at natural size and adds a view for every adapter position without
	 * recycling, so layoutItem sees the items in index order.
	 */
	private void addItemViews() {
		int itemCount = adapter.getCount();
		int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < itemCount; i++) {
			View itemView = adapter.getView(i, null, contentLayout);
			itemView.measure(spec, spec);
			viewCache.put(i, itemView);
			contentLayout.addView(itemView,
					layoutItem(i, itemView.getMeasuredWidth(), itemView.getMeasuredHeight()));
		}
	}

	/**
	 * Picks a new scrollOffset that shows the target rect whole and reports it. Moving forward,
	 * the target goes to the leading edge unless that passes the end, where the offset is clamped
	 * to content size minus viewport; moving back, the offset is 0 if the target ends inside the
	 * first viewport, else the target's far edge plus pageSize meets the trailing edge.
	 */
	private void scrollToRect(Rect currentRect, Rect targetRect) {
		int animateXOffset = 0, animateYOffset = 0;
		int previousScrollOffset = scrollOffset;

		int previousScrollOffsetX; // 滚动后原焦点项的相对位置

		if (params.selected) { // 横向
			if (currentRect.left < targetRect.left) { // 右移
				// With viewport 300 and six 100-wide items spaced 10 (contentWidth 660), a target
				// at 220 gives 520 <= 660, so scrollOffset becomes 220 and both reported offsets
				// are 0.
				if (targetRect.left + viewportWidth > contentWidth) {
					scrollOffset = contentWidth - viewportWidth;
					animateXOffset = targetRect.left - scrollOffset;
					lastScrollOffset = scrollOffset;
					previousScrollOffsetX = currentRect.left - scrollOffset;
				} else {
					scrollOffset = targetRect.left;
					lastScrollOffset = targetRect.left;
					previousScrollOffsetX = 0;
					animateXOffset = 0;
				}
				if (callBack != null) {
					AnimOffset ani = new AnimOffset(previousScrollOffsetX, 0, animateXOffset, 0);
					callBack.onItemAction(2, true, ani);
				}

			} else { // 左移
				if (targetRect.right < viewportWidth) { // 适应边界情况
					scrollOffset = 0;
					lastScrollOffset = 0;
					animateXOffset = targetRect.left;
					if (currentRect.left < viewportWidth) {
						previousScrollOffsetX = currentRect.left;
					} else {
						previousScrollOffsetX = 0;
					}
				} else {
					// For a target at 220..320 with pageSize 10 and viewport 300, scrollOffset =
					// 320 + 10 - 300 = 30 and the target is reported at 220 - 30 = 190.
					scrollOffset = targetRect.right + params.pageSize - viewportWidth;
					lastScrollOffset = targetRect.right + params.pageSize - viewportWidth;
					animateXOffset = targetRect.left - scrollOffset;
					previousScrollOffsetX = 0;
				}
				if (callBack != null) {
					AnimOffset ani = new AnimOffset(previousScrollOffsetX, 0, animateXOffset, 0);
					callBack.onItemAction(0, true, ani);
				}
			}

			// The content is moved first, then animated from its old place by the offset change
			// over params.totalCount ms, so it appears to slide.
			contentLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(contentWidth,
					contentHeight, -scrollOffset, 0));
			animateView(contentLayout, params.totalCount, scrollOffset - previousScrollOffset, 0);
		}

		else { // 纵向

			if (currentRect.top < targetRect.top) { // 下移

				if (targetRect.top + viewportHeight > contentHeight) {
					scrollOffset = contentHeight - viewportHeight;
					animateYOffset = targetRect.top - scrollOffset;
					lastScrollOffset = scrollOffset;
					previousScrollOffsetX = currentRect.top - scrollOffset;
				} else {
					scrollOffset = targetRect.top;
					lastScrollOffset = targetRect.top;
					previousScrollOffsetX = 0;
					animateYOffset = 0;
				}
				if (callBack != null) {
					AnimOffset ani = new AnimOffset(0, previousScrollOffsetX, 0, animateYOffset);
					callBack.onItemAction(3, true, ani);
				}

			} else { // 上移
				if (targetRect.bottom < viewportHeight) { // 适应边界情况
					scrollOffset = 0;
					lastScrollOffset = 0;
					animateYOffset = targetRect.top;
					if (currentRect.top < viewportHeight) {
						previousScrollOffsetX = currentRect.top;
					} else {
						previousScrollOffsetX = 0;
					}
				} else {
					scrollOffset = targetRect.bottom + params.pageSize - viewportHeight;
					lastScrollOffset = targetRect.bottom + params.pageSize - viewportHeight;
					animateYOffset = targetRect.top - scrollOffset;
					previousScrollOffsetX = 0;
				}

				if (callBack != null) {
					AnimOffset ani = new AnimOffset(0, previousScrollOffsetX, 0, animateYOffset);
					callBack.onItemAction(1, true, ani);
				}
			}

			contentLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(contentWidth,
					contentHeight, 0, -scrollOffset));
			animateView(contentLayout, params.totalCount, 0, scrollOffset - previousScrollOffset);
		}

	}

	/**
	 * focusIndex and focusView change before any callback, so listeners read the new focus; an
	 * item partly outside the viewport triggers scrollToRect, otherwise the callback gets 0 or 2
	 * horizontally, 1 or 3 vertically, for backward or forward, with the scrolled flag false.
	 */
	private void moveFocus(int oldIndex, int newIndex) {
		Rect oldRect = (Rect) itemRects.get(oldIndex);
		Rect newRect = (Rect) itemRects.get(newIndex);

		focusIndex = newIndex;
		focusView = (View) viewCache.get(newIndex);

		if (params.selected) { // 横向
			int proRight = newRect.right - scrollOffset;
			int proLeft = newRect.left - scrollOffset;
			if (proLeft < 0 || proRight > viewportWidth) {
				scrollToRect(oldRect, newRect);
			} else {
				if (callBack != null) {
				
					int dir_2 = 0;
					if (oldIndex < newIndex) {
						dir_2 = 2;
					}
					// Offsets are taken relative to the last scroll position, giving the old and
					// new items' viewport coordinates.
					AnimOffset ani = new AnimOffset(oldRect.left - lastScrollOffset, oldRect.top,
							newRect.left - lastScrollOffset, newRect.top);
					callBack.onItemAction(dir_2, false, ani);
				}
			}
		} else {
			int proTop = newRect.top - scrollOffset;
			int proBottom = newRect.bottom - scrollOffset;
			if (proTop < 0 || proBottom > viewportHeight) {
				scrollToRect(oldRect, newRect);
			} else {
				if (callBack != null) {
					int dir_2 = 1;
					if (oldIndex < newIndex) {
						dir_2 = 3;
					}
					AnimOffset ani = new AnimOffset(oldRect.left, oldRect.top - lastScrollOffset,
							newRect.left, newRect.top - lastScrollOffset);
					callBack.onItemAction(dir_2, false, ani);
				}
			}
		}
	}

	public int getCount() {
		return adapter != null ? adapter.getCount() : 0;
	}

	/**
	 * params must already be set when the adapter has items, since layoutItem reads it; focus
	 * returns to item 0 and scroll to the start, while with no items focusIndex stays -1 and
	 * focusView null.
	 */
	final void rebuild() {
		reset();
		lastScrollOffset = 0;
		pendingIndex = -1;
		clearViews();
		if (adapter != null && 0 != adapter.getCount()) {
			addItemViews();
			focusIndex = 0;
			selectIndex = 0;
			focusView = (View) viewCache.get(focusIndex);
			if (hasFocus()) {
				focusView.requestFocus();

			}
		}
		contentLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(contentWidth, contentHeight,
				0, 0));

		requestLayout();
	}

	/**
	 * Zeroing content size here lets layoutItem accumulate from the origin again.
	 */
	private void reset() {
		if (focusView != null) {
			focusView.clearFocus();
		}
		focusView = null;
		focusIndex = -1;
		scrollOffset = 0;
		contentWidth = 0;
		contentHeight = 0;

	}

	/**
	 * The focused item sees each key first and only keys it declines reach navigation;
	 * non-navigation keys and moves past either end return false so a parent can handle them.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = true;
		if (focusView == null || !focusView.dispatchKeyEvent(event)) {
			if (isNavigationKey(event.getKeyCode())) {
				int keyCode = event.getKeyCode();
				int action = event.getAction();
				if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode || KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
					result = moveNext(action);
				} else if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode
						|| KeyEvent.KEYCODE_DPAD_UP == keyCode) {
					result = movePrevious(action);
				} else if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode
						|| KeyEvent.KEYCODE_ENTER == keyCode) {
					onEnterAction(action);
				}

			} else {
				result = false;
			}

		}
		return result;
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	public int getFocusIndex() {
		return focusIndex;
	}

	/**
	 * focusIndex must be a laid-out item; its window position is written into x and y.
	 */
	public void fillFocusItemParams(AbsoluteLayout.LayoutParams layoutParams) {
		View view = (View) viewCache.get(focusIndex);
		int[] loc = new int[2];
		view.getLocationInWindow(loc);
		layoutParams.x = loc[0];
		layoutParams.y = loc[1];
	}

	public boolean isAtStart() {
		return scrollOffset == 0;
	}

	/**
	 * True when content fits the viewport or scrolling sits exactly at content size minus
	 * viewport; both end cases of scrollToRect land there, e.g. last item right 650 plus pageSize
	 * 10 gives 660, and 660 - 300 = 360.
	 */
	public boolean isAtEnd() {
		boolean result;
		if (params.selected) { // 横向
			result = viewportWidth >= contentWidth || contentWidth == viewportWidth + scrollOffset;
		} else {
			result = viewportHeight >= contentHeight
					|| contentHeight == viewportHeight + scrollOffset;
		}
		return result;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (changed) {
			viewportWidth = r - l;
			viewportHeight = b - t;
		}
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// When both differ from -1, firstIndex and lastIndex replace the measured width and
		// height.
		if (this.params != null && -1 != this.params.firstIndex && -1 != this.params.lastIndex) {
			setMeasuredDimension(this.params.firstIndex, this.params.lastIndex);
		}
	}

	/**
	 * The same adapter by equals returns early without rebuilding; otherwise the observer moves to
	 * the new adapter and everything is rebuilt, even for null.
	 */
	public void setAdapter(ListAdapter listAdapter) { // 重要
		if (adapter != null) {
			if (adapter.equals(listAdapter)) {
				return;
			}
			adapter.unregisterDataSetObserver(adapterObserver);
		}
		adapter = listAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(adapterObserver);
		}
		rebuild();
	}

	public void setCallBack(TagActionListener taclistener) {
		this.callBack = taclistener;
	}

	/**
	 * With focusSelectFlag false the selected item is unfocused and selectIndex follows
	 * focusIndex; with it true selectIndex stays, the previous pending item is unfocused and the
	 * focused item becomes pending. E.g. flag true and focus 2 makes 2 pending, then focus 3
	 * unfocuses 2 and makes 3 pending. Losing focus only clears the pending item's look.
	 */
	public void setFocus(boolean focused) {
		View selectView = (View) viewCache.get(selectIndex);
		// Shadows the field; every cached view used here must be a TagImageItemView.
		View focusView = (View) viewCache.get(focusIndex);
		if (focused) {
			if (pendingIndex != -1) {
				if (focusSelectFlag) {
					((TagImageItemView) viewCache.get(pendingIndex)).setFocus(false);
					pendingIndex = -1;
				}
			}

			UploadLogger.logInfo("tag", "focusSelectFlag:" + focusSelectFlag + " mFocusedIndex:"
					+ focusIndex + " mSelectIndex:" + selectIndex);
			if (!focusSelectFlag) {
				((TagImageItemView) selectView).setFocus(false);
				selectIndex = focusIndex;
			} else {
				pendingIndex = focusIndex;
			}

			((TagImageItemView) focusView).setFocus(focused);
		} else {
			if (pendingIndex != -1) {
				((TagImageItemView) viewCache.get(pendingIndex)).setFocus(false);
			}
		}
	}

	public void resetPending() {
		pendingIndex = -1;
	}

	public void setFocusSelectFlag(boolean result) {
		focusSelectFlag = result;
	}

	public int getSelectIndex() {
		return selectIndex;
	}

	public void setFocusIndex(int fIndex) {
		focusIndex = fIndex;
		focusView = (View) viewCache.get(fIndex);
	}

	// 用于标记选中状态的项是否在显示范围内
	public boolean getSelectIsVisibility() {
		return isItemVisible(selectIndex);
	}

	/**
	 * Returns item n's slot within the viewport, its left or top minus scrollOffset divided by its
	 * own size with truncation, or -1 when not visible; e.g. left 440, scrollOffset 220, width 100
	 * gives 2, the gap is left out of the divisor, and a partly hidden item at -50 yields 0.
	 */
	public int getItemPosition(int n) {
		// 这个函数是来得到当前的控件类的引索
		Rect rect = (Rect) itemRects.get(n);
		int currentItemIndex = -1;
		if (isItemVisible(n)) { // n处的view显示了吗？
			View view = (View) viewCache.get(n);
			if (params.selected) { // 横向
				int itemRwidth = rect.right - rect.left; // Gets the real rect of the
												// item
				int currentSelectLeft = view.getLeft();

				currentSelectLeft = currentSelectLeft - scrollOffset;

				currentItemIndex = currentSelectLeft / itemRwidth; // Gets the real
																// item index
			} else {
				int itemRheight = rect.bottom - rect.top;
				int currentSelectTop = view.getTop();

				currentSelectTop = currentSelectTop - scrollOffset;

				currentItemIndex = currentSelectTop / itemRheight;
			}

		}
		return currentItemIndex;

	}
}
