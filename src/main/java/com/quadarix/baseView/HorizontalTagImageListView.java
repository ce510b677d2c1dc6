/*
 * Wraps a TagImageListView with previous and next page arrows and two marker images, a select mark
 * and a focus mark. Each marker's leftMargin is scaled from 6 + slot * 192. Key events go to the
 * list: code 21 and right key-downs start a 500 ms RepeatTimer with focusListener, and a down
 * key-down stops it; getKeyProtected reports whether it runs. The list calls back through
 * pageListener, installed in setParams. contentIndex, recorded by setSelectIndex, is compared with
 * the list's focus and select indexes to decide when the select mark shows.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.quadarix.app.ScreenScaler;
import com.quadarix.data.RepeatTimer;
import com.quadarix.data.TimerCallback;
import com.quadarix.mv.R;
import com.quadarix.util.PageState;
import com.quadarix.app.UploadLogger;

public class HorizontalTagImageListView extends LinearLayout {
	private View prevPage;
	private View nextPage;
	private ImageView selectMark = null;
	private ImageView focusMark = null;
	TagImageListView list = null;
	/**
	 * Set by setFocus when the selection is not the first tag. animateTagFocus clears it and snaps
	 * the focus mark to the start, and updateTagMark also reads it.
	 */
	private boolean awaitingFocus = false;
	/**
	 * Makes the next qualifying updateTagMark compute x from the focus index instead of the item's
	 * window position; it is cleared once used.
	 */
	private boolean restoreIndex = false;
	TagActionListener callback = null;
	private RepeatTimer keyRepeat;
	private int contentIndex = 0;
	private TimerCallback focusListener = new TagFocusListener(this);
	private TagActionListener pageListener = new TagSelectListener(this);

	public HorizontalTagImageListView(Context context) {
		super(context);
		initViews();
	}

	public HorizontalTagImageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**
	 * fillAfter keeps the focus mark at the end of its 120 ms translation.
	 */
	final void animateTagFocus(float fromX, float fromY, float toX, float toY) {
		if (awaitingFocus) {
			awaitingFocus = false;
			updateTagMark(true, true);
		}

		Animation animation = new TranslateAnimation(fromX, toX, fromY, toY);
		animation.setDuration(120);
		animation.setFillAfter(true);
		focusMark.startAnimation(animation);
	}

	/**
	 * With atStart, the chosen mark sits at scaled 6. Otherwise x is either the index formula,
	 * e.g. index 2 gives scaleByRatio(390), or the focused item's window x minus the list's window
	 * x plus scaled 6. The index formula is used when restoreIndex is set or when the condition
	 * fails, as for index 0.
	 */
	private void updateTagMark(boolean useFocusMark, boolean atStart) {
		ImageView tagView = selectMark;
		if (useFocusMark)
			tagView = focusMark;
		RelativeLayout.LayoutParams markParams = (RelativeLayout.LayoutParams) tagView.getLayoutParams();

		AbsoluteLayout.LayoutParams itemPos = new AbsoluteLayout.LayoutParams(0, 0, 0, 0);
		// fillFocusItemParams writes the focused item's layout into itemPos, and only its x is
		// used below.
		this.list.fillFocusItemParams(itemPos);

		int index;
		if (atStart) {
			index = ScreenScaler.scaleByRatio(6);
			markParams.leftMargin = index;
		} else {
			index = list.getFocusIndex();
			int[] listPos = new int[2];
			list.getLocationInWindow(listPos);
			// each tag cell is 192 wide with a 6 offset
			if (((index > 0) && (itemPos.x != ScreenScaler.scaleByRatio(64)))
					|| ((index >= 0) && (itemPos.x == ScreenScaler.scaleByRatio(64)) && awaitingFocus)) {
				if (restoreIndex) {
					itemPos.x = ScreenScaler.scaleByRatio(6 + index * 192);
					restoreIndex = false;
				} else {
					itemPos.x = itemPos.x - listPos[0] + ScreenScaler.scaleByRatio(6);
				}
			} else {
				itemPos.x = ScreenScaler.scaleByRatio(6 + index * 192);
			}
			markParams.leftMargin = itemPos.x;
		}
		tagView.setLayoutParams(markParams);
	}

	private void initViews() {
		// Inflates with this as root, so the children are attached to this layout.
		View root = LayoutInflater.from(getContext()).inflate(R.layout.view_horizontal_tagimage_list, this);
		prevPage = root.findViewById(R.id.view_horizontal_tagImage_prev_page);
		nextPage = root.findViewById(R.id.view_horizontal_tagImage_next_page);
		selectMark = (ImageView) root.findViewById(R.id.list_shortvideo_tag_select);
		focusMark = (ImageView) root.findViewById(R.id.list_shortvideo_tag_focus);
		list = (TagImageListView) root.findViewById(R.id.view_horizontal_tagImageList);
		prevPage.setVisibility(View.INVISIBLE);
		nextPage.setVisibility(View.INVISIBLE);
		// Both marks start hidden until setAdapter or setFocus shows them.
		setTagFocusShow(false);
		keyRepeat = new RepeatTimer();
	}

	private void updatePageArrows() {
		if (list.isAtStart()) {
			prevPage.setVisibility(View.INVISIBLE);
		} else {
			prevPage.setVisibility(View.VISIBLE);
		}
		if (list.isAtEnd()) {
			nextPage.setVisibility(View.INVISIBLE);
		} else {
			nextPage.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A negative on-screen slot means the selected tag is off screen, and the mark is left where
	 * it was; slot 1, for example, gives scaleByRatio(198).
	 */
	final void syncSelectMark() {
		RelativeLayout.LayoutParams markParams = (RelativeLayout.LayoutParams) selectMark.getLayoutParams();
		int selection = list.getSelectIndex();
		int screen = list.getItemPosition(selection);
		if (screen >= 0) {
			markParams.leftMargin = ScreenScaler.scaleByRatio(6 + screen * 192);
			selectMark.setLayoutParams(markParams);
		}
	}

	/**
	 * Type 0: focus on contentIndex fires focusListener.onTick directly, and focus one left of it
	 * shows the select mark. Type 2: focus on contentIndex refocuses the list, and focus past it
	 * hides the mark. Other types do nothing.
	 */
	final void setContentTagSelectStyle(int type) {
		int index = this.list.getFocusIndex();
		if (type == 0) {
			UploadLogger.logInfo("tag", "left index:" + index + " contentIndex:" + contentIndex);
			if (index == contentIndex) {
				this.focusListener.onTick();
			} else {
				index++;
				if (index == contentIndex) {
					selectMark.setVisibility(View.VISIBLE);
					this.list.setFocusSelectFlag(true);
				}
			}
		} else if (type == 2) {
			UploadLogger.logInfo("tag", "right index:" + index + " contentIndex:" + contentIndex);
			if (index == contentIndex) {
				list.setFocus(true);
			} else if (index > contentIndex) {
				list.setFocusSelectFlag(false);
				selectMark.setVisibility(View.INVISIBLE);
			}
		}
	}

	private void setTagFocusShow(boolean visible) {
		if (visible) {
			focusMark.setVisibility(View.VISIBLE);
		} else {
			selectMark.setVisibility(View.INVISIBLE);
			focusMark.setVisibility(View.INVISIBLE);
		}
	}

	public void resetState() {
		this.list.setFocusSelectFlag(false);
		this.list.resetPending();
	}

	public void setAdapter(ListAdapter adapter, int itemCount) {
		if (adapter.getCount() > 0) {
			setTagFocusShow(true);
		}
		this.list.setAdapter(adapter);
		// itemCount is the threshold for the next arrow, e.g. 10 entries with itemCount 6 shows
		// it; the arrow is never hidden here.
		if (adapter.getCount() > itemCount) {
			nextPage.setVisibility(View.VISIBLE);
		}
	}

	public void setParams(PageState paramTagState, TagActionListener tagActionListener) {
		this.list.setCallBack(this.pageListener);
		// Marks the caller's PageState as selected before handing it to the list; the outer
		// listener is stored last.
		paramTagState.selected = true;
		this.list.setParams(paramTagState);
		updatePageArrows();
		this.callback = tagActionListener;
	}

	public void syncFocusIndex() {
		int index = this.list.getSelectIndex();
		if (index == contentIndex) {
			this.list.setFocusIndex(index);
			this.list.setFocusSelectFlag(false);
		}
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_DOWN:
				this.keyRepeat.stop();
				break;
			case 21:
				this.keyRepeat.start(500, this.focusListener);
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				int index = list.getFocusIndex();
				int selectIndex = list.getSelectIndex();
				// Right on the last entry while it is also selected is consumed here, e.g. count 5
				// with focus and select at 4; the list never sees it and the timer does not start.
				if(index+1==list.getCount()&&index==selectIndex){
					return true;
				}
				this.keyRepeat.start(500, this.focusListener);
				break;
			}
		}
		boolean status = this.list.dispatchKeyEvent(event);
		// The arrows are refreshed only when the list consumed the key.
		if (status) {
			updatePageArrows();
		}
		return status;
	}

	public boolean getKeyProtected() {
		return keyRepeat.isRunning();
	}

	public TagImageListView getView() {
		return list;
	}

	public void setFocus(boolean focus) {
		list.setFocus(focus);
		if (focus) {
			boolean atStart;
			// Selection 0 pins the focus mark to the start. Otherwise awaitingFocus makes the
			// first animateTagFocus snap it there, and it is placed from the list for now.
			if (list.getSelectIndex() == 0) {
				atStart = true;
			} else {
				awaitingFocus = true;
				atStart = false;
			}
			updateTagMark(true, atStart);
			focusMark.setVisibility(View.VISIBLE);
			focusMark.setVisibility(View.VISIBLE);
			selectMark.setVisibility(View.INVISIBLE);
		} else {
			// clearAnimation drops the fill-after translation before the mark is hidden.
			focusMark.clearAnimation();
			focusMark.setVisibility(View.INVISIBLE);
			selectMark.setVisibility(View.VISIBLE);
		}
	}

	public void setSelectIndex(int index) {
		list.setFocusIndex(index);
		// Set before the call so the select mark is placed by the index formula, and set again
		// after because updateTagMark may clear it; contentIndex is recorded last.
		restoreIndex = true;
		updateTagMark(false, false);
		restoreIndex = true;
		this.contentIndex = index;
	}

	public void setShowArrow(boolean show) {
		if (show) {
			updatePageArrows();
		} else {
			prevPage.setVisibility(View.INVISIBLE);
			nextPage.setVisibility(View.INVISIBLE);
		}
	}
}
