/*
 * Styles PlayMenuView rows that hold a ScrollingTextView: a selected row loses its background and
 * gets dimmed text with scrolling focus off, a clicked row gets full-opacity text with focus on,
 * and an index change moves the focus animation to that index.
 */
package com.quadarix.baseView;

import android.view.View;

import com.quadarix.baseCtrl.ListEventListener;
import com.quadarix.baseCtrl.ScrollingTextView;
import com.quadarix.mv.R;

class PlayMenuScrollStyler
    implements  ListEventListener{

    final PlayMenuView owner;

    PlayMenuScrollStyler(PlayMenuView owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public void onIndexChanged(int paramInt) {
    	owner.animateFocusTo(paramInt);
    }
    
    @Override
    public void onItemSelected(View view) {
        view.setBackgroundDrawable(null);
        ScrollingTextView scrollingText = (ScrollingTextView)view.findViewById(R.id.menu_scrolltext);
        if(scrollingText != null) {
        	// Alpha 0x80 halves the opacity of the 0xFFEFEFEF colour used on click.
        	scrollingText.setTextColor(0x80EFEFEF);
        	scrollingText.setFocus(false);
        }
    }
    
    @Override
    public void onItemClicked(View view) {
    	ScrollingTextView scrollingText = (ScrollingTextView)view.findViewById(R.id.menu_scrolltext);
        if(scrollingText != null) {
        	scrollingText.setTextColor(0xFFEFEFEF);
        	scrollingText.setFocus(true);
        }
    }  

}
