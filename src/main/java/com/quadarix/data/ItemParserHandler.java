/*
 * Hands a posted code to ItemParser's listener once, then clears it, so later codes are dropped
 * until setListener is called again.
 */
package com.quadarix.data;

import android.os.Handler;
import android.os.Message;

class ItemParserHandler extends Handler {
	ItemParserHandler(ItemParser parser) {
		this.parser = parser;
	}
    
    final ItemParser parser;
	
	public void handleMessage(Message msg) {
    	if (parser.listener == null) {
    		return;
    	}
    	
    	
    	parser.listener.onResult(msg.what);
    	parser.listener = null;
	}
}
