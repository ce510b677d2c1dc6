/*
 * Acts only on tag actions 0 and 2 that carry an offset. It syncs the select mark when the list
 * shows it and has focus, applies the tag style, and animates the tag focus horizontally from
 * offset.fromX to offset.toX.
 */
package com.quadarix.baseView;

import com.quadarix.data.AnimOffset;

class TagSelectListener implements TagActionListener {
	final HorizontalTagImageListView owner;

	TagSelectListener(HorizontalTagImageListView owner) {
		this.owner = owner;
	}

	public void onItemAction(int type, boolean hasFocus, AnimOffset offset) {
		switch (type) {
		case 0:
		case 2:
			if (null!=offset) {
				if (owner.list.getSelectIsVisibility()&&hasFocus) {
					owner.syncSelectMark();
				}
				owner.setContentTagSelectStyle(type);
				owner.animateTagFocus(offset.fromX, 0.0F, offset.toX, 0.0F);
			}
			break;
		}
	}
}
