package com.quadarix.baseView.mv;

import android.content.Context;

/**
 * Small tile of the MV first page: the singer poster cell, sized by the tile layout (240x150).
 */
public class ShortVideoItem extends SingerPosterItem {

	public ShortVideoItem(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
	}
}
