package com.quadarix.baseView.mv;

/**
 * Page and focus-edge events of the singer grid: an action code and a page index, with the codes
 * of ItemActionListener (5 page switched, 2/3 page settled, edges with page -1).
 */
public interface MvActionListener {
	void onGridAction(int actionCode, int pageIndex);
}
