/*
 * Each run queues a progress refresh (message 0) and, once downloadProgress has reached 100, the
 * finishing message 1.
 */
package com.quadarix.app;

class ProgressTicker implements Runnable{

    final UpdateManager updateManager;

    ProgressTicker(UpdateManager updatemanager)
    {
        updateManager = updatemanager;
    }

    @Override
    public void run()
    {
        updateManager.downloadHandler.sendEmptyMessage(0);
        if (updateManager.downloadProgress==100) {			
             updateManager.downloadHandler.sendEmptyMessage(1);
		}
    }
}
