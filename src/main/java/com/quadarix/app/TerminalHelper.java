/*
 * Static helpers. They map content types and source codes to drawables, display names and
 * canonical codes, format durations and timestamps, wrap text to a pixel width, and read terminal
 * facts from Core or from app resources. Several string getters cache their first non-empty result
 * in a static field and treat the empty string as not yet loaded. getDeviceKey joins two of those
 * cached fields, so getSerialNumber and getAppVersionName must run before it.
 */
package com.quadarix.app;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.text.format.DateFormat;

import com.quadarix.middleware.Core;
import com.quadarix.mv.R;

import java.util.HashMap;
import java.util.Map;

public class TerminalHelper {
	/**
	 * Picks a default poster drawable for a content type by exact string match and returns -1 when
	 * none matches. type must not be null, because equals is called on it.
	 */
	public static int getPosterResId(String type){
		int resID = -1;
		if(type.equals("movie")){
			resID = R.drawable.default_poster_movie;
		}
		else if(type.equals("tv")){
			resID = R.drawable.default_poster_tv;	
		}
		else if(type.equals("zongyi")){
			resID = R.drawable.default_poster_zongyi;
		}
		else if(type.equals("hot")){	
			resID = R.drawable.default_poster_hot;
		}
		else if(type.equals("jilu")){
			resID = R.drawable.default_poster_jishi;	
		}
		else if(type.equals("kids")){	
			resID = R.drawable.default_poster_child;
		}
		else if(type.equals("comic")){	
			resID = R.drawable.default_poster_comic;
		}
		else if(type.equals("mv")){
			resID = R.drawable.default_poster_mv;	
		}
		else if(type.equals("xiqu")){
			resID = R.drawable.default_poster_xiqu;
		}
		else if(type.equals("history")){ 
			resID = R.drawable.default_poster_history;
		}
		else if(type.equals("live")){ 
			resID = R.drawable.default_poster_live;
		}
		else if(type.equals("subject_h")){ 
			resID = R.drawable.default_poster_subject_h;
		}
		else if(type.equals("subject_v")){ 
			resID = R.drawable.default_poster_subject_v;
		}
		else if(type.equals("mv_singer")){ 
			resID = R.drawable.default_poster_mv_singer;
		}
		else if(type.equals("detail_zongyi")){ 
			resID = R.drawable.default_poster_detail_zongyi;
		}
		else if(type.equals("detail_jilu")){
			resID = R.drawable.default_poster_detail_jilu;
		}
		else if(type.equals("subect")){
			resID = R.drawable.default_poster_subject;
		}
		return resID;
	}
	
	/**
	 * Passes through Core's terminal info model string, with no caching.
	 */
	public static String getTerminalModel(){
		return Core.getTerminalInfo().getModel();
	}
	
	/**
	 * Turns a count of seconds into a clock string, treating negative input as zero. Format 2
	 * drops the hour field only while hours are zero; any other format shows it. Example: 3725
	 * gives hour 1, minute 2, second 5, so 01:02:05, and 125 with format 2 gives 02:05.
	 */
	public static String formatTime(int format, int time) {
		String s = "";
		if (time < 0){
			time = 0;
		}

		int second = time % 60;
		int minute = ((time / 60) % 60);
		// Hours are not wrapped at 24, and %02d is only a minimum width, so 360000 seconds prints
		// as 100:00:00.
		int hour = time / 3600;

		if(hour == 0 && 2 == format){
			s = String.format("%02d:%02d",minute, second);
		}
		else{
			s = String.format("%02d:%02d:%02d",hour, minute, second); 	
		}
		
		return s;
	}
	
	private static String terminalName = "";
	/**
	 * Caches the terminal info MAC address string on the first non-empty read; an empty result is
	 * fetched again on the next call.
	 */
	public static String getCachedTerminalName(Context context){
		if(terminalName.length() == 0){
			terminalName = Core.getTerminalInfo().getMacAddress(context);			
		}
		
		return terminalName;
	}
	
	public static String wrapText(String srcText, float textSize, float maxWidth, int maxLine){
		// Null, empty or whitespace-only text yields an empty string before any Paint is created.
		if(srcText == null || srcText.trim().length() == 0){
			return "";
		}
		
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		int srcLen = srcText.length();
		StringBuilder textLine = new StringBuilder();
		float rowLength= 0;
		// Sized to srcText.length() so that index i lines up with charAt(i) in the loop below.
		float[] textWidths=new float[srcLen];
		paint.getTextWidths(srcText, textWidths);//取文本中每个字的宽度
		int line = 0;
		
		for(int i = 0; i < srcLen; i++) {
			char c = srcText.charAt(i);
			rowLength += textWidths[i];
			if(rowLength > maxWidth) {//拼接
				textLine = textLine.append('\n').append(c);
				if(++line >= maxLine){
					break; 
				}
				// The new line starts counting from the overflowing character's own width, not
				// from zero.
				rowLength = textWidths[i];
			} else {
				textLine.append(c);
			}
		}
		return textLine.toString();	
	}
	
	/**
	 * Returns Core's display version string, with no caching.
	 */
	public static String getTerminalVendor(){
		return Core.getTerminalInfo().getDisplayVersion();
	}
	
	
	private static String terminalCode = "";
	/**
	 * Same caching rule as getCachedTerminalName, applied to the Wi-Fi MAC address value.
	 */
	public static String getCachedTerminalCode(Context context){
		if(terminalCode.length() == 0){
			terminalCode = Core.getTerminalInfo().getWifiMacAddress(context);
		}
		
		return terminalCode;
	}
	
	private static Map sourceDisplayNames = null;
	/**
	 * Builds the code-to-name table on the first call, then looks names up. Unknown or null codes
	 * give the fallback 其它. Several codes share one name, such as letv and leshi, or xunlei,
	 * kankan and kankannews.
	 */
	public static String getSourceDisplayName(String sourceName){
		if (sourceDisplayNames == null){
			sourceDisplayNames = new HashMap();
			
			String sid = "sohu";
			sourceDisplayNames.put(sid, "搜狐");
			
			sid ="youku";
			sourceDisplayNames.put(sid, "优酷");
			
			sid ="pptv";
			sourceDisplayNames.put(sid, "PPTV");
			
			sid ="pps";
			sourceDisplayNames.put(sid, "PPS");
			
			sid ="qq";
			sourceDisplayNames.put(sid, "腾讯");
			
			sid ="tv189";
			sourceDisplayNames.put(sid, "TV189");
			
			sid ="m1905";
			sourceDisplayNames.put(sid, "电影网");
			
			sid ="taomi";
			sourceDisplayNames.put(sid, "淘米");
			
			sid ="tudou";
			sourceDisplayNames.put(sid, "土豆");
			
			sid = "lekan"; 
			sourceDisplayNames.put(sid, "乐看");
			
			sid ="kumi";
			sourceDisplayNames.put(sid, "酷米");
			
			sid ="cntv";
			sourceDisplayNames.put(sid, "央视网");
			
			sid ="ku6";
			sourceDisplayNames.put(sid, "酷六");
			
			sid ="sina";
			sourceDisplayNames.put(sid, "新浪");
			
			sid ="ifeng";
			sourceDisplayNames.put(sid, "凤凰网");
			
			sid ="mtime";
			sourceDisplayNames.put(sid, "时光网");
			
			sid ="douban";
			sourceDisplayNames.put(sid, "豆瓣");
			
			sid ="yinyuetai";
			sourceDisplayNames.put(sid, "音悦台"); 
			
			sid ="qita";
			sourceDisplayNames.put(sid, "其他");
			
			sid ="letv";
			sourceDisplayNames.put(sid, "乐视"); 
			sid ="leshi";  //乐视
			sourceDisplayNames.put(sid, "乐视TV"); 
			// This second put for leshi replaces the one just above it, so leshi ends up as 乐视.
			sid ="leshi";
			sourceDisplayNames.put(sid, "乐视");
			sid ="qiyi";
			sourceDisplayNames.put(sid, "爱奇艺"); 
			sid ="iqiyi";
			sourceDisplayNames.put(sid, "爱奇艺"); 
			
			sid ="s56com";
			sourceDisplayNames.put(sid, "56.com"); 
			sid ="s56";
			sourceDisplayNames.put(sid, "56.com"); 

			sid ="wasu";
			sourceDisplayNames.put(sid, "华数"); 
			sid ="huashu";
			sourceDisplayNames.put(sid, "华数"); 
			
			sid = "xunlei";
			sourceDisplayNames.put(sid, "迅雷看看"); 
			sid = "kankan";
			sourceDisplayNames.put(sid, "迅雷看看"); 
			sid = "kankannews";
			sourceDisplayNames.put(sid, "迅雷看看"); 
			sid = "fengxing";
			sourceDisplayNames.put(sid, "风行网"); 
			sid = "funshion";
			sourceDisplayNames.put(sid, "风行网"); 
			sid = "fengxin";
			sourceDisplayNames.put(sid, "风行网"); 
			
			sid = "baiduyun";
			sourceDisplayNames.put(sid, "百度云视频"); 
			sid = "baiduyun1";
			sourceDisplayNames.put(sid, "百度云(1)视频");
			sid = "baiduyun2";
			sourceDisplayNames.put(sid, "百度云(2)视频"); 
		}
	
		String name = "其它";
		if(sourceDisplayNames.containsKey(sourceName)){
			name = (String) sourceDisplayNames.get(sourceName);
		}
		
		return name;
	}
	
	/**
	 * Maps a source code to its logo drawable. It returns -1 for null or empty input, srclogo_qita
	 * for any other unlisted code, and one shared drawable for each alias group, such as letv and
	 * leshi.
	 */
	public static int getSourceLogoResId(String sourceName){
		int id = -1;
		
		if(sourceName != null && sourceName.length() != 0){
			if(sourceName.equals("sohu")){
				id = R.drawable.srclogo_sohu;
			}
			else if(sourceName.equals("youku")){
				id = R.drawable.srclogo_youku;			
			}
			else if(sourceName.equals("pptv")){
				id = R.drawable.srclogo_pptv;			
			}
			else if(sourceName.equals("pps")){
				id = R.drawable.srclogo_pps;			
			}
			else if(sourceName.equals("qq")){
				id = R.drawable.srclogo_qq;			
			}
			else if(sourceName.equals("tv189")){
				id = R.drawable.srclogo_tv189;			
			}
			else if(sourceName.equals("m1905")){
				id = R.drawable.srclogo_m1905;			
			}
			else if(sourceName.equals("taomi")){
				id = R.drawable.srclogo_taomi;			
			}
			else if(sourceName.equals("tudou")){
				id = R.drawable.srclogo_tudou;			
			}
			else if(sourceName.equals("lekan")){
				id = R.drawable.srclogo_lekan;			
			}
			else if(sourceName.equals("kumi")){
				id = R.drawable.srclogo_kumi;			
			}
			else if(sourceName.equals("cntv")){
				id = R.drawable.srclogo_cntv;			
			}
			else if(sourceName.equals("ku6")){
				id = R.drawable.srclogo_ku6;			
			}
			else if(sourceName.equals("sina")){
				id = R.drawable.srclogo_sina;			
			}
			else if(sourceName.equals("ifeng")){
				id = R.drawable.srclogo_ifeng;			
			}
			else if(sourceName.equals("mtime")){
				id = R.drawable.srclogo_mtime;			
			}
			else if(sourceName.equals("douban")){
				id = R.drawable.srclogo_douban;			
			}
			else if(sourceName.equals("yinyuetai")){
				id = R.drawable.srclogo_yinyuetai;			
			}
			else if(sourceName.equals("letv") || sourceName.equals("leshi")){
				id = R.drawable.srclogo_leshi;			
			}
			else if(sourceName.equals("qiyi") || sourceName.equals("iqiyi")){
				id = R.drawable.srclogo_qiyi;			
			}

			else if(sourceName.equals("s56com") || sourceName.equals("s56")){
				id = R.drawable.srclogo_s56;			
			}
			else if(sourceName.equals("wasu") || sourceName.equals("huashu")){
				id = R.drawable.srclogo_huashu;			
			}
			else if(sourceName.equals("xunlei") || sourceName.equals("kankan") || sourceName.equals("kankannews")){
				id = R.drawable.srclogo_xunlei;			
			}
			else if(sourceName.equals("fengxing") || sourceName.equals("funshion") || sourceName.equals("fengxin")){
				id = R.drawable.srclogo_fengxing;			
			}else{
				id = R.drawable.srclogo_qita;
			}
		}

		return id;
	}
	
	/**
	 * Returns Core's serial string, with no caching.
	 */
	public static String getTerminalBrand(){
		return Core.getTerminalInfo().getSerial();
	}
	
	private static String appVersionName = "";
	/**
	 * Reads versionName from the package manager once and caches it. If the package lookup throws,
	 * it returns an empty string and leaves the cache empty, so the next call tries again.
	 */
	public static String getAppVersionName(Context context){
		String versionName = "";
		
		if(appVersionName.length() == 0){
			try {
				appVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {				
				return versionName;
			}
		}

		versionName = appVersionName;
		return versionName;
	}
	
	
	/**
	 * Formats TimeTicker.getAppTime() with Android's DateFormat. getFileTimestamp formats the same
	 * source with no separators.
	 */
	public static String getCurrentDateTime(){
		return DateFormat.format("yyyy-MM-dd kk:mm:ss", TimeTicker.getAppTime()).toString();
	}
	
	private static String channelNumber = "";
	/**
	 * Reads the channel number string resource once. With a null context it returns whatever is
	 * cached, possibly empty, and caches nothing.
	 */
	public static String getChannelNumber(Context context){
		if(channelNumber.length() == 0 && context != null){
			channelNumber = context.getString(R.string.common_channelNo);
		}
		
		return channelNumber;
	}

	private static String serialNumber = "";
	/**
	 * Same pattern as getChannelNumber, for the serial number resource; getDeviceKey reads the
	 * field this fills.
	 */
	public static String getSerialNumber(Context context){
		if(serialNumber.length() == 0 && context != null){
			serialNumber=  context.getResources().getString(R.string.common_serialNo);
		}
	
		return serialNumber;
	}
	
	private static Map sourceNames = null;
	/**
	 * Lazily builds and returns the shared map from each source code, aliases included, to its
	 * canonical code: for example leshi to letv, iqiyi to qiyi, huashu to wasu and funshion to
	 * fengxing. The same map object is returned on every call, so a change one caller makes is
	 * seen by later callers.
	 */
	public static Map getSourceCodeMap(){
		if (sourceNames == null){
			sourceNames = new HashMap();
			String sid = "sohu";
			sourceNames.put(sid, "sohu");
			
			sid ="youku";
			sourceNames.put(sid, "youku");
			
			sid ="pptv";
			sourceNames.put(sid, "pptv");
			
			sid ="pps";
			sourceNames.put(sid, "pps");
			
			sid ="qq";
			sourceNames.put(sid, "qq");
			
			sid ="tv189";
			sourceNames.put(sid, "tv189");
			
			sid ="m1905";
			sourceNames.put(sid, "m1905");
			
			sid ="taomi";
			sourceNames.put(sid, "taomi");
			
			sid ="tudou";
			sourceNames.put(sid, "tudou");
			
			sid = "lekan"; 
			sourceNames.put(sid, "lekan");
			
			sid ="kumi";
			sourceNames.put(sid, "kumi");
			
			sid ="cntv";
			sourceNames.put(sid, "cntv");
			
			sid ="ku6";
			sourceNames.put(sid, "ku6");
			
			sid ="sina";
			sourceNames.put(sid, "sina");
			
			sid ="ifeng";
			sourceNames.put(sid, "ifeng");
			
			sid ="mtime";
			sourceNames.put(sid, "mtime");
			
			sid ="douban";
			sourceNames.put(sid, "douban");
			
			sid ="yinyuetai";
			sourceNames.put(sid, "yinyuetai"); 
			
			sid ="qita";
			sourceNames.put(sid, "qita");
			
			sid ="letv";
			sourceNames.put(sid, "letv"); 
			sid ="leshi";
			sourceNames.put(sid, "letv");
			
			sid ="qiyi";
			sourceNames.put(sid, "qiyi"); 
			sid ="iqiyi";
			sourceNames.put(sid, "qiyi");
			
			sid ="s56com";
			sourceNames.put(sid, "s56com"); 
			sid ="s56";
			sourceNames.put(sid, "s56com");
			
			sid ="wasu";
			sourceNames.put(sid, "wasu"); 
			sid ="huashu";
			sourceNames.put(sid, "wasu");
			
			sid = "xunlei";
			sourceNames.put(sid, "xunlei"); 
			sid = "kankan";
			sourceNames.put(sid, "xunlei");
			sid = "kankannews";
			sourceNames.put(sid, "xunlei");
			
			sid = "fengxing";
			sourceNames.put(sid, "fengxing"); 
			sid = "funshion";
			sourceNames.put(sid, "fengxing");
			sid = "fengxin";
			sourceNames.put(sid, "fengxing");
			
			sid = "baiduyun";
			sourceNames.put(sid, "baiduyun"); 
			sid = "baiduyun1";
			sourceNames.put(sid, "baiduyun1"); 
			sid = "baiduyun2";
			sourceNames.put(sid, "baiduyun2");
		}
		
		return sourceNames;
	}
	
	/**
	 * Returns 1 when the model string contains either of the two listed substrings, otherwise 0.
	 */
	public static int getDeviceType(){
		String model = Core.getTerminalInfo().getModel();
		int deviceType = 0;
				
		if (model.contains("MiBOX_iCNTV") || model.contains("AMLOGIC8726MX")){
			deviceType = 1;		
		}
		
		return deviceType;
	}
	
	public static String getFileTimestamp(){
		return DateFormat.format("yyyyMMddkkmmss", TimeTicker.getAppTime()).toString();
	}
	
	private static String deviceKey = "";
	/**
	 * Joins serialNumber and appVersionName with an underscore and caches the result. Those fields
	 * fill only through getSerialNumber and getAppVersionName, so those must run first; otherwise
	 * empty parts are joined, for example into a lone underscore, and that value stays cached.
	 */
	public static String getDeviceKey(){
		if(deviceKey.length() == 0){
			deviceKey = serialNumber + "_" + appVersionName;
		}
		
		return deviceKey;
	}
	
}
