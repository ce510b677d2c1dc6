/*
 * Moves the tag highlight when the tag list reports action 1 or 3 with a position, animating it
 * vertically from fromY to toY. If enter was pressed while the selection is visible, the highlight
 * is reset before the move; a null position leaves it untouched.
 */
package com.quadarix.mv;

import com.quadarix.baseView.TagActionListener;
import com.quadarix.data.AnimOffset;

class ProgramListSelectListener implements TagActionListener {
	final ProgramListActivity activity;

	ProgramListSelectListener(ProgramListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemAction(int actionId, boolean enterPressed, AnimOffset position) {
		switch (actionId) {
		case 1:
		case 3:
			if (position != null) {
				if (activity.tagListView.getView().getSelectIsVisibility()
						&& enterPressed) {
					activity.resetHighlight();
				}
				activity.moveHighlight(0.0F, position.fromY, 0.0F,
						position.toY);
			 }
			break;
		default:
			break;
		}
	}
}
