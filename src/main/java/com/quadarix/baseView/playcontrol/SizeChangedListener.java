/*
 * Receives new and previous sizes from ShortVideoFrame.
 */
package com.quadarix.baseView.playcontrol;

public interface SizeChangedListener {
    public void onSizeChanged(int width,int height, int oldwidth,int oldheight);
}
