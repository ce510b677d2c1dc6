/*
 * Process-wide session holding read progress for the current download: bytes read, start offset, a
 * computed speed value, a state code and a stop flag. Streams take the instance at construction
 * and update it as they read. renew marks the old session stopped and installs a new one, so
 * streams still holding the old session stop reading. The message callback is static and shared by
 * every session.
 */
package com.quadarix.middleware.player.download;

import com.quadarix.middleware.player.MessageCallback;
import com.quadarix.middleware.player.http.DownloadRequest;

import java.util.concurrent.locks.ReentrantLock;

/**
 * 读取数据所需要的上下文数据，包括速度、当前读取状态、开始位置，做为播放等待状态的一部分数据，
 */
public class AgentSession {
    private static AgentSession instance = null;
    private static ReentrantLock lock = new ReentrantLock();
    private static MessageCallback callback = null;
    private DownloadRequest source;

    public double speed = -1;
    public double playbackRate = -1;
    private double baseRate = -1;
    private double rate = -1;

    public boolean finished = false;

    private long bytesRead = 0;
    private long startOffset = 0;
    private int state = 0;

    private boolean stopped = false;
    
    private AgentSession(){
       
    }
    public static void setCallback(MessageCallback cb) {
    	callback = cb;
    }
    /**
     * Both the class monitor and the lock guard creation. The old instance is flagged before it is
     * replaced, so its readers see isStopped as true.
     */
    public synchronized static AgentSession renew() {
    	lock.lock();
    	if (instance != null) {
    		instance.setStopped(true);
    	}
    	instance = new AgentSession();
    	lock.unlock();
    	return instance;
    }
    public synchronized static AgentSession getInstance() {
    	lock.lock();
    	if (instance == null) {
    		instance = new AgentSession();
    	}
    	lock.unlock();
    	return instance;
    }
    /**
     * Stores into rate, the field getSpeed returns; the public speed field is separate.
     */
    public void setSpeed(double rate) {
    	synchronized (this) {
    		this.rate = rate;
    	}
    }
    public void setState(int state) {
    	synchronized (this) {
    		this.state = state;
    	}
    }
    /**
     * Streams seed this with the start offset on open, so the count includes skipped bytes. For
     * example, offset 1000 plus 500 bytes read gives 1500.
     */
    public void setBytesRead(long readBytes) {
    	synchronized (this) {
    		this.bytesRead = readBytes;
    	}
    }
    public void setSource(DownloadRequest source) {
    	synchronized (this) {
    		this.source = source;
    	}
    }
    public void setStopped(boolean stopped) {
    	synchronized (this) {
    		this.stopped = stopped;
    	}
    }
    public boolean isStopped() {
    	synchronized (this) { 
    		return stopped;
    	}
    }
    public int getState() {
    	synchronized (this) { 
    		return state;
    	}
    }
    public void addBytesRead(long byteread) {
    	synchronized (this) {
    		bytesRead += byteread;
    	}
    }
    public MessageCallback getCallback() {
    	synchronized (this) {
    		return callback;
    	}
    }
    public void setStartOffset(long offset) {
    	synchronized (this) {
    		this.startOffset = offset;
    	}
    }
    public DownloadRequest getSource() {
    	synchronized (this) { 
    		return source;
    	}
    }
    public double getSpeed() {
    	synchronized (this) {
			return rate;
		}
    }
    public long getBytesRead() {
    	synchronized (this) {
    		return bytesRead;
    	}
    }
}
