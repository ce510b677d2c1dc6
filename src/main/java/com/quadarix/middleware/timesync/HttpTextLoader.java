/*
 * Runnable that performs one HTTP GET and passes the body text to a DownloadListener. setRequest
 * must store a URL and listener before run. A 200 response is read as UTF-8 lines joined without
 * separators and sent with status 2. A non-200 status or any exception sends the text "error" with
 * status 1. After every attempt, run shuts down and drops the client and clears the URL. A loader
 * is therefore reusable only by calling setRequest again, and run builds a new client when it
 * needs one.
 */
package com.quadarix.middleware.timesync;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import com.quadarix.middleware.log.Logger;

public class HttpTextLoader implements Runnable {
    /**
     * An empty URL means no request is pending, and run does nothing.
     */
    private String url = "";
    private DownloadListener listener;
    private HttpClient client = null;
    private InputStreamReader reader = null;

    private void notifyResult(String data, int resultFlag) {
        Logger.info("HttpDownLoad", "sendMessage: reslut=> " + data + ", status :" + ((resultFlag == 2)?"SUCCESS":"ERROR"));
        if (listener != null) {
            Logger.info("HttpDownLoad", "callback. ");
            listener.onResult(data, resultFlag);
        } else {
            Logger.info("HttpDownLoad", "listener is null.");
        }
    }

    public HttpTextLoader() {
        createClient();
    }

    /**
     * The 11 s connect and socket timeouts bound how long a stalled server can block the run
     * thread.
     */
    public void createClient() {
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 11000);
        HttpConnectionParams.setSoTimeout(httpParams, 11000);
        client = new DefaultHttpClient(httpParams);
    }

    /**
     * Rejects a null or empty query, or a null listener, without changing state; returns true once
     * both are stored.
     */
    public boolean setRequest(String queryString, DownloadListener listener) {
        if (queryString == null || queryString.length() == 0 || listener == null) {
            return false;
        } else {
            this.listener = listener;
            this.url = queryString;
            return true;
        }
    }

    public void run() {
        Logger.info("HttpDownLoad", "qurery: " + url);
        if (url.length() != 0) {
            // The previous run set client to null, so a reused loader rebuilds it here.
            if (client == null) {
                createClient();
            }
            try {
                HttpGet request = new HttpGet();
                request.setURI(new URI(url));

                HttpResponse response = client.execute(request);

                // Non-200 responses are reported as errors without reading the body.
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    StringBuilder text = new StringBuilder();

                    reader = new InputStreamReader(
                            response.getEntity().getContent(), "utf-8");
                    BufferedReader bufferedReader = new BufferedReader(reader);
                    String lineData = bufferedReader.readLine();
                    while (lineData != null) {
                        text.append(lineData);
                        lineData = bufferedReader.readLine();
                    }
                    notifyResult(text.toString(), 2);
                } else {
                    notifyResult("error", 1);
                }
            } catch (Exception e) {
                notifyResult("error", 1);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                    reader = null;
                }
                // The client is shut down and nulled after every attempt; the next run creates a
                // new one.
                client.getConnectionManager().shutdown();
                client = null;
            }
            // Cleared so a second run without setRequest is a no-op.
            url = "";
        }
    }

}
