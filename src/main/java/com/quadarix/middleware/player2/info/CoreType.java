package com.quadarix.middleware.player2.info;

/**
 * One resolved play page: the parser's result (info), the stream extension, and whether it is
 * valid or which error code it ended with. The timestamp is its creation time, for the cache.
 */
public class CoreType {
	private String url = "";
	private boolean valid = false;
	private int errorCode = 0;
	private long timestamp = System.currentTimeMillis();
	String info = "";
	String curExt = "";

	public void setUrl(String url) {
		this.url = url;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getInfo() {
		return info;
	}

	public String getCurExt() {
		return curExt;
	}
}
