package com.quadarix.baseView;

import com.quadarix.data.AnimOffset;
import com.quadarix.data.ItemResultListener;

class PosterSelectListener implements ItemResultListener {
	final ListPosterLayoutView owner;

	PosterSelectListener(ListPosterLayoutView owner) {
		this.owner = owner;
	}

	/**
	 * A null offset means no item lies that way. The edge goes to the page listener with index -1,
	 * or the wall pages back or forward. verticalMove changes which action codes mean which edge.
	 */
	public void onResult(int action, AnimOffset offset) {
		int pageIndex = owner.currentPage;
		if (owner.verticalMove) {
			switch (action) {
			case 0:
			case 2:
				if (null==offset) {
					if (null!=owner.onPageChangedChangeListener) {
						owner.onPageChangedChangeListener.onAction(action, -1);
					}
					return;
				}
				break;
			case 1:
				if (null==offset) {
					owner.pageBackward(action);
					return;
				}
				break;
			case 3:
				if (null==offset) {
					owner.pageForward(action);
					// For example, currentPage 4 with dataCount 5: on the last page a focus cell
					// past its posters sets the reset-select flag, so the slide's end focuses the
					// last poster.
					if ((owner.currentPage+1)==owner.dataCount) {
						owner.getIsResetFocusSelect();
					}
					return;
				}
				break;
			}
		} else {
			switch (action) {
			case 0:
				if (null==offset) {
					owner.pageBackward(action);
					return;
				}
				break;
			case 1:
			case 3:
				if (null==offset) {
					if (null!=owner.onPageChangedChangeListener) {
						owner.onPageChangedChangeListener.onAction(action, -1);
					}
					return;
				}
				break;
			case 2:
				if (null==offset) {
					owner.pageForward(action);
					if ((owner.currentPage+1)==owner.dataCount) {
						owner.getIsResetFocusSelect();
					}
					return;
				}
				break;
			}
		}
		// List focus is off while slideFocusTo runs and back on afterwards.
		owner.setListFocus(false);
		owner.slideFocusTo(offset.fromX, offset.fromY,
				offset.toX, offset.toY, 30);
		owner.setListFocus(true);
	}
}
