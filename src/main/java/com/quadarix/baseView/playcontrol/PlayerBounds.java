/*
 * Rectangle in pixels for the small playback window.
 */
package com.quadarix.baseView.playcontrol;

public class PlayerBounds {
	//播放边框的定义
	public int width;
	public int height;
	public int left;
	public int top;

}
