/*
 * Downloads an update APK into the app's private files directory and reports progress through the
 * shared OtaUpdater. An existing copy of the file is reused when its MD5 digest matches the one
 * DeviceInfo2 supplies. Otherwise it streams the file from DeviceInfo2's download path and updates
 * OtaUpdater.progress as a percentage. It stops early when OtaUpdater.cancelled is set. A missing
 * URL or any failure is reported as event 7 on the updater's status listener.
 */
package com.quadarix.middleware.ota;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.quadarix.middleware.log.Logger;
import com.quadarix.middleware.util.Md5Util;

class ApkDownloadTask implements Runnable {
     final OtaUpdater updater;

    ApkDownloadTask(final OtaUpdater updater) {
        this.updater = updater;
    }

    public void run() {
        Looper.prepare();
        // getFilesDir() plus "/MoreTV.apk" is the same file that openFileOutput("MoreTV.apk")
        // writes below, so the digest check and the download use one path.
        File packageFile = new File(OtaUpdater.context.getFilesDir() + "/MoreTV.apk");

        String md5 = null;

        try {
            md5 = Md5Util.digestFile(packageFile);
        } catch (IOException e2) {
            e2.printStackTrace();
        }

        // exists() is tested first, so the digest is only compared when a file is already on disk;
        // a match skips the network entirely.
        if (packageFile.exists() && md5.equals(DeviceInfo2.getFileMd5())) {
            this.updater.progress = 100;
        } else {
            HttpURLConnection conn = null;
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                String url = DeviceInfo2.getDownloadPath();
                if (url == null) {
                    // Event 7 is the same failure signal sent from the catch below; the return
                    // also skips Looper.loop() at the end.
                    this.updater.statusListener.onEvent(7);
                    Logger.info("CheckUpdate", "apk download url is invaild.");
                    return;
                }
                Logger.info("CheckUpdate", "apk url:" + url);
                conn = (HttpURLConnection) (new URL(url)).openConnection();
                conn.connect();
                // getContentLength() is -1 when the server sends no length; writenBytes then never
                // equals it, and only end of stream or cancellation ends the loop.
                int totalBytes = conn.getContentLength();
                Logger.info("CheckUpdate", "server len:" + totalBytes);
                inputStream = conn.getInputStream();
                fileOutputStream = OtaUpdater.context.openFileOutput("MoreTV.apk", Context.MODE_PRIVATE);
                byte[] buffer = new byte[512];
                int len = 0;
                int writenBytes = 0;

                // Example: totalBytes 2048 after four 512-byte reads gives progress
                // (int)(2048/2048*100) = 100, and the loop exits on the length check before
                // reading end of stream.
                do {
                    len = inputStream.read(buffer);
                    if (len == -1) {
                        this.updater.progress = 100;
                        break;
                    }
                    fileOutputStream.write(buffer, 0, len);
                    fileOutputStream.flush();
                    writenBytes += len;
                    this.updater.progress = (int)(((float)writenBytes / (float)totalBytes) * 100.0F);
                } while (writenBytes != totalBytes && !this.updater.cancelled);

                // The streams are closed here on success and closed again in finally; closing a
                // stream twice is harmless.
                fileOutputStream.close();
                inputStream.close();
            } catch (Exception e3) {
                e3.printStackTrace();
                this.updater.statusListener.onEvent(7);
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e4) {
                        e4.printStackTrace();
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e5) {
                        e5.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // Looper.loop() blocks this thread after the download ends; the branch that finds a
            // matching file never reaches it.
            Looper.loop();

        }
    }
}
