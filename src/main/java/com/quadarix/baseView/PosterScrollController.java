/*
 * Drives a horizontally scrolling strip of poster views inside an ExhibitionView. It tracks a
 * playing index, the item handed to ItemCallback, and a selected index, the D-pad highlight.
 * onAttached must come first and adds the strip and focus frame; onResized, onStateChanged,
 * onKeyEvent and onDetached then require that same container. Poster views exist only for the
 * visible scroll window: recycleOutOfRange returns the others to the HistoryMap pool, and
 * addItemViews reuses or creates views for the new window. Each selection move pauses the
 * TagPager's auto-loading and posts refreshTask a second later, which turns it back on and rebinds
 * the window.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.AbsoluteLayout.LayoutParams;

import com.quadarix.app.PanelDimens;
import com.quadarix.app.ScreenScaler;
import com.quadarix.baseCtrl.ShortPausePosterView;
import com.quadarix.data.ProgramItem;
import com.quadarix.exhibition.ExhibitionListener;
import com.quadarix.exhibition.ExhibitionView;
import com.quadarix.exhibition.HistoryMap;
import com.quadarix.mv.R;

import java.util.Iterator;
import java.util.Map;

class PosterScrollController implements ExhibitionListener {
	Handler handler;
	/**
	 * Shared with AutoAdvanceListener and RefreshRunnable. moveFocus removes and reposts it, so
	 * rapid key presses leave only one pending refresh.
	 */
	Runnable refreshTask = new RefreshRunnable(this);
	/**
	 * Maps an item index to its attached poster view. push stores detached views and pop hands one
	 * back for reuse; a null from pop is treated as an empty pool.
	 */
	HistoryMap viewCache;
	/**
	 * Item being played; its poster is marked through bind and setState.
	 */
	private int playingIndex;
	/**
	 * D-pad highlight; it can differ from playingIndex until Enter or centre is pressed.
	 */
	private int selectedIndex;
	private ItemCallback listener;
	private ExhibitionView container;
	private boolean attached = true;
	/**
	 * Becomes true once a positive size is known. Layout and focus display wait for it.
	 */
	private boolean ready;
	boolean focused;
	private int visibleWidth;
	private int visibleHeight;
	TagPager dataSource;
	AbsoluteLayout listLayout;
	private int itemCount;
	/**
	 * Right edge of the last poster: one stride per item, less one stride, plus one poster width.
	 * For example, 10 items with stride 100 and width 90 give 990.
	 */
	private int contentWidth;
	private int itemHeight;
	/**
	 * The strip's layout x is kept at -scrollX, so an item's x minus scrollX is its position in
	 * the window.
	 */
	private int scrollX;
	View focusView;
	private View indicator;
	Animation focusAnimation;
	private String category;
	private Context context;

	/**
	 * itemCount is read only here, from the data source's total. The load callback is registered
	 * before the views are built.
	 */
	public PosterScrollController(Context context, TagPager dataSource,
			View indicator, ItemCallback listener) {
		this.context = context;
		this.category = "mv";
		this.playingIndex = 0;
		this.indicator = indicator;
		this.listener = listener;
		this.dataSource = dataSource;
		this.itemCount = this.dataSource.getTotalCount();
		this.handler = new Handler();
		dataSource.setCallback(new AutoAdvanceListener(this));
		initViews();
	}

	/**
	 * Ensures each index from start to end inclusive has a bound poster. A cached index keeps its
	 * view; otherwise a pooled view, or a new screen-scaled one, is added at the item's strip
	 * position. Every view is rebound, and missing items get an empty icon and title, so the
	 * playing and selected marks follow the current indices.
	 */
	private void addItemViews(int start, int end) {
		for (int index = start; index <= end; ++index) {
			ShortPausePosterView itemView;
			if (viewCache.containsKey(index)) {
				itemView = (ShortPausePosterView) viewCache.get(index);
			} else {
				// reuse a cached view or create a new one
				itemView = (ShortPausePosterView) viewCache.pop();
				if (null == itemView) {
					itemView = new ShortPausePosterView(context);
					ScreenScaler.getInstance(context).scaleView(itemView);
				}
				LayoutParams layoutParams = itemLayoutParams(index);
				this.listLayout.addView(itemView, layoutParams);
			}

			ProgramItem item = getItem(index);
			if (null == item) {
				item = new ProgramItem();
				item.icon = "";
				item.title = "";
			}
			itemView.bind(item.icon, this.category, index == this.playingIndex, item.title);
			itemView.setFocus(index == this.selectedIndex);
			viewCache.put(index, itemView);
		}
	}

	private void initViews() {
		this.viewCache = new HistoryMap();
		this.ready = false;
		this.focused = false;
		this.selectedIndex = this.playingIndex;
		this.scrollX = 0;
		this.listLayout = new AbsoluteLayout(context);
		this.contentWidth = this.itemCount * (PanelDimens.panelHeight + PanelDimens.panelInset)
				+ (PanelDimens.panelTop - PanelDimens.panelHeight - PanelDimens.panelInset);
		this.itemHeight = PanelDimens.panelWidth;

		this.focusView = new View(context);
		this.focusView
				.setBackgroundResource(R.drawable.shortvideo_selectfocus);
		this.focusView.setVisibility(View.INVISIBLE);
		this.focusAnimation = new AlphaAnimation(0, 1);
		this.focusAnimation.setDuration(100);
	}

	/**
	 * No views are built for an empty list. A negative scroll builds every item; otherwise the
	 * range runs from pageOf(scroll) to pageOf(scroll + visibleWidth).
	 */
	private void refreshVisibleRange(int scroll) {
		int start;
		int end;
		if (0 == this.itemCount) {
			return;
		}
		if (0 > scroll) {
			start = 0;
			end = this.itemCount - 1;
		} else {
			start = pageOf(scroll);
			end = pageOf(visibleWidth + scroll);
		}
		addItemViews(start, end);
	}

	/**
	 * Scrolls only when the target leaves the window. Moving right puts the target's left edge at
	 * the window's left, capped so the content end meets the window end. Moving left puts the
	 * target's right edge at the window's right, floored at 0.
	 */
	private void moveFocus(int from, int to) {
		this.selectedIndex = to;
		// Auto-loading stays off while keys keep coming; refreshTask turns it back on one second
		// after the last move.
		this.dataSource.setAutoLoad(false);
		this.handler.removeCallbacks(refreshTask);
		this.handler.postDelayed(refreshTask, 1000);

		LayoutParams toLayoutParams = itemLayoutParams(to);
		if (from < to
				&& visibleWidth < toLayoutParams.x + toLayoutParams.width
						- scrollX) {
			LayoutParams layoutParams = (LayoutParams) listLayout
					.getLayoutParams();
			int oldScrollX = scrollX;
			// Example with window 500, stride 100, width 90 and contentWidth 990: moving to index
			// 5 at x 500 gives 500 + 500 > 990, so scrollX becomes 990 - 500 = 490.
			if (contentWidth < toLayoutParams.x + visibleWidth) {
				scrollX = contentWidth - visibleWidth;
			} else {
				scrollX = toLayoutParams.x;
			}
			// Recycling uses the old offset, so views outside the old window go to the pool first
			// and the new window can then reuse them.
			recycleOutOfRange(oldScrollX);
			refreshVisibleRange(scrollX);
			layoutParams.x = -scrollX;
			listLayout.setLayoutParams(layoutParams);
			// The strip already sits at its new x; the animation starts at the offset difference
			// and ends at 0, so it seems to slide from where it was.
			Animation animation = new TranslateAnimation(scrollX - oldScrollX,
					0, 0, 0);
			animation.setDuration(100);
			listLayout.startAnimation(animation);
		}

		// Continuing the example from scrollX 490, moving left to index 4 at x 400 gives 400 + 90
		// - 500 < 0, so scrollX becomes 0.
		if (to < from && toLayoutParams.x - scrollX < 0) {
			LayoutParams layoutParams = (LayoutParams) listLayout
					.getLayoutParams();
			int oldScrollX = scrollX;
			if (toLayoutParams.x + toLayoutParams.width - visibleWidth < 0) {
				scrollX = 0;
			} else {
				scrollX = toLayoutParams.x + toLayoutParams.width
						- visibleWidth;
			}
			recycleOutOfRange(oldScrollX);
			refreshVisibleRange(scrollX);
			layoutParams.x = -scrollX;
			listLayout.setLayoutParams(layoutParams);
			Animation animation = new TranslateAnimation(scrollX - oldScrollX,
					0, 0, 0);
			animation.setDuration(100);
			listLayout.startAnimation(animation);
		}

		// focusView
		LayoutParams focusParams = (LayoutParams) focusView.getLayoutParams();
		int oldFocusX = focusParams.x;
		// Frame and indicator are placed in window coordinates by subtracting scrollX; the
		// indicator is centred over the poster's width.
		focusParams.x = toLayoutParams.x - scrollX + PanelDimens.panelPadding;
		focusView.clearAnimation();
		focusView.setLayoutParams(focusParams);
		focusView.setVisibility(View.INVISIBLE);

		LayoutParams indParams = (LayoutParams) indicator.getLayoutParams();
		indParams.x = toLayoutParams.x + (PanelDimens.panelTop - indParams.width) / 2 - scrollX;
		indicator.setLayoutParams(indParams);

		// animate or focus or bringToFront
		if (this.focused) {
			Animation animation = new TranslateAnimation(oldFocusX - focusParams.x, 0, 0, 0);
			animation.setDuration(100);
			animation.setAnimationListener(new FocusSwitchListener(this, from, to));
			indicator.startAnimation(animation);
		} else {
			ShortPausePosterView v1 = (ShortPausePosterView) viewCache.get(from);
			v1.setFocus(false);

			ShortPausePosterView v2 = (ShortPausePosterView) viewCache.get(to);
			v2.setFocus(this.focused);
			v2.bringToFront();

			listLayout.invalidate();
		}
	}

	/**
	 * Lays out strip, frame and indicator around the playing item from scratch. If that item
	 * crosses the window's right edge, the strip scrolls as in a right move; otherwise it resets
	 * to offset 0. It then builds the window, posts refreshTask at once, and shows the frame and
	 * selected highlight according to focused.
	 */
	private void relayout() {
		// listLayout, focusView
		LayoutParams listParams = (LayoutParams) this.listLayout.getLayoutParams();
		LayoutParams focusParams = (LayoutParams) this.focusView.getLayoutParams();
		LayoutParams indParams = (LayoutParams) indicator.getLayoutParams();
		LayoutParams toLayoutParams = itemLayoutParams(playingIndex);
		if (visibleWidth < toLayoutParams.x + toLayoutParams.width
				- scrollX) {
			if (contentWidth < toLayoutParams.x + visibleWidth) {
				scrollX = contentWidth - visibleWidth;
			} else {
				scrollX = toLayoutParams.x;
			}
			listParams.x = -scrollX;
		} else {
			scrollX = 0;
			listParams.x = 0;
		}
		focusParams.x = toLayoutParams.x + PanelDimens.panelPadding - scrollX;

		indParams.x = toLayoutParams.x+(PanelDimens.panelTop-indParams.width)/2-scrollX;
		this.listLayout.setLayoutParams(listParams);
		this.focusView.setLayoutParams(focusParams);
		this.indicator.setLayoutParams(indParams);

		refreshVisibleRange(scrollX);
		handler.post(refreshTask);

		// focused
		ShortPausePosterView view = (ShortPausePosterView) viewCache.get(selectedIndex);
		if (null != view) {
			view.setFocus(focused);
		}
		if (this.focused) {
			focusView.setVisibility(View.VISIBLE);
		} else {
			focusView.setVisibility(View.INVISIBLE);
		}
	}

	private boolean isNavigationKey(int keyCode) {
		boolean result;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			result = true;
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	/**
	 * Divides an x offset by the stride; an exact multiple counts as the end of the previous item,
	 * and the result is clamped to 0 through itemCount - 1. With stride 100, 250 gives 2, 300
	 * gives 2, 0 gives 0, and offsets past the content give the last index.
	 */
	private int pageOf(int rangeStart) {
		int stride = PanelDimens.panelHeight
				+ PanelDimens.panelInset;
		int index = rangeStart / stride;
		if (0 == rangeStart % stride) {
			--index;
		}
		if (0 > index) {
			index = 0;
		}
		if (index >= itemCount) {
			index = itemCount - 1;
		}
		return index;
	}

	/**
	 * Used by AutoAdvanceListener and RefreshRunnable to turn auto-loading back on and rebind the
	 * current window's posters.
	 */
	final void refreshRange() {
		dataSource.setAutoLoad(true);
		refreshVisibleRange(scrollX);
	}

	/**
	 * An item sits at x = index * stride and y 0, panelTop wide and panelWidth high; with stride
	 * 100, index 3 sits at x 300.
	 */
	private LayoutParams itemLayoutParams(int index) {
		int x = (PanelDimens.panelHeight + PanelDimens.panelInset) * index;
		return new LayoutParams(PanelDimens.panelTop, PanelDimens.panelWidth, x, 0);
	}

	/**
	 * Computes the window for the given offset the same way refreshVisibleRange does. It then
	 * removes each cached view whose index lies outside that window, pushes it to the pool and
	 * drops its mapping through the iterator.
	 */
	private void recycleOutOfRange(int scroll) {
		int start;
		int end;
		if (0 > scroll) {
			start = 0;
			end = this.itemCount-1;
		} else {
			start = pageOf(scroll);
			end = pageOf(scroll+visibleWidth);
		}

		Iterator<Map.Entry<Integer, ShortPausePosterView>> iter = viewCache
				.entries();
		while (iter.hasNext()) {
			Map.Entry<Integer, ShortPausePosterView> entry = iter.next();
			int key = entry.getKey();
			if (!(key>=start&&key<=end)) {
				ShortPausePosterView view = entry.getValue();
				listLayout.removeView(view);
				viewCache.push(view);
				iter.remove();
			}
		}
	}

	/**
	 * Out-of-range indices throw rather than return null; callers also handle a null item from the
	 * data source.
	 */
	public ProgramItem getItem(int index) {
		if (0 > index || index >= itemCount) {
			throw new RuntimeException("索引不合法");
		}
		ProgramItem result = dataSource.getItem(index);
		return result;
	}

	/**
	 * Checks the container like the other callbacks, then removes all of the container's children,
	 * the strip and focus frame included.
	 */
	public void onDetached(ExhibitionView view) {
		if (!attached || null == container || container != view) {
			throw new RuntimeException("状态不一致");
		}
		view.removeAllViews();
	}

	/**
	 * The first size marks the controller ready; later calls relayout only when width or height
	 * actually changes.
	 */
	public void onResized(ExhibitionView view, int width, int height) {
		if (!attached || null == container || container != view) {
			throw new RuntimeException("状态不一致");
		}

		if (this.ready) {
			if (this.visibleWidth != width || this.visibleHeight != height) {
				this.visibleWidth = width;
				this.visibleHeight = height;
				relayout();
			}
		} else {
			this.visibleWidth = width;
			this.visibleHeight = height;
			this.ready = true;
			relayout();
		}
	}

	/**
	 * Throws if a container is already set. A width or height of zero or less leaves the
	 * controller not ready until onResized supplies a size.
	 */
	public void onAttached(ExhibitionView view, int width, int height,
			boolean hasFocus) {
		if (!attached || null != container) {
			throw new RuntimeException("状态不一致");
		}

		this.container = view;
		this.focused = hasFocus;
		container.addView(this.listLayout, new LayoutParams(this.contentWidth,
				this.itemHeight, 0, 0));
		container.addView(this.focusView, new LayoutParams(
				PanelDimens.panelGap, PanelDimens.panelRowHeight, PanelDimens.panelPadding,
				PanelDimens.panelLeft));

		if (0 < width && 0 < height) {
			this.visibleWidth = width;
			this.visibleHeight = height;
			this.ready = true;
			relayout();
		} else {
			this.ready = false;
		}
	}

	/**
	 * Before a size is known, only the focused flag is stored; relayout applies it later.
	 */
	public void onStateChanged(ExhibitionView view, boolean hasFocus) {
		if (!attached || null == container || container != view) {
			throw new RuntimeException("状态不一致");
		}
		this.focused = hasFocus;
		if (this.ready) {
			if (hasFocus) {
				focusView.setVisibility(View.VISIBLE);
			} else {
				focusView.setVisibility(View.INVISIBLE);
			}

			ShortPausePosterView view2 = (ShortPausePosterView) viewCache.get(selectedIndex);
			if (null != view2) {
				view2.setFocus(this.focused);
				view2.bringToFront();
			}
			listLayout.invalidate();
		}
	}

	/**
	 * The old playing poster is cleared and the next page is prefetched before the end check. At
	 * the end, it returns false with nothing else changed; otherwise the listener gets the new
	 * item and the selection follows playback through moveFocus.
	 */
	public boolean moveNext() {
		ShortPausePosterView oldView = (ShortPausePosterView) viewCache.get(playingIndex);
		if (null != oldView) {
			oldView.setState(false, false);
		}

		boolean ret = true;
		int newIndex = this.playingIndex + 1;
		dataSource.prefetchNextPage(newIndex);
		if (newIndex >= itemCount) {
			ret = false;
		} else {
			ProgramItem item = getItem(newIndex);
			playingIndex = newIndex;
			if (null != item) {
				listener.onItem(item);
			}

			ShortPausePosterView view = (ShortPausePosterView) viewCache.get(playingIndex);
			if (null != view) {
				view.setState(false, true);
			}
			moveFocus(selectedIndex, playingIndex);
		}
		return ret;
	}

	/**
	 * Left and right keep the selection within 0 through itemCount - 1 and report unhandled at
	 * either end. Enter or centre on the playing item sends onItem(null); on another item, it
	 * makes that item the playing one and sends it. Key-up of navigation keys is consumed.
	 */
	public boolean onKeyEvent(ExhibitionView view, KeyEvent event) {
		if (!attached || null == container || container != view) {
			throw new RuntimeException("状态不一致");
		}

		int keyCode = event.getKeyCode();
		boolean handled;
		if (isNavigationKey(keyCode)) {
			handled = true;
			int action = event.getAction();
			if (KeyEvent.ACTION_DOWN == action
					&& KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
				if (0 < selectedIndex) {
					moveFocus(selectedIndex, selectedIndex - 1);
				} else {
					handled = false;
				}
			} else if (KeyEvent.ACTION_DOWN == action
					&& KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
				if (selectedIndex < itemCount - 1) {
					moveFocus(selectedIndex, selectedIndex + 1);
				} else {
					handled = false;
				}
			} else if (KeyEvent.ACTION_DOWN == action
					&& (KeyEvent.KEYCODE_ENTER == keyCode || KeyEvent.KEYCODE_DPAD_CENTER == keyCode)
					&& null != listener) {
				if (selectedIndex == playingIndex) {
					listener.onItem(null);
				} else {
					ProgramItem item = getItem(selectedIndex);
					// A null item consumes the key and leaves playback unchanged.
					if (null == item) {
						return true;
					}
					ShortPausePosterView oldView = (ShortPausePosterView) viewCache
							.get(playingIndex);
					if (null != oldView) {
						oldView.setState(false, false);
					}
					ShortPausePosterView newView = (ShortPausePosterView) viewCache
							.get(selectedIndex);
					if (null != newView) {
						newView.setState(true, true);
					}
					playingIndex = selectedIndex;
					listener.onItem(item);
				}
			}
		} else {
			handled = false;
		}
		return handled;
	}
}
