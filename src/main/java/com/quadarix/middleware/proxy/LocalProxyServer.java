/*
 * Singleton local HTTP proxy: it starts an HttpServer, trying up to 20 ports, hands each incoming
 * request to HttpRequestParser.dispatchRequest, and sends back the response or a 404 page. The
 * bound port is kept in the static port field, which getBaseUrl, CacheInputStream and RunInfoPage
 * read to build proxy URLs, so start has to succeed before those URLs are meaningful.
 */
package com.quadarix.middleware.proxy;

import android.os.Handler;
import android.util.Log;

import com.quadarix.middleware.data.HttpResponse2;
import com.quadarix.middleware.data.HttpServer;
import com.quadarix.middleware.data.Request;
import com.quadarix.middleware.data.RequestListener;
import com.quadarix.middleware.service.ServiceLink;

import java.io.IOException;
import java.io.InputStream;

/**
 * @description local HTTP proxy server
 */
public class LocalProxyServer implements RequestListener {
	
	// singleton instance
	private static LocalProxyServer instance = null;
	
	//initial port
	private static int basePort = 12580;
	/**
	 * Public and static so other classes can read the bound port; it stays 0 until start succeeds.
	 */
	public static int port = 0;
	//max attempts
	private static int portTries = 20;

	//server vars
	private HttpServer server = null;
	
	private String host = "";
	private boolean running = false;
	
	private Handler handler = null;
	private ServiceLink eventListener = null;
	
	public LocalProxyServer(){
		server = new HttpServer("MoreTV_Server");
		server.setListener( this );
	}
	
	//singleton server
	public synchronized static LocalProxyServer getInstance(){
		if( instance == null ){
			instance = new LocalProxyServer();
		}
		return instance;
	}

	@Override
	public void onHttpRequest( Request request ) {
		Log.i("MoreTV_Server","HTTPRequest ====>");
		Log.i("MoreTV_Server",request.getRawRequest());
		 // 根据URL分发请求
		HttpResponse2 response =  HttpRequestParser.dispatchRequest(request, this.handler);
		// A null response means no handler matched, and the client gets a 404 page instead.
		if(response !=null){
			 Log.i("MoreTV_Server","HttpResponse ====>");
			 Log.i("MoreTV_Server",response.toLogString());
			 request.respond(response);
			// Closing the body stream after respond releases whatever the stream holds once the
			// response has been sent.
			InputStream is = response.getBodyStream();
			if(is != null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}else{
			//反馈404错误
			 HttpResponse2 vResponse = new HttpResponse2();
			 vResponse.setStatus(404);
			 //设置响应内容
			 vResponse.setBody("<h1>MoreTV Warnning : 404 File Not Found</h1>");
			 request.respond(vResponse);
		}
		Log.i("MoreTV_Server","httpRequestRecieved end ======================= ");
	}
	
	public boolean start(int port) {
		Log.i("MoreTV_Server","Start At =======>" + port);
		// Tries the given port and then counts downward, e.g. 12580, 12579, and so on down to
		// 12561, one attempt per portTries step; a server already running ends the loop at once.
		for(int i=0;i>-portTries;i--){
			Log.i("MoreTV_Server","try open =======>" + port + i);
			if( this.running == true ){
				Log.i("MoreTV_Server","already Start At =======> Ip[" + host + "]: port[" + this.port + "]");
				break;
			}
			this.running = server.start( port + i );
			if( this.running ){ //open socket successfully
				// A successful start is accepted only if the server also reports that it is
				// listening.
				this.running = server.isListening(); //check server status
			}
			if( this.running ){ //server is running
				// this.port refers to the static field because the parameter shadows it; the value
				// comes back from the server.
				this.port = server.getPort();
				this.host = "127.0.0.1";
				Log.i("MoreTV_Server","Start At =======> Ip[" + host + "]: port[" + this.port + "]... :Success");
				break;
			}
			Log.i("MoreTV_Server","Start At =======> Ip[" + host + "]: port[" + this.port + "]... :Fail then will retry next port");
		}
		return this.running;
	}
	
	public boolean isRunning(){
		return this.running;
	}
	
	public String getBaseUrl(){
		return "http://" + host + ":" + port + "/";
	}

}
