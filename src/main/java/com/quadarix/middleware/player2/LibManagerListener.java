/*
 * Receives each download or load event code from a LibManager.
 */
package com.quadarix.middleware.player2;

import android.os.Bundle;

public interface LibManagerListener {
	public void onDownloadEvent(LibManager libManager,final int code,Bundle data);


}
