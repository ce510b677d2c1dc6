/*
 * Turns a direction result from an item list into paging, a grid action or a focus move on
 * ListPosterLayoutViewSinger. A null AnimOffset means the move left the current cells. Depending
 * on orientation, one direction pages back and one pages forward. The other two directions go to
 * the event listener with -1. A non-null offset instead animates the list focus between its from
 * and to points.
 */
package com.quadarix.baseView.mv;

import com.quadarix.data.AnimOffset;
import com.quadarix.data.ItemResultListener;

class ListPosterEventAdapter implements ItemResultListener
{
	final ListPosterLayoutViewSinger singer;
	
	ListPosterEventAdapter(ListPosterLayoutViewSinger listposterlayoutviewsinger)
	{
		singer = listposterlayoutviewsinger;
	}
	
	@Override
	public void onResult(int ret, AnimOffset animOffset) 
	{
		final int page = singer.currentPage;
		if (singer.orientation == 0) {
			// Orientation 0 reports 0 and 2 to the listener, pages back on 1 and pages forward on
			// 3.
			switch (ret) {
			
				case 0:
				case 2:
					if (animOffset == null) {
						if (singer.eventListener != null) {
							singer.eventListener.onGridAction(ret, -1);
						}
						return;
					}
					break;
				case 1:
					if (animOffset == null)
					{
						singer.pageBackward(ret);
						return;
					}
					break;
				case 3: 
					if (animOffset == null) {
						singer.pageForward(ret);
						// After paging forward onto the last page, a set resetFocusSelect flag is
						// cleared. For example, with pageCount 5 this happens once currentPage is
						// 4.
						if ((singer.currentPage + 1) == singer.pageCount) {
							if (singer.getIsResetFocusSelect()) {
								singer.resetFocusSelect = false;
							}
						}
						return;
					}
					break;
				default:
					break;
			}
		} 
		else if (singer.orientation == 1){
			switch (ret) {
				
				case 0:
					if (animOffset == null) {
						singer.pageBackward(ret);
						return;
					}
					break;

				case 1:
				case 3:
					if (animOffset == null) {
						if (singer.eventListener != null) {
							singer.eventListener.onGridAction(ret, -1);
						}
						return;
					}
					break;
				case 2:
					if (animOffset == null) {
						singer.pageForward(ret);
						if ((singer.currentPage + 1) == singer.pageCount) {
							if (singer.getIsResetFocusSelect()) {
								singer.resetFocusSelect = false;
							}
						}
						return;
					}
					break;
				default:
					break;

			}
		}
		// List focus is switched off while moveFocus runs its 100 ms animation, and is switched
		// back on afterwards.
		singer.setListFocus(false);
		singer.moveFocus(animOffset.fromX, animOffset.fromY, animOffset.toX, animOffset.toY, 100);
		singer.setListFocus(true);
	}
}
