/*
 * Keeps one lazily created agent that owns a single HTTP server and hands every incoming request
 * straight to RequestParser. start binds the server once, records the port the server actually
 * reports, points AgentSession at a callback bound to this controller and starts a repeating
 * one-second ProgressTask timer. getBaseUrl builds the local url from that recorded port, so
 * before a successful start it contains port 0.
 */
package com.quadarix.middleware.player;

import android.os.Handler;

import com.quadarix.middleware.analyze.ProgressTask;
import com.quadarix.middleware.data.HttpServer;
import com.quadarix.middleware.data.Request;
import com.quadarix.middleware.data.RequestListener;
import com.quadarix.middleware.player.download.AgentSession;

import java.util.Timer;

/**
 * The local agent: an HTTP server on 127.0.0.1 that answers ?Action=agent requests through
 * RequestParser, and reports the download progress every second through the session callback.
 */
public class AgentController implements RequestListener {
    private static AgentController instance = null;

    private HttpServer server = null;
    private boolean running = false;
    private int port = 0;
    private Timer progressTimer = null;

    MessageCallback outCallback = null;
    Handler handler = null;

    private AgentController() {
        server = new HttpServer("MoreTV_Agent");
        server.setListener(this);
    }

    public synchronized static AgentController getInstance() {
        if (instance == null) {
            instance = new AgentController();
        }
        return instance;
    }

    public boolean start(int port) {
        // Once running, later calls return true without rebinding and ignore their port argument.
        if (running) {
            return true;
        }
        // Both checks must pass; otherwise running stays false and a later call tries again.
        running = server.start(port) && server.isListening();
        if (running) {
            this.port = server.getPort();
            AgentSession.setCallback(new HttpAgentCallback(this));
            progressTimer = new Timer("MoreTV_AgentProgress");
            progressTimer.schedule(new ProgressTask(), 1000, 1000);
        }
        return running;
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public void onHttpRequest(Request request) {
        RequestParser.parseRequest(request);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + port + "/?Action=agent";
    }

    public String getUrl() {
        return getBaseUrl();
    }
}
