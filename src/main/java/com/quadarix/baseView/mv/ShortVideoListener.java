package com.quadarix.baseView.mv;

import com.quadarix.data.ProgramItem;

/**
 * Callbacks from ShortVideoLayout: a cell was chosen, or UP was pressed on a top cell.
 */
public interface ShortVideoListener {

	void onItemClick(ProgramItem item);
	
	void onTopEdge();
}
