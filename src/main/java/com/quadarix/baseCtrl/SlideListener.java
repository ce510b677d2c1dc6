package com.quadarix.baseCtrl;

import com.quadarix.data.AnimOffset;

/**
 * Reports a move in a TagLineView: the list's column, the direction (1 up, 3 down, 4 enter) and
 * the focus offsets, or null when focus stays put.
 */
public interface SlideListener {
	public void onSlide(int pos, int dir, AnimOffset offset);
}
