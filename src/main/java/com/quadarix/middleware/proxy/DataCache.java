/*
 * Fixed pool of CacheBlocks, 8 MiB by default, that a writer fills in order and a reader drains in
 * order. A block moves from emptyBlocks to filledBlocks when it is full or closed by the end
 * marker, and back to the tail of emptyBlocks once drained and reset, so bytes come out in the
 * order written. Every public method is synchronized, which lets the writer thread and a reader
 * share one instance.
 */
package com.quadarix.middleware.proxy;

import android.util.Log;

import java.util.LinkedList;

public class DataCache {
    LinkedList emptyBlocks = new LinkedList();
    LinkedList filledBlocks = new LinkedList();
    private int capacity = 0;
    private int blockCount = 0;
    
	public DataCache(){
		setCapacity( 8 * 1024 * 1024);
	}
    
    private void allocateBlocks(){
    	// With the default 8388608 capacity this yields one 32768-byte block, fifteen 524288-byte
    	// blocks and a final 491520-byte block, 17 in all.
    	int nFirst = 32768;
    	int nNext = 524288;
    	emptyBlocks.clear();
    	filledBlocks.clear();
    	int nLeft = capacity;
    	CacheBlock vBlock = null;
    	while (nLeft > 0){
    		// the first block is small, the rest are large; the last one takes what is left
    		int nSize = nLeft == capacity ? nFirst : nNext;
    		nSize = nSize > nLeft ? nLeft : nSize;
    		nLeft -= nSize;
    		vBlock = new CacheBlock(nSize);
    		this.emptyBlocks.add(vBlock);
    	}
    	blockCount = emptyBlocks.size();
    }
    
    //写入数据，顺次填到块中，（Fill）
    public synchronized int pushData(byte[] _data,int _len){
    	int nLeft = _len;
    	CacheBlock vBlock = null;
    	if(_len > 0){
    		// Writing moves across blocks until all bytes are placed or no empty block remains;
    		// the return value is the count stored, so a full cache returns less than _len.
    		while(nLeft > 0 && (!this.emptyBlocks.isEmpty())){
    			vBlock = (CacheBlock) this.emptyBlocks.getFirst();
    			nLeft -= vBlock.write(_data, _len - nLeft, nLeft);
    			if(vBlock.isFullyWritten()){
    				Log.i("MoreTV_Cache", "PushData [write end one item]");
    				this.filledBlocks.add(vBlock);
    				this.emptyBlocks.removeFirst();
    			}
    		}
    	}else{
    		//写文件结束
    		vBlock = (CacheBlock)this.emptyBlocks.getFirst();
    		if(!vBlock.isEmpty()){
    			Log.i("MoreTV_Cache", "PushData [write a empty item]");
    			this.filledBlocks.add(vBlock);
    			this.emptyBlocks.removeFirst();
    		}
    	}
    	return _len - nLeft;
    }
    
    /**
     * 重新分配内存
     */
    public synchronized void reallocate() {
    	setCapacity(this.capacity);
    }
    
    public synchronized void setCapacity(int _CacheSize){
    	// Sizes under 32768 are ignored and the old capacity kept, but the blocks are still
    	// rebuilt, discarding any cached data.
    	if(_CacheSize >= 32768){
    		this.capacity = _CacheSize;
    	}
    	allocateBlocks();
    }
    
    public synchronized int getFilledSize(){
    	int nSize = this.filledBlocks.size();
    	int nTotal = 0;
    	for(int i=0;i<nSize;i++){
    		nTotal += ((CacheBlock)this.filledBlocks.get(i)).getReadable();
    	}
    	return nTotal;
    }
    /**
     * 读取已经填满的数据
     * @return: 返回读取量
     */
    public synchronized int popData(byte[] _source,int _len){
    	int nLeft = _len;
    	CacheBlock vBlock = null;
    	// Reads only from filled blocks; a drained block is reset to position 0 and returned to
    	// the tail of the empty list for reuse.
    	while(nLeft > 0 && (!this.filledBlocks.isEmpty())){
			vBlock = (CacheBlock) this.filledBlocks.getFirst();
			nLeft -= vBlock.read(_source, _len - nLeft, nLeft);
			if(vBlock.isDrained()){
				Log.i("MoreTV_Cache", "PopData [read end one item]");
				vBlock.reset();
				//归回空块子列
				this.emptyBlocks.add(vBlock);
				//去除满块
				this.filledBlocks.removeFirst();
			}
		}
    	return _len - nLeft;
    } 
    
    public synchronized int getEmptySize(){
    	int nSize = this.emptyBlocks.size();
    	int nTotal = 0;
    	for(int i=0;i<nSize;i++){
    		nTotal += ((CacheBlock)this.emptyBlocks.get(i)).getWritable();
    	}
    	return nTotal;
    }
    
    public synchronized boolean isFull(){
    	// The blockCount > 0 test keeps a cache with no blocks from reporting full.
    	return this.blockCount > 0 && this.emptyBlocks.size() == 0 ;
    }


}
