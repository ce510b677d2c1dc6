/*
 * Process-wide map from string key to parsed playlist, guarded by the singleton's monitor. get
 * returns null for an absent key, put overwrites any previous entry, and nothing in this class
 * removes entries.
 */
package com.quadarix.middleware.player.download;

import com.quadarix.middleware.m3u8.ParsedPlaylist;

import java.util.HashMap;

/**
 * {@link ParsedPlaylist} 的缓存，按字符串键存取<br><br>
 * 线程安全
 * @see ParsedPlaylist
 */
public class ParserCache {
    private static ParserCache instance = new ParserCache();
    /**
     * Static, so all entries outlive any single request.
     */
    private static HashMap<String, ParsedPlaylist> entries = new HashMap<String, ParsedPlaylist>();
    public static ParserCache getInstance() {
        return instance;
    }
    public ParsedPlaylist get(String key) {
        synchronized(this) {
            ParsedPlaylist ret = null;
            if(entries.containsKey(key)){
                ret = (ParsedPlaylist)entries.get(key);
            }
            return ret;
        }        
    }
    public void put(String key, ParsedPlaylist pp) {
        synchronized(this) {     
            entries.put(key, pp);
        }
    }
}
