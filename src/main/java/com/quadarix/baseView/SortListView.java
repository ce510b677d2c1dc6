/*
 * Horizontal row of fixed-width TextView slots on an AbsoluteLayout: setParams creates the slots,
 * setDatas fills them with labels and resets their look, and setItemState switches one slot
 * between normal, focused and selected styling.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.quadarix.app.ScreenScaler;
import com.quadarix.data.LabelPair;
import com.quadarix.mv.R;

import java.util.ArrayList;

public class SortListView extends AbsoluteLayout {
	/**
	 * Unscaled pixel width; slots are placed with it directly, while getItemWidth returns it
	 * scaled.
	 */
	private final int itemWidth=98;
	private Context context=null;
	private int maxShowNum=0;
	
	/**
	 * Slot views in left-to-right order, so list index equals both data index and slot position.
	 */
	private ArrayList itemViews=new ArrayList();
	
	public SortListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
	}

	public SortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}

	public SortListView(Context context) {
		super(context);
		this.context=context;
	}

	/**
	 * Slot i sits at x = i * 98 with width 98 and height 50, e.g. slot 2 at x 196; each call
	 * appends another maxShowNum slots.
	 */
	private void addItemViews(){
		for (int i = 0; i < maxShowNum; i++) {
			TextView view=new TextView(context);
			view.setLayoutParams(new AbsoluteLayout.LayoutParams(0,0,0,0));

			AbsoluteLayout.LayoutParams params=(AbsoluteLayout.LayoutParams)view.getLayoutParams();
			params.x=i*itemWidth;
			params.y=0;
			params.width=itemWidth;
			params.height=(int)50;
			view.setLayoutParams(params);
			this.addView(view);
			
			view.setGravity(Gravity.CENTER);
			
			itemViews.add(view);
		}
	}

	public void setItemState(int pos,int state){
		if (pos>=0 && pos<itemViews.size()) {
			// Defaults are the normal colour and size 26 scaled; state 1 switches to the focus
			// colour and size 32, and state 2 keeps size 26 but adds the selection background.
			int color=getResources().getColor(R.color.color_tagImage_title_normal);
			ScreenScaler.getInstance(getContext());
			int size=ScreenScaler.scaleByRatio(26);
			
			switch (state) {
			case 0:{
				((TextView)itemViews.get(pos)).setBackgroundDrawable(null);
				break;
			}
			case 1:{
				color=getResources().getColor(R.color.color_tagImage_title_focus);
				((TextView)itemViews.get(pos)).setBackgroundDrawable(null);
				ScreenScaler.getInstance(getContext());
				size=ScreenScaler.scaleByRatio(32);
				break;
			}
			case 2:{
				color=getResources().getColor(R.color.color_sort_text_select);
				((TextView)itemViews.get(pos)).setBackgroundResource(R.drawable.retrieval_sort_select);
				break;
			}
			// An unknown state gets the default colour and size but keeps the current background.
			default:
				break;
			}
			
			((TextView)itemViews.get(pos)).setTextColor(color);
			((TextView)itemViews.get(pos)).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}
	
	public int getItemWidth(){
		ScreenScaler.getInstance(getContext());
		return ScreenScaler.scaleByRatio(itemWidth);
	}
	
	public int getMaxShowNum(){ return maxShowNum; }
	
	public void setDatas(ArrayList datas){
		for (int i = 0; i < itemViews.size(); i++) {
			TextView view=(TextView)itemViews.get(i);
			// Items must be LabelPair; extra slots are hidden, not emptied: with 5 slots and 3
			// labels, slots 3 and 4 turn invisible with their old text, and every slot returns to
			// state 0.
			if (i<datas.size()) {
				String text=((LabelPair)datas.get(i)).label;
				view.setText(text);
				
				view.setVisibility(View.VISIBLE);
			}else{
				view.setVisibility(View.INVISIBLE);
			}
			
			this.setItemState(i, 0);
		}
	}
	
	/**
	 * Must run before setDatas or setItemState, which do nothing while no slots exist.
	 */
	public void setParams(int maxShowNum){
		this.maxShowNum=maxShowNum;
		addItemViews();
	}
}
