package com.quadarix.baseView.mv;

import com.quadarix.data.ProgramItem;

/**
 * Callbacks from CollectListView: focus leaving the list (true = up to the tags, false = down to
 * the delete button), a favourite chosen, and the list changed after a delete.
 */
public interface CollectCustomListener {
	void onFocusChange(boolean gainFocus);

	void onItemClick(ProgramItem item);

	void onTopEdge();
}
