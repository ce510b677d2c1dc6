/*
 * A tag item that shows either a scrolling full title (type 0) or an icon with a short title (type
 * 1); setItem switches visibility between them. setFocus swaps the icon between the two stored
 * drawables for type 1, or toggles the scrolling title otherwise. It also resizes and recolours
 * whichever text is active: 32 scaled units when focused, 28 when not. setFocus depends on the
 * type and drawables stored by setItem.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.app.ScreenScaler;
import com.quadarix.mv.R;

public class TagImageItemView extends AbsoluteLayout {

	private Context context; 
	private ImageView icon = null;
	private TextView iconTitle = null;
	private ScrollingTextView scrollingTitle = null;
	private int normalIconRes = 0;
	private int focusIconRes = 0;
	
	private int itemType = 0; // 0 全称标签   1  带icon标签
	
	public TagImageItemView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}
	
	/** 初始化各个基本view */
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_tagimage_item, this, true);
        
        icon = (ImageView)view.findViewById(R.id.tagImgItem_icon);
        iconTitle = (TextView)view.findViewById(R.id.tagImgItem_iconTitle);
        scrollingTitle = (ScrollingTextView) view.findViewById(R.id.tagImgItem_title);
	}
	
	/**
	 * 调整图标左边距并使标题居中
	 */
	public void adjustLayout() {
		
		// The cast requires the icon's parent in the inflated layout to be a RelativeLayout.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) icon.getLayoutParams();
		params.leftMargin = ScreenScaler.scaleByRatio(30);
		icon.setLayoutParams(params);
		
		scrollingTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
	}
	
	/**
	 * 设置数据项属性
	 */
	public void setItem(int type, String title, int normalImgId, int focusImgId) {
		// Types other than 0 and 1 are stored but change no views, and setFocus then treats them
		// like type 0.
		itemType = type;
		if (itemType == 1) {
			scrollingTitle.setVisibility(View.INVISIBLE);
			icon.setVisibility(View.VISIBLE);
			iconTitle.setVisibility(View.VISIBLE);
			
			normalIconRes = normalImgId;
			focusIconRes = focusImgId;
			icon.setBackgroundResource(normalIconRes);
			
			iconTitle.setText(title);
		} else if (itemType == 0) {
			icon.setVisibility(View.INVISIBLE);
			iconTitle.setVisibility(View.INVISIBLE);		
			scrollingTitle.setVisibility(View.VISIBLE);
			
			scrollingTitle.setText(title);
		}
	}
	
	
	/**
	 * 设置焦点
	 */
	 public void setFocus(boolean focus) {

		if (focus) {
			TextView textView;
			// Type 1 swaps in the focus drawable that setItem saved; unfocusing restores the
			// normal one.
			if (itemType == 1) {
				icon.setBackgroundResource(focusIconRes);
				textView = iconTitle;
			} else {
				scrollingTitle.setFocus(true);
				textView = scrollingTitle;
			}
			ScreenScaler.getInstance(getContext());
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					ScreenScaler.scaleByRatio(32));
			textView.setTextColor(getResources().getColor(
					R.color.color_tagImage_title_focus));
		} else {
			TextView textView;
			if (itemType == 1) {
				icon.setBackgroundResource(normalIconRes);
				textView = iconTitle;
			} else {
				scrollingTitle.setFocus(false);
				textView = scrollingTitle;
			}
			
			ScreenScaler.getInstance(getContext());
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					ScreenScaler.scaleByRatio(28));
			textView.setTextColor(getResources().getColor(
					R.color.color_tagImage_title_normal));
		}
	 }
}
