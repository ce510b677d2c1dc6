package com.quadarix.middleware.proxy;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;

/**
 * @category M3U8工具类
 */
public class M3u8Util {
	/**
	 * Reads the whole stream into a string, starting with the given prefix.
	 */
	static public String readM3u8(String _prefix,InputStream _inputStream){
		Log.i("M3u8Util", "getM3u8FromStream() ");
    	StringBuffer vBuffer = new StringBuffer();
    	vBuffer.append("");
    	if (_prefix != null){
    		vBuffer.append(_prefix);
    	}
    	int vVal = 0;
    	byte[] vBytes = new byte[524288];
    	while(vVal != -1){
    		try {
				vVal = _inputStream.read(vBytes,0, 524288);
				if (vVal != -1){
					vBuffer.append(new String(vBytes,0,vVal));
				}
			} catch (IOException e) {
				e.printStackTrace();
				vVal = -1;
			}
    	}
		return vBuffer.toString();
	}
	
	/**
	 * Rewrites the segment URLs of an m3u8 playlist so that they go through the proxy.
	 * Returns "" if the content is not an m3u8 playlist.
	 */
	static public String rewriteM3u8(String _url,String _proxyPath,String _hostPath){
		Log.i("M3u8Util", "changeM3u8ToMyServer() :" + _url.length());
		String vModUrl = "";
		if (_url.startsWith("#EXTM3U")){
			StringBuffer vBuffer = new StringBuffer();
			//开始Media Segment替换
			int vStart = 0, vEnd = 0;
			String vUrlItem;
			int vSegLen = _url.length();
			boolean vReplace = false;
			vEnd = _url.indexOf('\n', vStart);
			while(vEnd != -1){
				vUrlItem = _url.substring(vStart, vEnd);
				if (vReplace){
					//只替换URL行
					vReplace = false;
					//ignore empty string
					if (!vUrlItem.isEmpty()){
						if (vUrlItem.startsWith("http://") || vUrlItem.startsWith("https://")){
							//类型1：http://
							vBuffer.append(_proxyPath).append(URLEncoder.encode(vUrlItem));
						}else if(vUrlItem.startsWith("/")){
							//类型2：/相对路径
							//获取host
							int vSlashPos = _hostPath.indexOf("/", 7);
							String vIpAndPort = _hostPath.substring(0, vSlashPos + 1);
							vBuffer.append(_proxyPath).append(URLEncoder.encode(vIpAndPort + vUrlItem.substring(1)));
						}else{
							//类型3：子路径
							int vSlashPos = _hostPath.lastIndexOf("/");
							String vHostPrefix = _hostPath.substring(0, vSlashPos + 1);
							vBuffer.append(_proxyPath).append(URLEncoder.encode(vHostPrefix + vUrlItem));
						}
					}
				}else{
					//复制
					if (vUrlItem.startsWith("#EXTINF") || vUrlItem.startsWith("#EXT-X-STREAM-INF")){
						vReplace = true; //下一个项就是URL（类型：同址、独立）
					}
					vBuffer.append(vUrlItem);
				}
				vStart = vEnd + 1;
				if (vStart < vSegLen){
					vBuffer.append("\n");
					vEnd = _url.indexOf('\n', vStart);
				}else{
					break;
				}
			}
			if (vStart < vSegLen){
				//加上最后一行
				vBuffer.append(_url.substring(vStart, vSegLen));
			}
			vModUrl = vBuffer.toString();
		}
		return vModUrl;
	}

	/**
	 * Writes the playlist into the cache; returns the cached size, or 0 if not all of it was cached.
	 */
	static public int fillCache(String _m3u8Content ,DataCache _cache){
		int vBytesCached = 0;
		if(_cache != null){
			
			byte[] vBuffer =_m3u8Content.getBytes();
			Log.i("M3u8Util", "buffer.length :" + vBuffer.length);
			_cache.reallocate();
			vBytesCached = _cache.pushData(vBuffer, vBuffer.length);
			_cache.pushData(null, -1);
			Log.i("M3u8Util", " vCache.PushData :" + vBytesCached + " ;vCache.GetDataSize(): " + _cache.getFilledSize());
			if (vBytesCached != _cache.getFilledSize()){
				vBytesCached = 0;
			}
		}
		Log.i("M3u8Util", "FillM3u8ToCache()  end : " + vBytesCached);
		return vBytesCached;
	}

}
