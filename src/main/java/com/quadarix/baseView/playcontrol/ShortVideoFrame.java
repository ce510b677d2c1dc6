/*
 * FrameLayout that passes each size change to an optional SizeChangedListener after the
 * framework's own handling. Nothing is forwarded while no listener is set, and setting a new one
 * replaces the previous one.
 */
package com.quadarix.baseView.playcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShortVideoFrame extends FrameLayout{
	
	private SizeChangedListener listener;
	
	public ShortVideoFrame(Context context) {
		super(context);
	}
	
	public ShortVideoFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ShortVideoFrame(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	super.onSizeChanged(w, h, oldw, oldh);
    	if(listener!=null){
    		listener.onSizeChanged(w, h, oldw, oldh);
    	}
    }
    
    public void setListener(SizeChangedListener listener){
    	this.listener=listener;
    }
	
}
