/*
 * Keeps up to 10 URL-to-session-type results in a single static HashMap shared by every instance;
 * get returns -1 when there is no entry.
 */
package com.quadarix.middleware.analyze;

import com.quadarix.middleware.log.Logger;

import java.util.HashMap;
import java.util.Iterator;

public class RequestAnalyzerCache {	
	private static RequestAnalyzerCache instance = new RequestAnalyzerCache();
    private final int maxSize = 10;
    
    private static HashMap cache = new HashMap();
    
    public RequestAnalyzerCache(){		
	}
	
	public static RequestAnalyzerCache getInstance(){
		return instance;
	}
    
    public int get(String url){
    	int sessionType = -1;
    	if(cache.containsKey(url)){
    		sessionType = ((Integer)cache.get(url)).intValue();
    	}
    	
    	Logger.info("RequestAnalyzerCache", "get=> " + url + ":" + sessionType);
    	
		return sessionType;
    }
    
    public void put(String url, int sessionType){
    	// When the map is full, the key that HashMap iteration yields first is removed, and that
    	// need not be the oldest entry; putting a key that is already present while full still
    	// removes one entry first.
    	if(cache.size() >= maxSize){
    		Iterator iterator = cache.keySet().iterator();
    		String firstKey = (String)iterator.next();
    		cache.remove(firstKey);
    	}
    	
    	cache.put(url, sessionType);
    	Logger.info("RequestAnalyzerCache", "add=> " + url + ":" + sessionType +", total size:" + cache.size());
    }
    
    public void clear(){
		cache.clear();
	}
    
    
}
