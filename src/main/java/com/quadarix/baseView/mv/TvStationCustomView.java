/*
 * A grid of TvStationItemView cells for choosing a station tag with the D-pad. setGridSize builds
 * rowCount × columnCount cells placed by step and gap sizes. setStations fills cells with VideoTag
 * titles, hides the rest and marks one as selected. Arrow keys move focusIndex over a two-column
 * layout. ENTER confirms the focused cell, which marks it selected and reports it through
 * StationListener. Pressing past the top or left edge is reported instead of moving.
 */
package com.quadarix.baseView.mv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.quadarix.app.ActivityHelper;
import com.quadarix.data.VideoTag;

import java.util.ArrayList;
import java.util.List;

public  class TvStationCustomView extends AbsoluteLayout {
	
    /**
     * Cell origins are col·(stepX + columnGap) and row·(stepY + rowGap). With the defaults, row 2,
     * column 1 sits at x 207, y 152.
     */
    public  int stepX =195;
    public  int stepY = 60;
    private StationListener listener;   // 分类item更新接口
    private Context context =null;
    private ArrayList items = new ArrayList();
    private int rowCount = 6;
    private int columnCount = 2;
    private int rowGap = 16;
    private int columnGap = 12;
    private int focusIndex =0;
    /**
     * Number of cells that navigation and the style loops cover. It is rows × columns after
     * setGridSize and the visible station count after setStations.
     */
    private int itemCount=0; 
    private int selectedIndex=0;  //当前选择项的索引
    /**
     * confirmSelect does nothing while focus is on this index, so re-confirming the current cell
     * is not reported again.
     */
    private int lastSelectedIndex=0;
    private int visibleCount=0; 
    
    public TvStationCustomView(Context context) {
           super(context);
           this.context=context;
           // No cells exist yet; setGridSize must run before setStations or any key handling.
           this.items.clear();   
           if(ActivityHelper.getInstance().currentParams() ==null){
        	   
           }
    }
    
    public TvStationCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        this.items.clear();
        if(ActivityHelper.getInstance().currentParams() ==null){
     	   
        }
    }

	public TvStationCustomView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
        this.items.clear();
        if(ActivityHelper.getInstance().currentParams() ==null){
     	   
        }
	}
	
	/**
	 * Marks the focused cell selected and then reapplies focus styles. Because focus and selection
	 * coincide, the confirmed cell ends in the focus style. setListener must have been called.
	 */
	private void confirmSelect(){
        if(lastSelectedIndex != focusIndex){
        	this.setTvStationSelect(focusIndex);
        	this.setItemFocus(focusIndex);
        	this.listener.onItemSelected(focusIndex);
        	lastSelectedIndex=focusIndex;
        }
	}
	
	private void moveRight(){
        // Stops at the last visible cell. From the right column, the index simply increments onto
        // the next row's left cell, e.g. 1→2.
        if (focusIndex < this.itemCount-1){
            focusIndex++;
            setItemFocus(focusIndex);
        }
	}
	
	private void moveDown(){
        // Moves one row down only if that index exists. With 5 cells and focus on 3, 3 + 2 = 5 is
        // out of range, so focus stays.
        if (focusIndex+2 < this.itemCount )
        {
            this.focusIndex=this.focusIndex+2;
            setItemFocus(this.focusIndex); 
        }
	}
	
	private void moveUp(){
        // focusIndex / 2 is the row, so row 0 reports the top edge instead of moving.
        if (focusIndex/2 > 0){
            this.focusIndex=this.focusIndex-2;
            setItemFocus(this.focusIndex); 
        }
        else{
                this.listener.onEdgeReached(true);
        }
	}
	
	private void moveLeft(){
        // Odd indexes are the right column. Even ones are the left edge, which is reported with
        // false.
        if (focusIndex % 2 !=0){
            this.focusIndex--;
            setItemFocus(this.focusIndex); 
        }
        else{
                this.listener.onEdgeReached(false);
        }
	}
	
	/**
	 * The focused cell gets the focus style, the selected cell (if not focused) the select style,
	 * and all others the plain style. Only cells below itemCount are touched, so hidden cells keep
	 * their last style.
	 */
	private void setItemFocus(int focus)
    {
        for (int idx=0; idx<this.itemCount; idx++)	
        {
            if (focus==idx){
        		((TvStationItemView)items.get(idx)).setFocus(true);
            }
            else if (idx==this.selectedIndex){
            	((TvStationItemView)items.get(idx)).setSelect(true);
            }
            else{
	        	((TvStationItemView)items.get(idx)).setFocus(false);
            }
        }
    }
	
	/**
	 * Only select styles change here; callers needing the focused cell drawn on top of this must
	 * call setItemFocus afterwards.
	 */
	private void setTvStationSelect(int index){
	    this.selectedIndex = index;
        for (int idx=0; idx<this.itemCount; idx++)
        {   
        	  if (this.selectedIndex==idx)
                  ((TvStationItemView)items.get(idx)).setSelect(true);
              else
                  ((TvStationItemView )items.get(idx)).setSelect(false);
        }
	}
	
	public void createItems(){
		for (int row=0;row < rowCount;row++){
			for (int col =0;col < columnCount;col++){
				TvStationItemView item =new TvStationItemView(context);
				AbsoluteLayout.LayoutParams param = new AbsoluteLayout.LayoutParams(0,0,0,0);
				param.x=col * (stepX + columnGap);
				param.y=row * (stepY + rowGap);
				param.width=225;
				param.height=106;
				item.setLayoutParams(param);
				items.add(item);
				this.addView(item);
			}
		}
	}
	
	/**
	 * The navigation methods always assume two columns, whatever columnCount is set to here.
	 */
	public void setGridSize(int rowCount,int columnCount){
        this.rowCount=rowCount;
        this.columnCount=columnCount;        
        this.itemCount=this.rowCount * this.columnCount;
        this.createItems();
	}
	
	/**
	 * visibleCount is the smaller of the data size and the number of built cells. The hide loop
	 * touches every built cell. index must be below visibleCount to
	 * show as selected.
	 */
	public void setStations(List items ,int index){
		this.visibleCount=items.size() > this.items.size() ? this.items.size() : items.size();	
		this.itemCount=this.visibleCount;
		// Keeps focus inside the new range. For example, focus 7 with 5 stations moves to 4, and
		// an empty list gives 0.
		if (focusIndex >= this.visibleCount){
			focusIndex = Math.max(this.visibleCount - 1, 0);
		}
		for(int i = 0; i < this.items.size();i++){
			((TvStationItemView)this.items.get(i)).setVisibility(View.INVISIBLE);
		}
	    for (int item=0; item < this.visibleCount; item++){
	    	((TvStationItemView)this.items.get(item)).setData(((VideoTag)items.get(item)).title);
	    	((TvStationItemView)this.items.get(item)).setVisibility(View.VISIBLE);
	    }
	    this.setTvStationSelect(index);
	    // Recording index here means ENTER on the initially selected cell is not reported as a new
	    // selection.
	    lastSelectedIndex=index;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Only key-down events move or confirm; every event is still passed on to the default
		// dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN){
			switch (event.getKeyCode())
            {
				case KeyEvent.KEYCODE_DPAD_LEFT:
					this.moveLeft();
				    break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					this.moveRight();
				    break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					this.moveDown();
				    break;	
				case KeyEvent.KEYCODE_DPAD_UP:
					this.moveUp();
				    break;	
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER:
					this.confirmSelect();
				    break;
            }
		}
		return super.dispatchKeyEvent(event);
	}
	
	public void setFocus(boolean flag)
    {
        // With flag true this matches setItemFocus. With flag false the focused cell loses its
        // highlight, but gets the select style back if it is also the selected cell.
        for(int idx=0; idx < this.itemCount; idx++){
            if (this.focusIndex==idx){
            	((TvStationItemView)items.get(idx)).setFocus(flag);
                if (!flag && this.selectedIndex==idx){
                	((TvStationItemView )items.get(idx)).setSelect(true);
                }
            }
            else if (idx==this.selectedIndex){
            	((TvStationItemView )items.get(idx)).setSelect(true);
            }	
            else{
            	((TvStationItemView )items.get(idx)).setFocus(false);
            }
        }
    }
	
	public void setListener(StationListener listener){
		this.listener=listener;
	}
}
