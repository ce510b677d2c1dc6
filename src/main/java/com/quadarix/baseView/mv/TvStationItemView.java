/*
 * One station cell: an inflated layout with a background view and a name label. Focus, select and
 * normal states each set a different background drawable. Focus and select both brighten the text,
 * while normal dims it.
 */
package com.quadarix.baseView.mv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.mv.R;

public class TvStationItemView extends RelativeLayout{
  
	private View rootView;
	private View focusBg;
	private TextView nameText;
	private Context context;
	
	public TvStationItemView(Context context) {
		super(context);
		this.context =context;
		initView();
	}
	private void initView(){
		rootView =LayoutInflater.from(context).inflate(R.layout.view_tv_station_item, null);
		focusBg = rootView.findViewById(R.id.view_tv_station_bg);
		nameText = (TextView) rootView.findViewById(R.id.tv_station_name);
		setTextStyle(false);
		this.addView(rootView, new LinearLayout.LayoutParams(225,106));
	}
	
	/**
	 * 0xFFEFEFEF is the light grey at full opacity; 0x80EFEFEF is the same grey at about half
	 * opacity.
	 */
	private void setTextStyle(boolean flag){
        if(flag){
        	nameText.setTextColor(0xFFEFEFEF);
        }
        else{
        	nameText.setTextColor(0x80EFEFEF);
        }
	}
	public void setData(String title){
		nameText.setText(title);
	}
	
	public void setFocus(boolean flag){
		if(flag){
			focusBg.setBackgroundResource(R.drawable.tv_station_shape_focus);
			setTextStyle(true);
		}
		else{
			setTextStyle(false);
			focusBg.setBackgroundResource(R.drawable.tv_station_shape_normal);
		}
	}
	/**
	 * setSelect(false) and setFocus(false) both end in the normal background and dim text.
	 * Whichever style call comes last decides the look.
	 */
	public void setSelect(boolean flag){
		if(flag){
			focusBg.setBackgroundResource(R.drawable.tv_station_shape_select);
			setTextStyle(true);
		}
		else{
			focusBg.setBackgroundResource(R.drawable.tv_station_shape_normal);
			setTextStyle(false);
		}
	}
	
}
