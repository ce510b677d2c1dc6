/*
 * Runs a small blocking HTTP server: start binds the port and launches an accept thread, and run
 * loops on accept while the server socket stays open. Each connection gets its own thread that
 * parses one Request and passes it to the listener.
 */
package com.quadarix.middleware.data;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Accepts connections on one port and hands each request, on its own thread, to the listener. The
 * listener answers through Request.respond; the socket is closed once it returns.
 */
public class HttpServer implements Runnable {

	private String name;
	private ServerSocket serverSocket = null;
	private RequestListener listener = null;
	private Thread acceptThread = null;

	public HttpServer(String name) {
		this.name = name;
	}

	public void setListener(RequestListener listener) {
		this.listener = listener;
	}

	public boolean start(int port) {
		try {
			// A bind failure leaves serverSocket null, so isListening gives false and getPort 0.
			serverSocket = new ServerSocket(port);
		} catch (IOException e) {
			serverSocket = null;
			return false;
		}
		acceptThread = new Thread(this, name);
		acceptThread.start();
		return true;
	}

	public boolean isListening() {
		return serverSocket != null && !serverSocket.isClosed();
	}

	public int getPort() {
		return serverSocket == null ? 0 : serverSocket.getLocalPort();
	}

	@Override
	public void run() {
		// The loop ends once the server socket is closed, since accept then throws and the catch
		// breaks out.
		while (isListening()) {
			try {
				final Socket socket = serverSocket.accept();
				new Thread(new Runnable() {
					@Override
					public void run() {
						HttpSocket httpSocket = new HttpSocket(socket);
						try {
							Request request = Request.read(httpSocket);
							// An unreadable request, or no listener, just closes the connection;
							// listener is read per request, so setListener affects later
							// connections.
							if (request != null && listener != null) {
								listener.onHttpRequest(request);
							}
						} finally {
							httpSocket.close();
						}
					}
				}, name + "_request").start();
			} catch (IOException e) {
				break;
			}
		}
	}
}
