/*
 * Styles PlayMenuView rows by their txt label: selection dims the text and drops the background, a
 * click brightens the text, and an index change moves the focus animation to the new index.
 */
package com.quadarix.baseView;

import android.view.View;
import android.widget.TextView;

import com.quadarix.baseCtrl.ListEventListener;
import com.quadarix.mv.R;

class PlayMenuItemStyler
    implements  ListEventListener{

    final PlayMenuView owner;

    PlayMenuItemStyler(PlayMenuView owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public void onIndexChanged(int paramInt) {
    	owner.animateFocusTo(paramInt);
    }
    
    @Override
    public void onItemSelected(View view) {
        // Only the selected state clears the background; a click leaves whatever background the
        // row has.
        view.setBackgroundDrawable(null);
        TextView txtview = (TextView)view.findViewById(R.id.txt);
        if(txtview != null) {
            txtview.setTextColor(0x80EFEFEF);
        }
    }
    
    @Override
    public void onItemClicked(View view) {
    	 TextView txtview = (TextView)view.findViewById(R.id.txt);
         if(txtview != null) {
             txtview.setTextColor(0xFFEFEFEF);
         }
    }  
}
