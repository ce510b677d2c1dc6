/*
 * Serves an HTTP resource to the local proxy's reader through a DataCache. open connects, records
 * status, length and chunking, reads the first seven bytes to detect an M3U8 playlist, and either
 * rewrites the whole playlist through M3u8Util into the cache or starts a thread running
 * cacheVideoData to keep copying the response body into the cache. The read methods pull from the
 * cache, so the writer thread and the reader share the cache, the byte counters and the volatile
 * flags opened, sourceEnded and failed. close clears opened, which ends the writer loop, then
 * joins the threads and releases the connection.
 */
package com.quadarix.middleware.proxy;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * @category 代理输入流类 功能：
 *           1.解析HTTP请求返回的Header头以及对应的视频流内容（含：Content-Type，Response_Code，Content-Length，Chunk标志）
 *           2.对M3U8/文件支持缓冲(Cache)，从HTTP内容中加载数据
 */
public class CacheInputStream extends InputStream {

	private String contentPrefix = "";// proxy URL prefix
	private HttpURLConnection connection = null;
	private String url = null; // URL
	private String locationUrl = null; // 重定向后的地址
	private String userAgent = null; // UserAgent
	private InputStream responseStream = null; // 输入流信息
	DefaultHttpClient httpClient = null;

	//Response状态，内部错误为负值
	private int responseCode = -1; 
	private long contentLength = 0; 
	private boolean chunked = false;
	private String contentType =null;
	
	private Thread timerThread = null;
	private Thread cacheThread = null;
	private DataCache cache = null;
	
	private volatile boolean opened = false;
	/**
	 * Set when the response stream reports its end or fails; read reports end of stream only when
	 * this holds and every cached byte has been read.
	 */
	private volatile boolean sourceEnded = false;
	/**
	 * Set by the writer after three IOExceptions in a row; read then returns -1 as soon as the
	 * cache yields nothing.
	 */
	private volatile boolean failed = false;
	
	/**
	 * bytesCached counts every byte pushed, including the header bytes read in open; bytesRead
	 * counts bytes handed to callers.
	 */
	private long bytesRead = 0;
	private long bytesCached = 0;
	
	private int  m3u8Mode = -1;//-1 未知，0-M3u8
	private String headerContent = null;
	
	public CacheInputStream(){
		this.responseCode = -1;
		this.contentLength = 0;
		this.headerContent = null;
		this.contentType = "";
		this.opened = false;
		this.sourceEnded = false;
		this.failed = false;
		this.bytesRead = 0;
		this.bytesCached = 0;
		this.m3u8Mode = -1;
		// e.g. http://127.0.0.1:<port>/?Action=proxy&url=<url>
		this.contentPrefix = LocalProxyServer.getInstance().getBaseUrl() + "?Action=proxy&url=";
		this.cache = new DataCache();
		// Both threads are only started by a successful open of non-playlist content; a second
		// such open would call start again, which Thread rejects with IllegalThreadStateException.
		this.cacheThread = new Thread(new CacheWriterTask(this),"thCache_");
		this.timerThread = new Thread(new NoopTask(this),"thTimer_");
	}
	
	public long getContentLength(){
		return contentLength;
	}
	public String getHeader(String name){
		 // Headers are exposed only for status 200 to 300; for other statuses, including the
		 // negative internal codes, an empty string is returned without touching connection.
		 if(responseCode >= 200 && responseCode <= 300)
			 return connection.getHeaderField(name);
		 else
			return ""; 
	}
	void setMode(int v){
		// Setting 0 before open forces playlist handling even when the body does not start with
		// #EXTM3U.
		m3u8Mode = v;
	}
	
	/**
	 * @param _url
	 *            URL虚拟路径
	 * @param _offset
	 *            文件偏移量
	 * @param _userAgent
	 *            UserAgent，为空时使用默认值
	 * @return 
	 *            成功打开URL返回 TRUE，出错返回 FALSE
	 */
	public boolean open(String _url,long _offset,String _userAgent) {
		Log.i("MoreTV_InputStream", "Open strUrl[" + _url+"]");
		this.url =_url;
		try {
			URL vUrl = new URL(this.url);
			if (vUrl != null) {
				try {
					connection = (HttpURLConnection) vUrl.openConnection();
					connection.setConnectTimeout(5000);
					connection.setReadTimeout(5000);
					//设置跳转区间
					if(_offset > 0){
						// Asks the server to resume at _offset, e.g. 1048576 sends bytes=1048576-,
						// so the body starts mid-file.
						connection.addRequestProperty("Range", "bytes=" + _offset + "-");
					}
					//设置UserAgent
					
					if(_userAgent ==null){
						this.userAgent = "Mozilla/5.0 (Windows NT 5.1) AppleWebKit/535.12 (KHTML, like Gecko) Maxthon/3.0 Chrome/18.0.966.0 Safari/535.12";
					}else{
						this.userAgent = _userAgent;
					}
					
					connection.addRequestProperty("User-Agent",this.userAgent);		
					
					Log.i("MoreTV_InputStream","HTTPRequest====>");
					Log.i("MoreTV_InputStream",connection.getRequestProperties().toString() );
					connection.connect();	
					
				} catch (IOException e) {
					e.printStackTrace();
					// Negative codes record the failing step: -101 bad URL, -102 connect, -103
					// status read, -104 body stream, -111 and -112 first bytes, -105 to -107
					// playlist handling.
					this.responseCode = -102;
					return false;
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			this.responseCode = -101;
			return false;
		}
		try {
			this.responseCode =  connection.getResponseCode();
		} catch (IOException e2) {
			e2.printStackTrace();
			this.responseCode = -103;
			return false;
		}
		
		this.contentType = connection.getContentType();
		
		//获取流的内容长度
		String vChunkTested = connection.getHeaderField("Transfer-Encoding");		
		// Transfer-Encoding makes the length unknown (-1); chunked becomes true only when the
		// value is chunked.
		if ((vChunkTested != null) && (vChunkTested != "")) { 
			//进而监测是否是Chunk类型
			this.chunked = vChunkTested.equalsIgnoreCase( "chunked" );
			this.contentLength = -1;
		}else{
			//没有Transfer-Encoding时读取Content-Length
			vChunkTested = connection.getHeaderField( "Content-Length" );		
			if ((vChunkTested != null) && (vChunkTested != "")) {
				// getContentLength returns an int and gives -1 for a value it cannot report, so
				// the header text is parsed as a long as fallback; unparsable text leaves 0.
				this.contentLength = connection.getContentLength();
				if(this.contentLength == -1 ){
					try{
						this.contentLength = Long.parseLong(vChunkTested);
					}catch (NumberFormatException vE) {
						this.contentLength = 0;
					}
				}
			}
		}
		// Only status 200 to 300 reaches body handling; any other status skips to the final log
		// and open returns false with the HTTP status kept in responseCode.
		if (this.responseCode >= 200 && this.responseCode <= 300){
			try {
				this.responseStream  = connection.getInputStream();
			} catch (IOException e) {
				e.printStackTrace();
				this.responseCode = -104;
				return false;
			}
			Log.i("MoreTV_InputStream","HttpResponse====>");
			Log.i("MoreTV_InputStream",connection.getHeaderFields().toString() );
			//读取开头的字节，用于判断是否为M3U8
			try {
				byte[] vB = new byte["#EXTM3U".length()]; //7
				// One read may return fewer than seven bytes; whatever arrives is kept as
				// headerContent for the playlist check and also pushed into the cache so a
				// non-playlist body stays complete.
				int vInValue = this.responseStream.read(vB,0,vB.length);
				if(vInValue == -1){
					this.responseCode = -112;
					return false;
				}else{
					this.headerContent = new String(vB,0,vInValue);
					this.bytesCached += vInValue;
					this.cache.pushData(vB, vInValue);
					Log.i("MoreTV_InputStream", "contentPart_[" +  this.headerContent  + "],len[" + this.headerContent.length() + "]");
				}
			} catch (IOException e) {
				this.headerContent = null;
				//HTTP接收失败
				this.responseCode = -111;
				e.printStackTrace();				
				return false;
			}
			
			// The URL the connection reports is the base that rewriteM3u8 uses to resolve relative
			// segment lines.
			this.locationUrl = this.connection.getURL().toString();
			Log.i("MoreTV_InputStream", "--------locationUrl_[" +  this.locationUrl  + "]");
			if( this.m3u8Mode == 0  || this.headerContent.startsWith("#EXTM3U") ){
				Log.i("MoreTV_InputStream", "--------It's m3u8 content!");
				//读取M3U8 文件内容
				String strM3u8 = M3u8Util.readM3u8(this.headerContent, this.responseStream);
				if(strM3u8 == null || strM3u8  == ""){
					this.responseCode = -105;
				}else{
					strM3u8 = M3u8Util.rewriteM3u8(strM3u8,this.contentPrefix,this.locationUrl);
					if(strM3u8 == null || strM3u8  == ""){
						this.responseCode = -106;
					}else{
						//缓存到处理后的Byte值
						int cachedSize = M3u8Util.fillCache(strM3u8, this.cache);	
						if(cachedSize > 0){
							// The rewritten playlist differs in size from the original body, so
							// its cached length replaces contentLength and bytesCached, and
							// chunked is cleared.
							this.m3u8Mode = 0;
							this.contentLength = cachedSize;
							this.bytesCached = this.contentLength;
							this.chunked = false;
							this.opened = true;
							Log.i("MoreTV_InputStream", "Open()->Change to m3u8: content_length_[" + this.contentLength + "]");
						}else{
							this.responseCode = -107;
						}
					}
				}
			}else{
				Log.i("MoreTV_InputStream", "--------It's other content!");
				opened = true;
			}
			
		}
		Log.i("MoreTV_InputStream",
				"Open(): resCode[" + this.responseCode + "]," 				
						+ "content_length_[" + this.contentLength
						+ "]],content_type_["+ this.contentType +"]," 
						+"URL[" + this.connection.getURL().toString() + "]");
		
		// 非M3U8内容需要后台缓冲线程
		if (this.opened && this.m3u8Mode != 0){
			 timerThread.start();
			 cacheThread.start();//这个线程只负责 缓冲	
		}
		return opened;
	}
	
	/**
	 * @return 
	 *    返回当前已经缓冲的字节数
	 */
	@Override
	public int available() {
		Log.i("MoreTV_InputStream", "available()");
		return this.cache.getFilledSize();
	}

	public String getContentTypeName() {
		return this.contentType;
	}
	
	public boolean isChunked(){
		return chunked;
	}
	
	@Override
	public void close() {
		Log.i("MoreTV_InputStream", "close()");
		// Clearing opened first lets the writer loop stop at its next check, so the join below can
		// return.
		this.opened = false;
		if(this.cacheThread != null){
			try {
				cacheThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if(this.timerThread !=null){
			try {
				// notify requires holding the thread object's monitor, hence the synchronized
				// block.
				synchronized (timerThread) {
					this.timerThread.notify();
				}
				this.timerThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if(this.responseStream != null){
			try {
				this.responseStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if(this.connection != null){
			this.connection.disconnect();
		}
		Log.i("MoreTV_InputStream", "close() end");
	}
	
	public int getResponseCode(){
		return this.responseCode ;
	}
	
	/**
	 * Runs on cacheThread until close clears opened or the source ends or fails. Each pass reads
	 * at most 524288 bytes, capped by the cache's free room, and pushes what arrives; when the
	 * cache is full the outer loop spins with a very short sleep until the reader drains blocks.
	 */
	public void  cacheVideoData() {
		 byte[] buffer = null;
		 int canRead = 0;
		 Log.i("MoreTV_InputStream", "cacheVideoData()");
		 //读取到流的尾部，即退出
		 while(this.opened && !this.sourceEnded){
			 synchronized (cacheThread) {
				 try {
					Thread.sleep(0,10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			 }
			 while(this.opened && !this.cache.isFull() && !this.sourceEnded){
				 if(buffer == null){
					 buffer = new byte[524288];
				 }
				 canRead = this.cache.getEmptySize();
				 canRead = canRead > 524288 ? 524288 : canRead;
				 if(canRead == 0) break;
				 //连续重试三次
				 for(int i=0;i<3;i++)
				 try {
					 //try,if three time passed,set failed
					 int inBytes  = this.responseStream.read(buffer,0,canRead);
					 if (inBytes > 0) {
						 this.cache.pushData(buffer, inBytes);
						 this.bytesCached += inBytes;
					 }else if(inBytes < 0){
						 // The end marker moves a partly written block to the filled list; without
						 // it those bytes would never reach popData.
						 this.cache.pushData(null, -1);
						 this.sourceEnded = true;
					 }
					 break;
				}catch (IOException ioException) {
					Log.i("MoreTV_InputStream", "cacheVideoData() ====> IOException e["+ i +"]");
					ioException.printStackTrace();
					if(i >= 2){
						this.failed = true;
						this.sourceEnded = true;
					}
				}
			 }
		 }
		 Log.i("MoreTV_InputStream", "cacheVideoData()   end");
	}
	/**
	 * @return 读取的字节，当读取到结尾时 返回-1
	 */
	@Override
	public int read() {
		Log.i("MoreTV_InputStream", "read()");
		byte[] vBytes = new byte[2];
		// Uses the bulk read with length 1; the byte is masked to 0..255 so data cannot look like
		// -1, while a result of 0 or -1 is returned as is.
		int nVal = read(vBytes,0,1);
		return nVal > 0 ? (vBytes[0] & 0xFF) : nVal;
	}
	/*
	 * 只读取1个字节
	 */
	@Override
	public int read(byte[] _buf){
		Log.i("MoreTV_InputStream", "read([])");
		return read(_buf,0,1);
	}	
	
	@Override
	public int read(byte[] _buf,int _off,int _len) {
		//from datacache
		byte[] vTarget = _off == 0 ? _buf : new byte[_len];
		// Returns 0 rather than blocking when no filled block is ready; only full blocks, or one
		// closed by the end marker, are readable.
		int nVal = this.cache.popData(vTarget, _len);
		if(nVal > 0 && vTarget != _buf){
			System.arraycopy(vTarget, 0, _buf, _off, nVal);
		}
		this.bytesRead += nVal;
		// -1 is returned once a failed stream yields nothing, or once the source has ended and all
		// cached bytes were read: bytesCached 1000, bytesRead 1000 and sourceEnded give -1, while
		// bytesRead 900 gives 0.
		return (failed && nVal == 0) ? -1 : (nVal == 0 
				&& this.sourceEnded 
				&& this.bytesRead == this.bytesCached ) 
				? -1 : nVal;
	}

	@Override
	public long skip(long byteCount) {
		Log.i("MoreTV_InputStream", "skip(byteCount[" + byteCount + "])");
		return byteCount;
	}


}
