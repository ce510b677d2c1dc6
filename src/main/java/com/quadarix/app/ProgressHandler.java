package com.quadarix.app;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {

    final UpdateManager updateManager;

    ProgressHandler(UpdateManager updatemanager)
    {
        updateManager = updatemanager;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        // Reads progress into retryCount, shows it, then reschedules downloadApkTask after 200 ms.
        // This repeats until message 1 removes the task.
        case 0:
            updateManager.retryCount = updateManager.updateChecker.getProgress();
            updateManager.downloadDialog.setCurrentIndex(updateManager.retryCount);
            if(!updateManager.downloading)
                updateManager.downloadDialog.show();
            updateManager.delayHandler.postDelayed(updateManager.downloadApkTask, 200L);
            break;

        // Stops the refresh loop and closes the dialog. onComplete runs only while downloading is
        // false.
        case 1:
            updateManager.delayHandler.removeCallbacks(updateManager.downloadApkTask);
            updateManager.downloadDialog.cancel();
            if(!updateManager.downloading)
                updateManager.updateChecker.onComplete();
            break;
        }
    }
}
