/*
 * Shows or hides the PlayMenuView page arrows from the page code passed in on each page change.
 */
package com.quadarix.baseView;

import android.view.View;

import com.quadarix.baseCtrl.PageChangeListener;

//
//PlayMenuSelectListener : 翻页箭头显示/隐藏
class PlayMenuSelectListener
    implements PageChangeListener {

    final PlayMenuView owner;

    PlayMenuSelectListener(PlayMenuView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onPageChanged(int page) {
        // The code works as two bits: 1 shows only the up arrow, 2 only the down arrow, 3 both,
        // and 0 neither; any other value leaves both arrows as they were.
        switch(page) {
        case 0://无箭头
            owner.arrowUp.setVisibility(View.INVISIBLE);
            owner.arrowDown.setVisibility(View.INVISIBLE);
            break;
        case 1:
    		owner.arrowUp.setVisibility(View.VISIBLE);
            owner.arrowDown.setVisibility(View.INVISIBLE);
            break;
        case 2:
    		owner.arrowUp.setVisibility(View.INVISIBLE);
            owner.arrowDown.setVisibility(View.VISIBLE);
            break;
    	case 3:
            owner.arrowUp.setVisibility(View.VISIBLE);
            owner.arrowDown.setVisibility(View.VISIBLE);
            break;           
        }
    }

}
