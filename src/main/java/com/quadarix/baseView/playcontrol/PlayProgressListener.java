/*
 * Callbacks fired when the progress bar hides.
 */
package com.quadarix.baseView.playcontrol;

public interface PlayProgressListener{
	//进度条隐藏时回调定位的目标进度
	public void onNextProgress(int position);
	//进度条隐藏后回调
	public void onFinished();
}
