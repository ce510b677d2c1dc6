/*
 * Tracks the user's navigation as a dash-joined page path and formats interview, detail, play,
 * retrieval and exit events into dash-separated lines sent through Core.uploadLog. updatePagePath
 * must run as pages open and close so that pagePath is current before the report methods read it.
 * The enter calls of reportInterview and reportExit must come before their exit calls so that the
 * elapsed-seconds value has a start time. Detail and play history live in per-instance lists
 * shared across calls, and setSimilarMode and setDetailId shape how later reports chain items.
 */
package com.quadarix.app;

import android.util.Log;

import com.quadarix.data.ShowBrief;
import com.quadarix.middleware.Core;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * ==========================================
 * =                                        =
 * =    Class Name || 日志记录             =
 * =    Description|| 日志记录类         =
 * =                                        =
 * ==========================================
 */
public class UploadLogger {

	private String logTag = "uploadLog";
	private int uploadEnabled=1;
	/**
	 * log prints messages whose level is at or above this threshold, and logError prints only
	 * while the threshold is at most 1.
	 */
	public static int logLevel=0;
	

	//版本号
	private static String logVersion="001";
	/**
	 * 日志单例
	 */
	private static UploadLogger instance = null;
	/**
	 * 当前访问的页面
	 */
	private String pagePath = "";	
	/**
	 * 页面进入时间
	 */
	private String enterTime = "";
	/**
	 * 应用进入时间
	 */
	private String sectionEnterTime="";
	/**
	 * 详情页面内容ID
	 */
	private String detailId="";
	
	/**
	 * 时间格式
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	/**
	 * Parallel lists: entry i of detailNames is a content type and entry i of detailValues is its
	 * title, and reportDetail appends to both together.
	 */
	private ArrayList detailNames=new ArrayList();
	private ArrayList detailValues=new ArrayList();
	/**
	 * Holds ShowBrief items for reportPlay, trimmed so that it never exceeds two.
	 */
	private ArrayList playHistory=new ArrayList();
	/**
	 * At 0 play history is reset on each report, while 1 and 2 keep the previous show and choose
	 * the separator between the two.
	 */
	private int similarMode=0;
	
	/**
	 * 获取单例
	 */
	public static UploadLogger getInstance(){
		if(instance == null){
			instance = new UploadLogger();
		}
		return instance;
	}
	
	public static void logError(String tag, String text){
		if(logLevel<=1)
		{
	    	Log.e(tag, text);
		}
	}  
	
	public static void log(String tag, String text,int level){
		if(level>=logLevel)
		{
	    	Log.i(tag, text);
		}
	}  
	
	

	/**
	 * Layout is version-prefix then deviceKey-userId then suffix, followed by
	 * channel-city-model-timestamp, with an empty channel number replaced by general. The line is
	 * always logged but is uploaded only while uploadEnabled is 1.
	 */
	private void upload(String type,String prefix,String suffix){
		String terminalkey = TerminalHelper.getChannelNumber(null);
		terminalkey = (terminalkey.length()==0)?"general":terminalkey;
		String uploadlog=logVersion+"-"+prefix+ TerminalHelper.getDeviceKey()+"-"+
		UserSettings.getInstance().getUserId()+suffix+"-"+terminalkey+"-"+UserSettings.getInstance().getCityCode()+
		"-"+TerminalHelper.getTerminalModel()+"-"+TerminalHelper.getFileTimestamp();
		logInfo(logTag, "type:"+type+" log:"+uploadlog);
		if (uploadEnabled==1)
		{
			Core.uploadLog(type, uploadlog);
		}

	}
	
	
	public static void logInfo(String tag, String text){
		log(tag,text,1);
	}  	
	
	
	
	
	
	/**
	 * Parses the start and current timestamps with the yyyyMMddHHmmss format and returns the whole
	 * seconds between them as text. A start time that fails to parse yields "0".
	 */
	private String elapsedSeconds(String startTimeStr)
	{
		Date endTime;
		String elapsedSeconds = "0";
	    try 
	    {
	        endTime = timeFormat.parse(startTimeStr);
	        String endTimeStr = TerminalHelper.getFileTimestamp();
	 	    Date now = timeFormat.parse(endTimeStr);
		    long elapsed = (now.getTime() - endTime.getTime())/ 1000;
		    elapsedSeconds = elapsed+"";
	    } catch (ParseException e) 
	    {
	      
	    }
	    
	    return elapsedSeconds ;
	}	
	
	public void setSimilarMode(int mode)
	{
		similarMode = mode;
	}

	/**
	 * Modes 1–4, 6, 9 and 10 start a new chain by storing contentID as detailId and clearing both
	 * lists. Mode 5 prefixes actor. Modes 7 and 8 prefix the stored detailId and put -similar or
	 * -actor between chained entries.
	 */
	public void reportDetail(int mode,String contentID,String contentType,String contentTitle)
	{
		int counts=0;
		String conf="";
		String newSuffix="";
		switch (mode)
		{
		case 1:
		case 2:
		case 3:
		case 4:
		case 6:
		case 9:
		case 10:
			detailId=contentID;
			detailNames.clear();
			detailValues.clear();
			logInfo(logTag, "uploadInterviewDetail:"+detailId);
			break;
		case 5:
			conf="actor";
			break;
		case 7:
			conf=detailId+"-";
			newSuffix="-similar";
			break;
		case 8:
			conf=detailId+"-";
			newSuffix="-actor";
			break;
		default:
			break;
		}

		detailNames.add(contentType);
		detailValues.add(contentTitle);
		//只拼接最近的两级详情
		counts = detailNames.size()-2;
		if (counts<0)
		{
			counts=0;
		}
		for (int i=counts;i<detailNames.size();i++)
		{
			if (i>counts)
			{
				conf=conf+newSuffix+"-";
			}
			conf=conf+detailNames.get(i)+"-"+detailValues.get(i);
			if (i-counts+1==2)
			{
				break;
			}
		}
		// A non-empty contentID is placed between the page path and the chain.
		if (contentID.length()>0)
		{
			conf=pagePath+"-"+contentID+"-"+conf;
		}
		else
		{
			conf=pagePath+"-"+conf;
		}
		this.upload("detail","view-",conf);
	}
	
	public void setDetailId(String id)
	{
		detailId=id;
	}

	/**
	 * Adds the show as a ShowBrief, first dropping the oldest entry when two are already held, so
	 * at most the previous and current shows are reported.
	 */
	public void reportPlay(String prefix,String sid,String titile,String icon,String score,int index,int total)
	{
		ShowBrief show=new ShowBrief();
		String tempPath="";
		String detailViewPath="";
		if (similarMode==0)
		{
			playHistory.clear();
		}
		if (playHistory.size()==2)
		{
			playHistory.remove(0);
		}
		show.sid=sid;
		show.title=titile;
		show.icon=icon;
		show.score=score;
		playHistory.add(show);
		// The second entry is preceded by -similarType- in mode 1 or -similar- in mode 2.
		for (int i=0;i<playHistory.size();i++)
		{
			if (i>0)
			{
				if (similarMode==1)
				{
					tempPath=tempPath+"-similarType-";
				}
				else if (similarMode==2)
				{
					tempPath=tempPath+"-similar-";
				}
			}
			tempPath=tempPath+((ShowBrief)playHistory.get(i)).sid+"-"+((ShowBrief)(playHistory.get(i))).title+"-"+((ShowBrief)(playHistory.get(i))).icon
			+"-"+((ShowBrief)(playHistory.get(i))).score;
		}
		// Example: with pagePath -home-movie, detailId 12 and one show, the result is
		// -home-movie-12-sid-title-icon-score-index-total.
		if (detailId.length()>0)
		{
			detailViewPath=pagePath+"-"+detailId+"-"+tempPath+"-"+index+"-"+total;
		}
		else
		{
			detailViewPath=pagePath+"-"+tempPath+"-"+index+"-"+total;
		}
		logInfo(logTag, "curPagePath:"+pagePath+" tempPath:"+tempPath+" detailViewPath:"+detailId);
		upload("play",prefix+"-",detailViewPath);
	}
	
	
	/**
	 * Entering stores the timestamp and uploads enter- with pagePath. Exiting uploads exit- with
	 * pagePath followed by the seconds since that stored time.
	 */
	public void reportInterview(boolean isEnter){
		String prefix = "";
		String action ="enter-";
		if(isEnter)
		{
			enterTime = TerminalHelper.getFileTimestamp();
		}
		else
		{
			action = "exit-";
			prefix = "-"+elapsedSeconds(enterTime);
		}
		upload("interview", action, pagePath+prefix);
	}
	
	
	/**
	 * Opening a page appends -type to pagePath, and an empty type does nothing. Closing cuts
	 * pagePath at the first -type, dropping it and everything after, so -home-movie-hot closed
	 * with movie becomes -home.
	 */
	public void updatePagePath(boolean isCurPage,String typeStr)
	{
		if (typeStr.length()==0)
		{
			return;
		}
		else if (isCurPage==true)
		{
			pagePath=pagePath+"-"+typeStr;
			// Entering mv, hot or xiqu clears detailId, so the following detail and play reports
			// omit it.
			if (typeStr.equals(PageType.mvPage)||typeStr.equals(PageType.hotPage)||typeStr.equals(PageType.xiquPage))
			{
				detailId="";
				logInfo(logTag, "setPageInterview:"+detailId);
				
			}
		}
		else
		{
			int ind=pagePath.indexOf("-"+typeStr);
			if (ind>=0)
			{
				pagePath=pagePath.substring(0, ind);
			}
			
		}
	}
	
	/**
	 * Returns, without uploading, an exit line carrying the seconds since reportExit(true) stored
	 * sectionEnterTime, in the same field order as upload.
	 */
	public String  buildExitMessage()
	{
		String terminalkey = TerminalHelper.getChannelNumber(null);
		terminalkey = (terminalkey.length()==0)?"general":terminalkey;
		String uploadlog="exit-"+logVersion+"-"+ TerminalHelper.getDeviceKey()+"-"+
		UserSettings.getInstance().getUserId()+"-"+elapsedSeconds(sectionEnterTime)+"-"+terminalkey+"-"+UserSettings.getInstance().getCityCode()+
		"-"+TerminalHelper.getTerminalModel()+"-"+TerminalHelper.getFileTimestamp();
		return uploadlog;
	}
	
	public void reportRetrieval(String retrieval)
	{
		upload("retrieval", "", pagePath+"-"+retrieval);
	}
	
	/**
	 * The action itself is used as the upload type with an empty prefix, and exiting adds the
	 * seconds since the enter call as the suffix.
	 */
	public void reportExit(boolean isEnter){
		String prefix = "";
		String action ="enter";
		if(isEnter)
		{
			sectionEnterTime = TerminalHelper.getFileTimestamp();
		}
		else
		{
			action = "exit";
			prefix = "-"+elapsedSeconds(sectionEnterTime);
		}
		upload(action, "", prefix);
	}

}
