/*
 * Keeps process-wide static state that every request shares: the command listener set through
 * setCommandListener, an InfoProvider and a list of ResponseHandlers. dispatchRequest returns a
 * finished response for the server to send. The heartbeat and remote actions both answer with
 * SynHeartbeat's current play info, so the phone sees the state right after its call. The static
 * block hooks SynHeartbeat's disconnect callback in when the class is first loaded, before the
 * first request is dispatched.
 */
package com.quadarix.middleware.proxy;

import android.os.Handler;

import com.quadarix.middleware.config.ServerConfig;
import com.quadarix.middleware.data.HttpResponse2;
import com.quadarix.middleware.data.Request;
import com.quadarix.middleware.discovery.InfoProvider;
import com.quadarix.middleware.discovery.SynHeartbeat;
import com.quadarix.middleware.player2.CallbackHolder;
import com.quadarix.middleware.player2.StreamInfo;

import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * Dispatches the local proxy server's requests by their Action parameter: proxy streams a source
 * through CacheInputStream, listInfo shows (and switches) the run settings, heartbeat takes the
 * phone's token and answers the play info, remote hands the phone's command (the StreamInfo fields)
 * to the command listener. Other actions get null (404).
 */
public class HttpRequestParser {
	/**
	 * Null until setCommandListener is called; while it is null, remote commands are parsed and
	 * answered but delivered to no one.
	 */
	static CallbackHolder commandListener = null;
	private static InfoProvider mobileEventCallback = null;
	/**
	 * Filled by registerHandler; ArrayList.remove drops only the first equal entry, so a handler
	 * registered twice stays registered once after one unregister.
	 */
	private static ArrayList<ResponseHandler> handlers = new ArrayList<ResponseHandler>();

	static {
		// An emptied token (the phone gone) reaches the command listener as index 7.
		SynHeartbeat.setCallback(new MobileDisconnectListener());
	}

	public static HttpResponse2 dispatchRequest(Request request, Handler handler) {
		// equalsIgnoreCase matches the action in any case, e.g. "PROXY" or "Proxy" both reach
		// proxy.
		String action = request.getParam("Action");
		if (action.equalsIgnoreCase("proxy")) {
			return proxy(request);
		} else if (action.equalsIgnoreCase("listInfo")) {
			return listInfo(request);
		} else if (action.equalsIgnoreCase("heartbeat")) {
			// Stores the decoded token and the time of this heartbeat, then answers with the
			// current play info.
			SynHeartbeat.setToken(URLDecoder.decode(request.getParam("token")));
			SynHeartbeat.setLastHeartbeatMs(System.currentTimeMillis());
			HttpResponse2 response = new HttpResponse2();
			response.setBody(SynHeartbeat.getPlayInfo());
			return response;
		} else if (action.equalsIgnoreCase("remote")) {
			return remote(request);
		}
		return null;
	}

	private static HttpResponse2 remote(Request request) {
		StreamInfo info = new StreamInfo();
		try {
			// A non-numeric index such as "abc" returns null before any other field is read, so
			// the listener is not called.
			info.setIndex(Integer.parseInt(request.getParam("index")));
		} catch (NumberFormatException e) {
			return null;
		}
		info.setTitle(URLDecoder.decode(request.getParam("title")));
		info.setCategory(URLDecoder.decode(request.getParam("category")));
		info.setCover(URLDecoder.decode(request.getParam("cover")));
		info.setSource(URLDecoder.decode(request.getParam("source")));
		info.setUrl(URLDecoder.decode(request.getParam("url")));
		if (commandListener != null) {
			commandListener.onRemoteCommand(info);
		}
		HttpResponse2 response = new HttpResponse2();
		response.setBody(SynHeartbeat.getPlayInfo());
		return response;
	}

	private static HttpResponse2 proxy(Request request) {
		// The target URL arrives URL-encoded in the url parameter; the request's start offset is
		// passed on to open with it.
		String url = URLDecoder.decode(request.getParam("url"));
		String userAgent = request.getHeader("User-Agent");
		CacheInputStream input = new CacheInputStream();
		if (!input.open(url, request.getStartOffset(), userAgent != "" ? userAgent : null)) {
			// No response will own the stream on this path, so it is closed here.
			input.close();
			return null;
		}
		HttpResponse2 response = new HttpResponse2();
		// Status and content type are copied from what CacheInputStream reports for the upstream
		// response.
		response.setStatus(input.getResponseCode());
		response.setHeader("Content-Type", input.getContentTypeName());
		// A chunked upstream stays chunked; otherwise a length is set only when positive, so a
		// zero or unknown length leaves the header out.
		if (input.isChunked()) {
			response.setHeader("Transfer-Encoding", "chunked");
		} else if (input.getContentLength() > 0) {
			response.setContentLength(input.getContentLength());
		}
		// The open stream becomes the body and the response owns it from here, so it is not closed
		// in this method.
		response.setBody(input);
		return response;
	}

	private static HttpResponse2 listInfo(Request request) {
		// Each of the three flags changes only when its parameter is given; any value other than
		// "true", case ignored, turns it off, e.g. USE_DEBUG=yes sets debugEnabled to false.
		String value = request.getParam("USE_LOCAL_AGENT");
		if (value != "") {
			ServerConfig.useLocalAgent = value.equalsIgnoreCase("true");
		}
		value = request.getParam("USE_LOCAL_URL_AGENT");
		if (value != "") {
			ServerConfig.useLocalUrlAgent = value.equalsIgnoreCase("true");
		}
		value = request.getParam("USE_DEBUG");
		if (value != "") {
			ServerConfig.debugEnabled = value.equalsIgnoreCase("true");
		}
		HttpResponse2 response = new HttpResponse2();
		// Built after the switches are applied, so any new value is already in effect when the
		// page is made.
		response.setBody(RunInfoPage.buildRunInfoHtml().toString());
		return response;
	}

	public static void registerHandler(ResponseHandler handler) {
		handlers.add(handler);
	}

	public static void unregisterHandler(ResponseHandler handler) {
		handlers.remove(handler);
	}

	public static void setMobileEventCallback(InfoProvider callback) {
		mobileEventCallback = callback;
	}

	public static void setCommandListener(CallbackHolder listener) {
		commandListener = listener;
	}
}
