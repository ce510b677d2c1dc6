/*
 * Maps player lifecycle events onto VodPlayView: start hides the caller's UI, pause is reported as
 * failure, stop reports the result then shows the UI, and release returns to the small window.
 */
package com.quadarix.baseView.playcontrol;

import com.quadarix.app.PlayResult;
import com.quadarix.vodplay.PlaybackLifecycleListener;

class VodPlayCallback implements PlaybackLifecycleListener {
	private final VodPlayView handlerView;

	VodPlayCallback(VodPlayView pView) {
		this.handlerView = pView;
	}
	@Override
	public void onStart() {
		if(handlerView.listener!=null){
			handlerView.listener.onHide();
		}
	}
	
	@Override
	public void onPause() {
		if(handlerView.listener!=null){
			handlerView.listener.onFail();
		}
	}
	
	@Override
	public void onStop() {
		// Reports playEnd only if the view is still active, so a result already sent by setStarted
		// is not repeated.
		handlerView.reportResult(PlayResult.playEnd);
		if(handlerView.listener!=null){
			handlerView.listener.onShow();
		}
	}
	
	@Override
	public void onRelease() {
		handlerView.setScaleMode(false);
	}
}
