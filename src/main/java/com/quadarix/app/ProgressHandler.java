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
        // Reads progress into downloadProgress, shows it, then reschedules progressPollTask after 200 ms.
        // This repeats until message 1 removes the task.
        case 0:
            updateManager.downloadProgress = updateManager.updateChecker.getProgress();
            updateManager.downloadDialog.setCurrentIndex(updateManager.downloadProgress);
            if(!updateManager.downloadCancelled)
                updateManager.downloadDialog.show();
            updateManager.delayHandler.postDelayed(updateManager.progressPollTask, 200L);
            break;

        // Stops the refresh loop and closes the dialog. onComplete runs only while downloadCancelled is
        // false.
        case 1:
            updateManager.delayHandler.removeCallbacks(updateManager.progressPollTask);
            updateManager.downloadDialog.cancel();
            if(!updateManager.downloadCancelled)
                updateManager.updateChecker.onComplete();
            break;
        }
    }
}
