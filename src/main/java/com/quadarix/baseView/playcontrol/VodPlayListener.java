/*
 * Callbacks from VodPlayView and VodPlayCallback about scale and playback state.
 */
package com.quadarix.baseView.playcontrol;

public interface VodPlayListener{
	//当模式交换时
	public void onScaleChanged(boolean isLargeMode);
	//播放开始时回调，用于提醒隐藏界面
	public void onHide();
	//播放停止后回调
	public void onShow();
	//视频播放失败
	public void onFail();
	
}
