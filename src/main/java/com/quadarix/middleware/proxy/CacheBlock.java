/*
 * Fixed-size byte buffer that is filled once from the front and then read out in order; positions
 * only go back to zero through allocate or reset, so it is not a ring. DataCache keeps lists of
 * these blocks and uses isFullyWritten and isDrained to decide when a block moves between its
 * empty and filled lists. The backing array is created on the first write, sized by size.
 */
package com.quadarix.middleware.proxy;

public class CacheBlock {
    private byte[] data = null;
    private int size = 0;
    private int capacity = 0;
    private int readPos = 0;
    private int writePos = 0;
	
    public CacheBlock(){
    	allocate(524288);
    }
    
    public CacheBlock(int vSize){
    	allocate(vSize);
    }
    
    public synchronized int read(byte[] _source,int _offset,int _len){
    	if(this.data == null){
    		 _len = 0;
    	}else{
    		// Reads never pass what has been written: writePos 100, readPos 40 and _len 200 copy
    		// 60 bytes and return 60; with no array the result is 0.
    		_len = _len > this.writePos - this.readPos ? this.writePos - this.readPos : _len;
    		if(_len > 0){
    			System.arraycopy(this.data, this.readPos, _source, _offset, _len);
    			this.readPos += _len;
    		}
    			
    	}
    	return _len;
    }
    
    public synchronized void reset(){
    	this.allocate(this.size);
    }
  //创建缓冲区
    public synchronized void allocate(int _size){
    	if(_size > this.capacity){
    		if(this.data != null)
    			this.data = new byte[_size];
    		this.capacity = _size;
    	}
    	this.size = _size;
        this.readPos = 0;
        this.writePos = 0; 
    }
    
    public synchronized int getReadable(){
    	return this.writePos - this.readPos;
    }
    
    //此处的source表示源数据
    public synchronized int write(byte[] _source,int _offset,int _len){    	
        if(this.data == null){
        	this.data = new byte[this.size];
        }
        // Clamps to the room left: size 32768, writePos 32000 and _len 2000 store 768 and return
        // 768, so DataCache carries the rest to the next block.
        _len = _len > this.size - this.writePos ? this.size - this.writePos : _len;
        if(_len > 0){
        	System.arraycopy(_source, _offset, this.data, this.writePos, _len);
        	this.writePos += _len;
        }
        return _len;
    }
    
    public synchronized int getWritable(){
    	return this.size - this.writePos;
    }
    
    public synchronized boolean isFullyWritten(){
    	// The writePos > 0 test keeps a zero-size block from counting as full.
    	return this.writePos > 0 && this.size == this.writePos;
    }
    
    public synchronized boolean isEmpty(){
    	return this.writePos == 0;
    }
    
    public synchronized boolean isDrained(){
    	// An untouched block has writePos 0, so it never counts as drained.
    	return this.writePos > 0 && this.readPos == this.writePos;
    }
}
