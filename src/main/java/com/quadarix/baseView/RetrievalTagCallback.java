/*
 * Turns slide events from a RetrievalTagListView into focus animations or key results, then
 * records the new position.
 */
package com.quadarix.baseView;

import com.quadarix.baseCtrl.SlideListener;
import com.quadarix.data.AnimOffset;

class RetrievalTagCallback
	implements SlideListener {

	final RetrievalTagListView owner;

	RetrievalTagCallback(RetrievalTagListView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onSlide(int pos, int dir, AnimOffset offset) {
		// Direction 1 with no offset and direction 4 go to keyEventCallBack; directions 1 and 3
		// with an offset animate focus vertically from fromY to toY.
		switch (dir) {	
		case 1:{
			if (null == offset) {
				if (owner.keyEventCallBack != null) {
					owner.keyEventCallBack.onResult(dir, null);
				}
				// Returning here skips updateSelectPos, so the position is not recorded when the
				// slide is passed out.
				return;
			} else {
				owner.animateFocus(0, offset.fromY, 0, offset.toY);				
			}

		break;
		}
		case 3:{
			if (offset != null) {
				owner.animateFocus(0, offset.fromY, 0, offset.toY);
			}
			break;
		}
		case 4:{
			if (owner.keyEventCallBack != null) {
				owner.keyEventCallBack.onResult(dir, null);
			}
			break;
			}
		default:
			break;
		}
		
		owner.updateSelectPos(pos, false);		
	}	
}
