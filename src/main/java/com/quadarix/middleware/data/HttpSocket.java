/*
 * Wraps a connected socket and writes HTTP responses to it. The constructor fetches the socket's
 * streams once, and every send reuses them. sendResponse picks the in-memory byte path or the
 * streaming path, depending on whether the response holds a byte body. Both paths stamp the date,
 * write the header block and then the body, plain or chunk-framed. They report failure as false
 * instead of throwing.
 */
package com.quadarix.middleware.data;

import com.quadarix.middleware.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Calendar;

public class HttpSocket {

	private Socket socket = null;

	private InputStream inputStream = null;
	private OutputStream outputStream = null;

	public HttpSocket(Socket socket) {
		setSocket(socket);
		initStreams();
	}

	private void setSocket(Socket socket) {
		this.socket = socket;
	}

	// Writes the header, then copies the body from the stream in blocks of at
	// most 512 KiB, using chunked encoding when the response is chunked.
	private boolean pipeStream(HttpResponse2 response, InputStream bodyStream,
			long start, long length, boolean isHead) {
		response.setDate(Calendar.getInstance());
		OutputStream outputStream = getOutputStream();
		try {
			boolean isChunked = response.isChunked();
			if (!isChunked) {
				// A chunked response carries its own sizes, so Content-Length is set only for
				// plain bodies.
				response.setContentLength(length);
			}
			Logger.info("HTTPSocket", "Response ====> \n"
					+ response.getHeaderString());
			outputStream.write(response.getHeaderString().getBytes());
			// The extra CRLF after the header string closes the header section before any body
			// bytes.
			outputStream.write("\r\n".getBytes());
			outputStream.flush();

			if (!isHead) {
				// Skipping start bytes makes the body begin at the requested offset, as for a
				// range request.
				if (0 < start)
					bodyStream.skip(start);

				long read;
				if (isChunked) {
					read = 512 * 1024;
				} else {
					// A known length caps the first read, so length 100 reads at most 100 bytes. A
					// length of zero or less reads full 512 KiB blocks until the stream ends.
					read = 0 < length && length < 512 * 1024 ? length : 512 * 1024;
				}

				byte[] buf = new byte[512 * 1024];
				int len = bodyStream.read(buf, 0, (int) read);
				Logger.info(
						"HTTPSocket",
						"First Read end : read[" + read + "],readed[" + len
								+ "],alreadyReadCnt[0],contentLength["
								+ length + "]");

				long readCnt = 0;
				// The loop ends when read returns -1. A read of zero bytes sleeps 1 ms and tries
				// again, and it writes nothing.
				while (len >= 0) {
					if (len > 0) {
						// Each chunk is framed as its size in hex, CRLF, the data, then CRLF. For
						// example, 4096 bytes are preceded by "1000".
						if (isChunked) {
							outputStream.write(Long.toHexString(len).getBytes());
							outputStream.write("\r\n".getBytes());
						}
						try {
							outputStream.write(buf, 0, len);
						} catch (IOException e) {
							Logger.info("HTTPSocket",
									"end read while with IOException :  readLen["
											+ len + "];readCnt[" + readCnt
											+ "]; reason:" + e.getMessage());
							// Returning here leaves a chunked response without its terminating
							// zero chunk.
							return false;
						}
						readCnt += len;
						if (isChunked) {
							outputStream.write("\r\n".getBytes());
						}

						if (isChunked) {
							read = 512 * 1024;
						} else {
							// Once the copied count reaches length, the copy stops even if the
							// stream holds more. For length 700 KiB, the first read takes 512 KiB
							// and the next asks for the remaining 188 KiB.
							if (0 < length && length <= readCnt){
							Logger.info("HTTPSocket", "readCnt >= contentLength");
								break;
							}
							read = 0 < length && length - readCnt < 512 * 1024 ? length - readCnt
									: 512 * 1024;
						}
						outputStream.flush();
					} else {
						Thread.sleep(1);
					}
					len = bodyStream.read(buf, 0, (int) read);
				}
				Logger.info("HTTPSocket", "end read while : readLen[" + len
						+ "].readCnt[" + readCnt + "]");

				// The zero-size chunk followed by a blank line marks the end of a chunked body.
				if (isChunked) {
					String tmp = "0";
					outputStream.write(tmp.getBytes());
					outputStream.write("\r\n".getBytes());
					outputStream.write("\r\n".getBytes());
				}
				outputStream.flush();
			}
		} catch (Exception e) {
			Logger.info("HTTPSocket", "Exception e : " + e.getMessage());
			return false;
		}
		return true;
	}

	private boolean sendBytesResponse(HttpResponse2 response, byte[] body,
			long start, long length, boolean isHead) {
		boolean flag = true;
		response.setDate(Calendar.getInstance());
		OutputStream outputStream = getOutputStream();

		Logger.info("HTTPSocket", "Response ====> \n"
				+ response.getHeaderString());
		try {
			// Content-Length is set here even when the response is chunked, unlike the streaming
			// path.
			response.setContentLength(length);
			outputStream.write(response.getHeaderString().getBytes());
			outputStream.write("\r\n".getBytes());

			// A HEAD response sends only the header block.
			if (isHead)
			{
				outputStream.flush();
			} else {
				boolean isChunked = response.isChunked();
				if (isChunked){
					Logger.info("HTTPSocket", "post chunSizeBuf ====>" + length);
					// The whole slice body[start, start+length) goes out as a single chunk, sized
					// in hex.
					outputStream.write(Long.toHexString(length).getBytes());
					outputStream.write("\r\n".getBytes());
				}
				outputStream.write(body, (int) start, (int) length);
				if (isChunked) {
					outputStream.write("\r\n".getBytes());
					String tmp = "0";
					outputStream.write(tmp.getBytes());
					outputStream.write("\r\n".getBytes());
					outputStream.write("\r\n".getBytes());
				}
				outputStream.flush();
			}
		} catch (Exception e) {
			// Any write failure is printed and turned into a false result.
			e.printStackTrace();
			flag = false;
		}
		return flag;

	}

	private OutputStream getOutputStream() {
		return outputStream;
	}

	public Socket getSocket() {
		return socket;
	}

	public boolean sendResponse(HttpResponse2 response, long start,
			long length, boolean isHead) {
		boolean isBuffer = response.hasByteBody();
		// A response with a byte body is sent from memory. Otherwise its body stream is copied,
		// and start and length keep the same meaning on both paths.
		return isBuffer ? sendBytesResponse(response,
				response.getByteBody(), start, length, isHead) : pipeStream(
				response, response.getBodyStream(), start, length, isHead);

	}

	public InputStream getInputStream() {
		return inputStream;
	}

	/**
	 * Returns false if either stream cannot be obtained or the socket is null. The constructor
	 * ignores this result.
	 */
	public boolean initStreams() {
		Socket socket = getSocket();
		boolean flag = false;
		try {
			inputStream = socket.getInputStream();
			outputStream = socket.getOutputStream();
			flag = true;
		} catch (Exception e) {
		}
		return flag;
	}

	public boolean close() {
		boolean flag = false;
		// The closes run in order, so an exception from an earlier close skips the later ones and
		// returns false.
		try {
			if (inputStream != null)
				inputStream.close();
			if (outputStream != null)
				outputStream.close();
			getSocket().close();
			flag = true;
		} catch (Exception e) {
		}
		return flag;
	}

	/**
	 * Closes the socket when the object is collected, in case close was never called.
	 */
	@Override
	public void finalize() {
		close();
	}
}
