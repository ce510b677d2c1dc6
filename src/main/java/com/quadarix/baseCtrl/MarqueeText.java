/*
 * A TextView that scrolls its text left by posting itself as a Runnable: each run moves 2 px and
 * reschedules after 5 ms until the end of the text has come into view, then calls the
 * DismissListener. textWidth is cached by getTextWidth, on the first draw or on each isOverflowing
 * call. setMarqueeText resets the scroll, and startMarquee restarts the loop.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeText extends TextView implements Runnable {
	private DismissListener marqueeOverListener = null;
	
	public MarqueeText(Context context) {
		super(context);
	}

	public MarqueeText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private int textWidth = 0;
	private int scrollX;
	private boolean measured;

	private int getTextWidth() {
		Paint paint = getPaint();
		// The width is cached in textWidth, which run uses as its stop limit.
		textWidth = (int) paint.measureText(getText().toString());
		return textWidth;
	}

	public void setMarqueeText(String text) {
		super.setText(text);
		
		scrollX = 0;
		scrollTo(scrollX, 0);
	}
	
	public boolean isOverflowing() {
		int w = getTextWidth();
		return w > getWidth();
	}

	public void startMarquee() {
		// Clearing pending callbacks first keeps two loops from running at once, which would
		// double the speed.
		removeCallbacks(this);
		scrollX = 0;
		post(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The width is measured only on the first draw; later text changes are measured again only
		// through isOverflowing.
		if (!measured) {
			getTextWidth();
			measured = true;
		}
	}

	@Override
	public void run() {
		scrollX += 2;
		scrollTo(scrollX, 0);
		// With textWidth 500 and width 300 the loop stops once scrollX passes 200, at 202 after
		// 101 steps. The listener is called without a null check, so setMarqueeOver must be called
		// before the loop ends.
		if (scrollX > textWidth - getWidth()){
			removeCallbacks(this);
			marqueeOverListener.onDismiss();
		}else {
			postDelayed(this, 5);
		}
	}
	
	public void setMarqueeOver(DismissListener marqueeOverListener) {
		this.marqueeOverListener = marqueeOverListener;
	}
}
