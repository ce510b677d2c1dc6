/*
 * Stores play records, pushed messages and short-video favourites in three SQLite tables through
 * one shared helper. Most methods open the database, query or write, then call close() in finally,
 * so each call reopens it. Favourites are capped at 200 rows and messages at 40 by deleting the
 * first returned row before an insert. loadCollects fills static lists that getCollectList and
 * getCollectSids return as they stood at the last load.
 */
package com.quadarix.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quadarix.data.EpisodeInfo;
import com.quadarix.data.PlayRecord;
import com.quadarix.data.ProgramItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据管理器
 */
public class DBHelper extends SQLiteOpenHelper {
	private static DBHelper instance = null;
	/**
	 * Raising this makes onUpgrade run with the stored version; onCreate builds the tables of this
	 * version.
	 */
	private static final int DB_VERSION = 5;
	private static final String DB_NAME = "moretv_data";

	/**
	 * Filled by loadCollects in cursor order; collectSids holds the sid of each collectList entry
	 * at the same index.
	 */
	private static ArrayList collectList = new ArrayList();
	private static ArrayList collectSids = new ArrayList();
	private static ArrayList messageList = new ArrayList();
	List unusedList = new ArrayList();

	private DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public static DBHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DBHelper(context);
		}
		return instance;
	}
	// 读写操作
	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		// Synchronized, as is getWritableDatabase, so threads sharing the singleton open the
		// database one at a time.
		return super.getReadableDatabase();
	}
	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		return super.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// PlayRecord保存
		String createPlayRecordTB = "create table playRecord(sid text, title text, episodeCount integer, playPosition integer, totalTime integer, currentEpisode text, currentEpisodeSid text, extendState text, collectState integer, source text, definition text, videoScale integer)";
		db.execSQL(createPlayRecordTB);
		String createMessageTB = "create table msgRecord(type integer,sid text, title text,content text, url text, createTime text,icon text)";
		db.execSQL(createMessageTB);
		//添加短视频收藏记录表
		String createCollectTB = "create table mvCollectRecord(duration integer,sid text, title text,imgUrl text, contentType text, source text,create_date TimeStamp NOT NULL DEFAULT (datetime('now','localtime')))";
		db.execSQL(createCollectTB);
	}


	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only stored versions 3 and 4 change anything. Version 3 falls through into 4, and both
		// drop and recreate mvCollectRecord, which discards every saved favourite.
		switch(oldVersion){
		case 3:	
			db.execSQL("drop table livePlayRecord");
			// 继续执行版本4的升级
		case 4:
			db.execSQL("drop table mvCollectRecord");
			String createCollectTB = "create table mvCollectRecord(duration integer,sid text, title text,imgUrl text, contentType text, source text,create_date TimeStamp NOT NULL DEFAULT (datetime('now','localtime')))";
			db.execSQL(createCollectTB);
			break;
		}
	}
	
	/**
	 * 播放记录数据操作
	 */
	public PlayRecord queryPlayRecord(String sid) {
		PlayRecord playRecord = new PlayRecord();
		// Never returns null: a null, empty or "null" sid, a missing row or a failed query each
		// give a fresh empty PlayRecord.
		if (sid == null || sid.equals("") || sid.equals("null")) {
			return playRecord;
		}
		UploadLogger.logInfo("DBHelper", "querysid:"+sid);
		String sidSel = "sid = ?";
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().query("playRecord", PlayRecord.fieldNames, sidSel, new String[] { sid },null, null, null);
			// Only the first matching row is read; the column indexes follow the order of
			// PlayRecord.fieldNames, which is passed as the projection.
			if (cursor.moveToFirst()) {
				playRecord.sid = cursor.getString(0);
				playRecord.title = cursor.getString(1);
				playRecord.episodeCount = cursor.getInt(2);
				playRecord.playPosition = cursor.getInt(3);
				playRecord.totalTime = cursor.getInt(4);
				playRecord.currentEpisode = cursor.getString(5);
				playRecord.currentEpisodeSid = cursor.getString(6);
				playRecord.extendState = cursor.getString(7);
				playRecord.collectState = cursor.getInt(8);
				playRecord.source= cursor.getString(9);
				playRecord.definition= cursor.getString(10);
				playRecord.videoScale= cursor.getInt(11);
			}
			
		} catch (Exception e) {
			UploadLogger.logError("DBHelper", "数据库查询异常：可能表字段存在差异，请清理包中缓存");
		}finally{
			if (cursor != null) {
				cursor.close();
			}
			close();
		}
		return playRecord;
	}

	public void loadMessages() {
		messageList.clear();
		int i;
		Cursor cursor = getReadableDatabase().query("msgRecord", null, null, null, null, null, null);
		try {
		UploadLogger.logInfo("DBHelper", "cursor.getCount():"+cursor.getCount());
		cursor.moveToFirst();
		for (i = 0; i < cursor.getCount();i ++) {
			// Columns are read in table order into EpisodeInfo fields with other names (type to
			// index, sid to icon, title to score, content to sid, url to title, createTime to
			// duration, icon to subtitle), the same mapping saveMessages writes back.
			EpisodeInfo episode = new EpisodeInfo();
			episode.index = cursor.getInt(0);
			episode.icon = cursor.getString(1);
			episode.score = cursor.getString(2);
			episode.sid = cursor.getString(3);
			episode.title = cursor.getString(4);
			episode.duration = cursor.getString(5);
			episode.subtitle = cursor.getString(6);
			// Each row goes to the front, so messageList ends up in reverse cursor order.
			messageList.add(0, episode);
			cursor.moveToNext();
		}
		} finally {
			cursor.close();
		
			close();
		}
	}
	public void updateCollect(int type,ProgramItem item) {
		// With a null item, type 2 clears the table with DELETE and any other type just closes;
		// with an item, type 2 drops and recreates the table instead.
		if(item==null){
			if(type==2){
				//清空数据库操作
				String deleteSql="DELETE FROM mvCollectRecord";
				getWritableDatabase().execSQL(deleteSql);
			}
			close();
			return;
		}
		// Types 0 and 1 both decide from this one lookup of whether the sid is already stored.
		Cursor cursor = getReadableDatabase().query("mvCollectRecord", new String[]{"sid"}, "sid = ?", new String[]{item.sid}, null, null , null);
		if (type==0) {
			//添加收藏
			ContentValues values = new ContentValues();
			
			values.put("duration", item.duration);
			values.put("sid", item.sid);
			values.put("title", item.title);
			values.put("imgUrl", item.icon);
			values.put("contentType", item.contentType);
			values.put("source", item.source);
			if(cursor.moveToFirst()){
				//现有收藏 先删除 再添加（为了保持最新收藏位于数据库最后，列表最前）
				getWritableDatabase().delete("mvCollectRecord", "sid = ?", new String[]{ item.sid});
			}
			// Example: with 200 rows and a new sid, the first row's sid is deleted, leaving 199 or
			// fewer, and the insert brings the count back to at most 200. Re-adding a stored sid
			// drops it first, to 199, so no trim runs.
			Cursor c=getReadableDatabase().query("mvCollectRecord", null, null, null, null, null, null);
			// At 200 or more rows, every row with the first returned row's sid (column 1) is
			// deleted before inserting.
			if(c.getCount()>=200){
				//超过200条数据
				if(c.moveToFirst()){
					getWritableDatabase().delete("mvCollectRecord", "sid = ?", new String[]{ c.getString(1)});
				}
			}
			c.close();
			
			getWritableDatabase().insert("mvCollectRecord", null, values);
		}else if(type==1){
			//取消收藏
			if (cursor.moveToFirst()) {
				getWritableDatabase().delete("mvCollectRecord", "sid = ?", new String[]{item.sid});
			}
		}else if(type==2){
			//清空表
			String deleteSql="DROP TABLE IF EXISTS mvCollectRecord";
			getWritableDatabase().execSQL(deleteSql);
			String createCollectTB = "create table mvCollectRecord(duration integer,sid text, title text,imgUrl text, contentType text, source text,create_date TimeStamp NOT NULL DEFAULT (datetime('now','localtime')))";
			getWritableDatabase().execSQL(createCollectTB);
		}
		cursor.close();
		if(this!=null)
		close();
	}
	
	
	/**
	 * Updates the row with the same sid or inserts a new one. On update, extendState is written
	 * only when it is non-null, so the stored value is kept otherwise; an insert writes it even
	 * when null. Errors are logged and not rethrown.
	 */
	public void savePlayRecord(PlayRecord data) {
		ContentValues values = new ContentValues();
		values.put("sid", data.sid);
		values.put("title", data.title);
		values.put("episodeCount", data.episodeCount);
		values.put("playPosition", data.playPosition);
		values.put("totalTime", data.totalTime);
		values.put("currentEpisode", data.currentEpisode);
		values.put("currentEpisodeSid", data.currentEpisodeSid);
		values.put("collectState", data.collectState);
		values.put("source", data.source);
		values.put("definition", data.definition);
		values.put("videoScale", data.videoScale);
		try {
			String sidSel = "sid = ?";
			Cursor cursor = getReadableDatabase().query("playRecord", new String[]{"sid"}, sidSel, new String[] { data.sid },null, null, null);
			if(cursor.moveToFirst()){
				UploadLogger.logInfo("DBHelper", "有数据");
				//有相同SID，进行更新操作
				if (data.extendState != null) {
					values.put("extendState", data.extendState);
				}
				getWritableDatabase().update("playRecord", values, sidSel, new String[] { data.sid });
			}else{
				UploadLogger.logInfo("DBHelper", "没数据");
				//没有重复SID，进行插入操作
				values.put("extendState", data.extendState);
				getWritableDatabase().insert("playRecord", null, values);
			}
			cursor.close();
		} catch (Exception e) {
			UploadLogger.logError("DBHelper", "数据库查询异常：可能表字段存在差异，请清理包中缓存");
		} finally{
			close();
		}
	}

	/**
	 *报文处理数据保存
	 */
	public void saveMessages(ArrayList messageList) {
		//先检查列表中是否有重复sid，如果有，则删除该记录再插入
		//数量超出规定数量，则删除最早一行,再插入
		int i;
		// Each message is handled on its own: one that throws is logged and skipped, and close()
		// runs after every message, so the database reopens for the next one.
		for (i = 0; i < messageList.size(); i ++) {
			try {
				ContentValues values = new ContentValues();
				EpisodeInfo episode = (EpisodeInfo) messageList.get(i);
				values.put("type", episode.index);
				// The sid column is filled from episode.icon, so duplicates are matched on that
				// field.
				values.put("sid", episode.icon);
				values.put("title", episode.score);
				values.put("content", episode.sid);
				values.put("url", episode.title);
				values.put("createTime", episode.duration);
				values.put("icon", episode.subtitle);
				String sidSel = "sid = ?";
				Cursor cursor = getReadableDatabase().query("msgRecord", new String[]{"sid"}, sidSel, new String[] { episode.icon },null, null, null);
				if (cursor.moveToFirst()) {
					//有相同SID，先删除
					getWritableDatabase().delete("msgRecord", sidSel, new String[] { episode.icon });
				}
				UploadLogger.logInfo("DBHelper", "message has no datas and insert");
				cursor.close();
				// Example: with 40 stored rows and a new sid, the oldest row is removed, leaving
				// 39, and the insert brings the count back to 40. A replaced duplicate lowers the
				// count first, so no trim runs.
				cursor=getReadableDatabase().query("msgRecord", null, null, null, null, null, null);
				// At 40 or more rows, the first (oldest) returned row is deleted by its sid (column 1)
				// together with its createTime (column 5).
				if(cursor.getCount()>=40){
					if(cursor.moveToFirst()){
						getWritableDatabase().delete("msgRecord", "sid = ? and createTime = ?", new String[]{cursor.getString(1),cursor.getString(5)});
					}
				}
				cursor.close();
				getWritableDatabase().insert("msgRecord", null, values);
			} catch (Exception e) {
				UploadLogger.logError("DBHelper", "saveMsgDatas error");
			}finally{
				close();
			}
			
		}
	}

	/**
	 * Rebuilds both static lists from the whole table; column 6 is the create_date text set by the
	 * table default.
	 */
	public void loadCollects() {
		collectList.clear();
		collectSids.clear();
		int i;
		Cursor cursor=getReadableDatabase().query("mvCollectRecord", null, null, null, null, null, null);
		try {
		UploadLogger.logInfo("DBHelper", "cursor.getCount():"+cursor.getCount());
		cursor.moveToFirst();
		for(i=0;i<cursor.getCount();i++){
			ProgramItem temp = new ProgramItem();
			temp.duration = cursor.getInt(0);
			temp.sid = cursor.getString(1);
			temp.title = cursor.getString(2);
			temp.icon = cursor.getString(3);
			temp.contentType = cursor.getString(4);
			temp.source = cursor.getString(5);
			temp.createDate=cursor.getString(6);
			collectList.add(temp);
			collectSids.add(temp.sid);
			
			cursor.moveToNext();
		}
		} finally {
			cursor.close();
			close();
		}
	}
	
	/**
	 * True when any favourite row has this sid.
	 */
	public boolean isCollected(String sid){
		Cursor cursor=getReadableDatabase().query("mvCollectRecord", new String[]{"sid"}, "sid = ?", new String[]{sid}, null, null, null);
		boolean collected = cursor.moveToFirst();
		cursor.close();
		return collected;
	}
	
	/**
	 * Returns the static list itself as of the last loadCollects; updateCollect does not refresh
	 * it.
	 */
	public ArrayList getCollectList(){
		return collectList;
	}
	public ArrayList getCollectSids(){
		return collectSids;
	}
}
