/*
 * Singleton front for stored settings and records. Simple options live in the "appInfo"
 * SharedPreferences, while play records, collects and messages go to DBHelper. Until init(ctx)
 * sets the context and prefs, the preference getters return defaults, the setters do nothing, and
 * the DBHelper and broadcast paths pass a null context. reportPlay and reportStop also broadcast
 * the item as JSON.
 */
package com.quadarix.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.quadarix.data.PlayRecord;
import com.quadarix.data.ProgramItem;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSettings {
	/**
	 * Created lazily by the synchronized getInstance.
	 */
	private static UserSettings instance = null;
	
	/**
	 * Cached copy of the "keyAudio" preference, refreshed by isKeyAudio.
	 */
	private boolean keyAudio = false;
	/**
	 * Set to 1 on the first loadSettings call so the load runs only once.
	 */
	private int initialized = 0;
	/**
	 * Kept in memory only and never written to preferences.
	 */
	private int pendingCount = 0;
	
	SharedPreferences prefs = null;
	
	public static synchronized UserSettings getInstance()
	{
		if (instance == null)
		{
			instance = new UserSettings();
		}
		
		return instance;
	}
	
	Context context = null;
	
	public UserSettings()
	{
		// prefs is still null here, so this call only sets the initialized flag.
		loadSettings();
	}
	
	/**
	 * Type 2 sends title, id, singer, picUrl and a link_data string built from contentType and
	 * sid. Other types send only the first three fields. This needs init to have set the context.
	 * A JSON failure is logged and nothing is sent.
	 */
	private void sendHistoryBroadcast(int type ,ProgramItem item) {
		if (item == null)
			return;

		Bundle mBundle = new Bundle();
		JSONObject historyObj = new JSONObject();
		String sid = item.sid;
		String name = item.title;
		String imageUrl = item.icon;
		String introduction = item.actor;
		String code = item.contentType;
		try {
			historyObj.put("title", name);
			historyObj.put("id", sid);
			historyObj.put("singer", introduction);
			
			if(type == 2) {
				historyObj.put("picUrl", imageUrl);
				historyObj.put("link_data", "page=play&contentType=" + code
						+ "&sid=" + sid);
			}

			mBundle.putString("data", historyObj.toString());
			mBundle.putInt("broadcastType", type);
			Intent mIntent = new Intent("moretv.mv.broadcast");
			mIntent.putExtras(mBundle);
			context.sendBroadcast(mIntent);
		} catch (JSONException e) {
			e.printStackTrace();
			UploadLogger.logInfo("MV", "sendHistoryBroadcast error");
		}

	}
	
	private void loadSettings()
	{
		if (initialized == 0)
		{
			initialized = 1;
			if (prefs != null)
			{
				if (prefs.contains("keyAudio"))
				{
					keyAudio = prefs.getBoolean("keyAudio", false);
				}
			}
		}
	}
	
	/**
	 * Types 10 to 13 each select one of four flags; any other type writes nothing. commit writes
	 * synchronously before returning.
	 */
	public void setOperatingInstruction(int type, boolean bl) {
		if (prefs == null)
			return;
		switch(type) {
		case 10:
			prefs.edit().putBoolean("tvOperatingInstruction", bl).commit();
			break;
		case 11:
			prefs.edit().putBoolean("movieOperatingInstruction", bl).commit();
			break;
		case 12:
			prefs.edit().putBoolean("shortOperatingInstruction", bl).commit();
			break;
		case 13:
			prefs.edit().putBoolean("liveOperatingInstruction", bl).commit();
			break;
		}
	}
	
	/**
	 * Must run before any preference or DBHelper call; calling it again replaces both the context
	 * and prefs.
	 */
	public void init(Context ctx)
	{
		this.context = ctx;
		prefs = ctx.getSharedPreferences("appInfo", Context.MODE_PRIVATE);
	}
	
	/**
	 * Sends broadcast type 2, then calls DBHelper.updateCollect with code 0; reportStop pairs type
	 * 3 with code 1.
	 */
	public void reportPlay(ProgramItem item)
	{
		sendHistoryBroadcast(2,item);
		DBHelper.getInstance(context).updateCollect(0,item);
	}
	
	public void savePlayRecord(PlayRecord playInfo)
	{
		DBHelper.getInstance(context).savePlayRecord(playInfo);
	}
	
	public void setUserId(String userId)
	{
		if (prefs != null)
		{
			prefs.edit().putString("userId", userId).commit();
		}
	}
	
	public void saveMessages(ArrayList list)
	{
		DBHelper.getInstance(context).saveMessages(list);
	}
	
	public void setSearchKeypadType(boolean paramBoolean)
	{
		if (this.prefs != null) this.prefs.edit().putBoolean("searchKeypadType", paramBoolean).commit();
	}

	/**
	 * Falls back to true when prefs is missing, when the key was never written, or when the type
	 * is outside 10 to 13. For example, type 11 returns true until setOperatingInstruction(11,
	 * false) has run.
	 */
	public boolean isOperatingInstructionShown(int type) {
		if (this.prefs == null)
			return true;
		switch(type) {
		case 10:
			if(prefs.contains("tvOperatingInstruction"))
				return prefs.getBoolean("tvOperatingInstruction", true);
			break;
		case 11:
			if(prefs.contains("movieOperatingInstruction"))
				return prefs.getBoolean("movieOperatingInstruction", true);
			break;
		case 12:
			if(prefs.contains("shortOperatingInstruction"))
				return prefs.getBoolean("shortOperatingInstruction", true);
			break;
		case 13:
			if(prefs.contains("liveOperatingInstruction"))
				return prefs.getBoolean("liveOperatingInstruction", true);
			break;
		default:
			return true;
		}
		return true;
	}
	
	/**
	 * Only the context is cleared; prefs remains, so the preference getters and setters keep
	 * working.
	 */
	public void release()
	{
		context = null;
	}
	
	public void setPendingCount(int paramInt)
	{
		pendingCount = paramInt;
	}
	
	public void reportStop(ProgramItem item)
	{
		sendHistoryBroadcast(3,item);
		DBHelper.getInstance(context).updateCollect(1,item);
	}
	
	public void setCityCode(String code)
	{
		if (prefs != null)
		{
			prefs.edit().putString("cityCode", code).commit();
		}
	}
	
	public String getUserId()
	{
		if (prefs != null)
		{
			if (prefs.contains("userId"))
			{
				return prefs.getString("userId", "");
			}
		}
		
		return "";
	}
	
	public boolean isCollected(String sid)
	{
		return DBHelper.getInstance(context).isCollected(sid);
	}
	
	public PlayRecord findRecord(String sid)
	{
		return DBHelper.getInstance(context).queryPlayRecord(sid);
	}
	
	public boolean isSearchKeypadType()
	{
		boolean result = true;
		if (this.prefs != null)
		{
			if (this.prefs.contains("searchKeypadType"))
			{
				result = this.prefs.getBoolean("searchKeypadType", true);
			}
		}
		return result;
	}
	
	/**
	 * Reads prefs on each call when the key exists; otherwise it returns the cached field, which
	 * starts as false.
	 */
	public boolean isKeyAudio()
	{
		if (this.prefs != null)
		{
			if (this.prefs.contains("keyAudio"))
			{
				this.keyAudio = this.prefs.getBoolean("keyAudio", false);
			}
		}
		
		return this.keyAudio;
	}
	
	public boolean isMessagePrompt()
	{
		if (this.prefs != null)
		{
			if (this.prefs.contains("messagePrompt"))
			{
				return this.prefs.getBoolean("messagePrompt", true);
			}
		}
		return true;
	}
	
	public boolean isVideoSkip()
	{
		if (this.prefs != null)
		{
			if (this.prefs.contains("videoSkip"))
			{
				return this.prefs.getBoolean("videoSkip", true);
			}
		}
		
		return true;
	}
	
	public int getVideoProportion()
	{
		if (this.prefs != null)
		{
			if (this.prefs.contains("videoProportion"))
			{
				return this.prefs.getInt("videoProportion", 0);
			}
		}
		
		return 0;
	}
	
	/**
	 * Defaults differ per setting: sharpness 1, proportion 0, and message prompt and video skip
	 * true.
	 */
	public int getVideoSharpness()
	{
		if (this.prefs != null)
		{
			if (this.prefs.contains("videoSharpness"))
			{
				return this.prefs.getInt("videoSharpness", 1);
			}
		}
		return 1;
	}
	
	public int getPendingCount()
	{
		return pendingCount;
	}
	
	public String getCityCode()
	{
		if (this.prefs != null)
		{
			if (this.prefs.contains("cityCode"))
			{
				return this.prefs.getString("cityCode", "");
			}
		}
		
		return "";
	}
	
	public void loadMessages()
	{
		DBHelper.getInstance(context).loadMessages();
	}
	
	public ArrayList getCollectSids()
	{
		return DBHelper.getInstance(context).getCollectSids();
	}
	
	public void clearCollects()
	{
		// Passes code 2 with a null item straight to DBHelper.
		DBHelper.getInstance(context).updateCollect(2,null);
	}
	
	public void loadCollects()
	{
		DBHelper.getInstance(context).loadCollects();
	}

	public ArrayList getFavorites() {
		return DBHelper.getInstance(context).getCollectList();
	}
}
