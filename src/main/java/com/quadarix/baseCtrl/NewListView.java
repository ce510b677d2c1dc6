/*
 * A paged vertical list that keeps eight adapter item views, two pages of four rows, in one tall
 * container. Each row sits at its item index times itemHeight, and the container is scrolled by
 * translationY. When selectNext or selectPrevious crosses a page boundary, the rows of the page
 * left behind are rebound through adapter.getView with the old view and moved eight rows ahead,
 * then the container is animated to the new page. updateArrow reports which neighbouring pages
 * exist. Sizes scale by 1.5 on screens wider than 1500 px.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;

import com.quadarix.app.ScreenScaler;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class NewListView extends AbsoluteLayout {
	AbsoluteLayout itemContainer;
	int pageBase = 0;
	BaseAdapter adapter;
	int selection = 0;
	boolean locked;
	PageChangeListener arrowListener;
	ListEventListener selectionListener;
	boolean animating = false;
	private float scale = 1;

    public NewListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScale();
    }
	
	public NewListView(Context context) {
		super(context);
		initScale();
	}
	
    public void setAdapter(BaseAdapter a, int w, int h) {
    	adapter = a;
    	removeAllViews();
    	pageBase = 0;
    	selection = 0;
    	// Column width and row height from the caller are scaled like itemHeight.
    	layoutItems((int)(w*this.scale),(int)(h*this.scale));
    }

    public void setAdapterWithSelection(BaseAdapter a, int w, int h, int sel) {        
        adapter = a;
        removeAllViews();
        selection = sel;        
        pageBase = sel;
        layoutItems((int)(w*this.scale),(int)(h*this.scale));
    }   
    
    public View getItemView(int position) {
    	// Children rotate in blocks of four, so the parity of the starting page picks the mapping.
    	// With pageBase 0, position 9 maps to child 1; with pageBase 5 the first laid-out page is
    	// page 1, and position 9 maps to (9 + 4) % 8 = 1, which holds item 5... rather, item 9
    	// after recycling.
    	int index = pageBase / 4 % 2 == 0 ? position % 8 : (position + 4) % 8;
    	return itemContainer.getChildAt(index);
    }
    
    public View getSelectionView() {
    	return getItemView(selection);
    }
    
    public int getSelection() {
    	return selection;
    }
    
    int itemHeight = 72;
    
    void initScale() {
    	int screenWidth = getResources().getDisplayMetrics().widthPixels; 
    	if (screenWidth > 1500) {
    		this.scale = 1.5f;   		
    	} else {    		
    		this.scale = 1;
    	} 
    	// 72 px at scale 1 becomes 108 px at scale 1.5.
    	itemHeight = (int) (72 * this.scale);
    }
    
    void layoutItems(int columnWidth, int rowHeight) {
    	if(adapter.getCount() == 0) {
    		if(arrowListener != null) {
    			arrowListener.onPageChanged(0);
    		}
    		return;    		
    	}
    	itemContainer = new AbsoluteLayout(this.getContext());
    	// The container is made very tall so that rows placed far down at index * itemHeight still
    	// lie inside it.
    	addView(itemContainer, columnWidth, 2000000);
    	View v;
    	int index;
    	// This local value shadows the field: it is the first index of the page holding the
    	// selection, so selection 6 gives 4.
    	int pageBase = selection - selection % 4;
    	for(int i = 0; i < 8; i++) {
			index = pageBase + i ;
			// Slots past the last item take position 0's view and are hidden, so the container
			// always holds eight children.
			if(index >= adapter.getCount()){
				v = adapter.getView(0, null, this);
				v.setVisibility(View.INVISIBLE);
			}else{
				v = adapter.getView(index, null, this);				
			}
			ScreenScaler.getInstance(getContext()).scaleView(v);
			itemContainer.addView(v, columnWidth, rowHeight);
			setItemY(v, index*itemHeight);			
    	}
    	updateArrow();
    	// Scrolls to the selection's page: pageBase 8 at scale 1 gives -4 * 72 * 2 = -576.
    	ViewHelper.setTranslationY(itemContainer, -4*itemHeight*(pageBase/4));
    }
    
    void setItemY(View v, int y) {
    	AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams)v.getLayoutParams();
    	lp.y = y;
    	v.setLayoutParams(lp);
    }

    void updateArrow() {
		if(arrowListener != null){
			// State adds 1 when a page exists above and 2 when one exists below. With 10 items and
			// selection 5: 5 / 4 = 1 gives 1, and 9 / 4 - 1 = 1 > 0 gives 2, so state 3.
			int startPage = (selection / 4 > 0) ? 1 : 0;
			int totalPage = (((adapter.getCount()-1) / 4) - (selection/4) > 0) ? 2 : 0;
			int state = startPage + totalPage;
			arrowListener.onPageChanged(state);
		}
    }    
    
    public void selectNext() {
    	if(selection + 1 >= adapter.getCount() || locked == true) {
    		return;
    	}
    	
    	animating = true;
    	View v = getItemView(selection);
    	if(selectionListener != null) {
    		// The listener gets the outgoing item's view first, then the new index.
    		selectionListener.onItemSelected(v);
    	}    	   	
    	selection++;  
    	if(selectionListener != null) {
    		selectionListener.onIndexChanged(selection);
    	}  
    	// Moving onto the first row of a page recycles the stale page, then animates the container
    	// to that page: selection 4 at scale 1 gives -288.
    	if(selection % 4 == 0) {
    		recycleBottom();
    		ViewPropertyAnimator animator = ViewPropertyAnimator.animate(itemContainer).translationY(-selection*itemHeight);
    		animator.setListener(new ListViewTopAnimListener(this));
    	}    	
    }
    
    public void deselectCurrent() {
    	View v = getItemView(selection);
    	if(selectionListener != null) {
    		selectionListener.onItemClicked(v);
    	}	
    }
    
    public void selectCurrent() {
    	View v = getItemView(selection);
    	if(selectionListener != null) {
    		selectionListener.onItemSelected(v);
    	}	
    }    

    public void selectPrevious() {
    	if(selection == 0 ||  locked == true) {
    		return;
    	}  
    	animating = true;
    	View v = getItemView(selection);
    	if(selectionListener != null) {
    		selectionListener.onItemSelected(v);
    	}  
    	
    	selection--;
    	if(selectionListener != null) {
    		selectionListener.onIndexChanged(selection);
    	}  
    	if(selection % 4 == 3) {
    		recycleTop();    		
    		// Moving onto the last row of a page scrolls to that page's first row: selection 7
    		// gives -(4 * itemHeight).
    		ViewPropertyAnimator animator = ViewPropertyAnimator.animate(itemContainer).translationY(-(selection-3)*itemHeight);
    		animator.setListener(new ListViewBottomAnimListener(this));
    	} 
    }
    
    void recycleBottom() {
    	updateArrow();
    	View v;
    	float y = 0;
    	int index;
		// Below selection 8 nothing is moved; when layout started at page 0, the first two pages
		// are already laid out.
		if(this.selection >= 8){
	    	for(int i = 0; i < itemContainer.getChildCount(); i++) {
	    		v = itemContainer.getChildAt(i);
	    		y = v.getTop();
		    	// A child is rebound when its top lies above row selection - 4. At selection 8
		    	// that is rows 0 to 3, which take items 8 to 11 and move down 8 rows, so i % 4
		    	// still matches each row's offset in its page.
		    	if(y - (selection-4)*itemHeight < 0) {
		    		index = selection + i % 4 ;
		    		// The loop ends at the first slot past the last item, leaving the later slots
		    		// of that stale page where they were.
		    		if( index == adapter.getCount()){
		    			break;
		    		}else{
			    		adapter.getView(selection + i%4, v, this);
			    		v.setVisibility(View.VISIBLE);
			    		setItemY(v, (int)y+8*itemHeight);
		    		}
		    	}
			}
		}
    }

    void recycleTop() {
    	View v;
    	float y = 0;
    	for(int i = 0; i < itemContainer.getChildCount(); i++) {
    		v = itemContainer.getChildAt(i);
    		y = v.getTop();
	    	// A child is rebound when its top lies below row selection + 4. At selection 7, rows
	    	// 12 to 15 take items 4 to 7 and move up 8 rows.
	    	if(y - (selection+4)*itemHeight > 0) {	
	    		adapter.getView(selection-3+i%4, v, this);
	    		v.setVisibility(View.VISIBLE);
	    		setItemY(v, (int)y-8*itemHeight);
	    	}
    	}    	
    	updateArrow();
    }
	
	public void setArrowChange(PageChangeListener listener){
		this.arrowListener = listener;
	}
	
	public void setIsAnimationing(boolean isAnimation){
		this.animating = isAnimation;
	}
	
	/**
	 * Only the index changes; nothing is laid out again or scrolled.
	 */
	public void setSelection(int sel){
		this.selection = sel;
	}
	
	public void setSelectionChange(ListEventListener listener){
		this.selectionListener = listener;
	}	
}
