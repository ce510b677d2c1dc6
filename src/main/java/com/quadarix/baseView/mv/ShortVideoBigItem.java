package com.quadarix.baseView.mv;

import android.content.Context;

/**
 * Big tile of the MV first page: the singer poster cell, sized by the tile layout (491x310).
 */
public class ShortVideoBigItem extends SingerPosterItem {

	public ShortVideoBigItem(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
	}
}
