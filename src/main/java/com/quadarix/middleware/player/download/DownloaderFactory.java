/*
 * Picks a downloader class from the request type and attaches the request to it. Simple and ts
 * requests get a SimpleDownloader and m3u8 requests get an M3u8Downloader. Any other type yields
 * null, so callers must check the result.
 */
package com.quadarix.middleware.player.download;

import com.quadarix.middleware.log.Logger;
import com.quadarix.middleware.player.http.DownloadRequest;

public class DownloaderFactory {
    public static SimpleDownloader create(DownloadRequest request) {
        return createDownloader(request);
    }
    private static SimpleDownloader createDownloader(DownloadRequest request) {
        SimpleDownloader downloader = null;
        // The checks run in this order, so a request reporting both simple and m3u8 gets a
        // SimpleDownloader.
        if (request.isSimple()) {
            Logger.info("DownloaderFactory", "Create SimpleDownloader.");
            downloader = new SimpleDownloader();
        } else if (request.isM3u8()) {
            Logger.info("DownloaderFactory", "Create M3u8Downloader.");
            downloader = new M3u8Downloader();
        } else if (request.isTs()){
            Logger.info("DownloaderFactory", "Create SimpleDownloader.");
            downloader = new SimpleDownloader();
        } else {
            Logger.info("DownloaderFactory", "unkown type, no Downloader created.");
        }
        if (downloader != null && request != null) {
            downloader.setRequest(request);
        }
        return downloader;
    }
}
