/*
 * Serves an m3u8 playlist rebuilt by M3u8Parser instead of streaming bytes. Parsed playlists are
 * cached by URL and start offset. On a miss, the playlist is fetched and parsed with a prefix
 * built from the controller's base URL. It is cached unless marked no-cache and returned as a text
 * response. start stores that response on the request, or sets 404 when none was built.
 */
package com.quadarix.middleware.player.download;

import com.quadarix.middleware.data.HttpResponse2;
import com.quadarix.middleware.log.Logger;
import com.quadarix.middleware.player.AgentController;
import com.quadarix.middleware.player.http.HttpClient2;
import com.quadarix.middleware.player.http.HttpResult;
import com.quadarix.middleware.player.http.ResponseBuilder;
import com.quadarix.middleware.m3u8.M3u8Parser;
import com.quadarix.middleware.m3u8.ParsedPlaylist;

import java.io.IOException;

public class M3u8Downloader extends SimpleDownloader {
    @Override
    public void start() {
        Logger.info("M3u8Downloader", "start download=>"+request.getUrl());
        HttpResponse2 httpRes = parsePlaylist();
        if (httpRes != null) {
            request.setResponse(httpRes);
        } else {
            request.setStatusCode(404);
        }
    }
    public HttpResponse2 parsePlaylist() {
        Logger.info("M3u8Downloader", "Get M3U81 file :"+request.getStartOffset());
        HttpResponse2 rsp = null;
        // The key is the URL with the offset appended as text: URL p.m3u8 at offset 0 gives
        // p.m3u80.
        ParsedPlaylist pp = ParserCache.getInstance().get(request.getUrl() + request.getStartOffset());
        if (pp != null) {
            Logger.info("M3u8Downloader", "Get M3U81 file ========== use old parser info");
            String m3u8String = pp.toString();
            rsp = ResponseBuilder.buildResponse(pp.getStatus(), m3u8String, pp.getContentType());
        } else {
            Logger.info("M3u8Downloader", "Get M3U81 file ========== use new parser info");
            HttpResult rsp1 = null;
            try {
                rsp1 = new HttpClient2().execute(request.getUrl(), request.getStartOffset(), 10000);
                // A null result or a status outside 200-299 leaves rsp null, which start turns
                // into status 404.
                if (rsp1 != null && rsp1.getStatusCode() >= 200 && rsp1.getStatusCode() < 300) {
                    String urlPrefix = AgentController.getInstance().getBaseUrl()+"&url=";
                    String content = rsp1.getBody();
                    // The body is read into a string before consume is called on the result.
                    rsp1.consume();
                    pp = M3u8Parser.parse(content, rsp1.getUrl(), urlPrefix, rsp1.getBaseUrl(),rsp1.getStatusCode());
                    if (pp != null) {
                        String m3u8String = pp.toString();
                        // Playlists flagged no-cache are served but not stored, so the next
                        // request fetches them again.
                        if (!pp.isNoCache()) {
                            ParserCache.getInstance().put(request.getUrl()+request.getStartOffset(), pp);
                        }
                        rsp = ResponseBuilder.buildResponse(rsp1.getStatusCode(), m3u8String, pp.getContentType());
                    } else {
                        rsp = ResponseBuilder.buildResponse(404, "Get M3u8 Error: ParserString Error!");
                    }
                }
            } catch (IOException e) {
                rsp = ResponseBuilder.buildResponse(404, "Get M3u8 Error : IOException!");
            }
        }
        Logger.info("M3u8Downloader", "Get M3U81 file end");
        return rsp;
    }
}
