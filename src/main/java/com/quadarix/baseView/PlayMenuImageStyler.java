/*
 * Styles rows of the PlayMenuView left list: an index change starts the left panel animation, a
 * selected row is drawn dimmed with its normal icon and plain arrow, and a clicked row at full
 * brightness with its selected icon and focused arrow.
 */
package com.quadarix.baseView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.baseCtrl.ListEventListener;
import com.quadarix.menu.MenuItem;
import com.quadarix.mv.R;

class PlayMenuImageStyler
    implements ListEventListener {

    final PlayMenuView owner;

    PlayMenuImageStyler(PlayMenuView owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public void onIndexChanged(int index) {
    	owner.animateLeftPanel();
    }
    
    @Override
    public void onItemSelected(View view) {
    	// Rows without an img child are left untouched; when one is present, the arrow, title and
    	// info children are assumed to exist too.
    	ImageView imageView = (ImageView)view.findViewById(R.id.img);
        if(imageView != null) {
        	// The icon is looked up from the menu item at the left list's current selection, not
        	// from the row passed in.
        	imageView.setImageResource(owner.menuItems.valueAt(owner.leftList.getSelection()).iconRes);

            ImageView arrowView = (ImageView)view.findViewById(R.id.arrow);
            arrowView.setImageResource(R.drawable.arrow_n);
            
            TextView title = (TextView)view.findViewById(R.id.title);
            // In ARGB, alpha 0x80 gives about half the opacity of the same light grey that
            // onItemClicked draws with alpha 0xFF.
            title.setTextColor(0x80EFEFEF);
        	
            TextView info = (TextView)view.findViewById(R.id.info);
            info.setTextColor(0x80EFEFEF);
            
            view.setBackgroundResource(android.R.color.transparent);
        }
    }
    
    @Override
    public void onItemClicked(View view) {
    	ImageView imageView = (ImageView)view.findViewById(R.id.img);
        if(imageView != null) {
        	imageView.setImageResource(owner.menuItems.valueAt(owner.leftList.getSelection()).selectedIconRes);

            ImageView arrowView = (ImageView)view.findViewById(R.id.arrow);
            arrowView.setImageResource(R.drawable.arrow_f);
            
            TextView title = (TextView)view.findViewById(R.id.title);
            title.setTextColor(0xFFEFEFEF);
        	
            TextView info = (TextView)view.findViewById(R.id.info);
            info.setTextColor(0xFFEFEFEF);
            
            view.setBackgroundResource(android.R.color.transparent);
        }
    }
}
