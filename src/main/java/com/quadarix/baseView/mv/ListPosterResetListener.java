/*
 * Timer callback that sets ListPosterLayoutViewSinger's counter back to zero on each tick.
 */
package com.quadarix.baseView.mv;

import com.quadarix.data.TimerCallback;

class ListPosterResetListener implements TimerCallback
{
	final ListPosterLayoutViewSinger singer;

	ListPosterResetListener(ListPosterLayoutViewSinger listposterlayoutviewsinger) {
		singer =listposterlayoutviewsinger;
	}
	
	@Override
	public void onTick()
	{
		singer.counter = 0;
	}

	
}
