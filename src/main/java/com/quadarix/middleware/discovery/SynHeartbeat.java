/*
 * Keeps one process-wide playback snapshot for remote controllers in static fields, plus the
 * controller token and the last heartbeat time. setPlayMetaData stores a copy of the player's
 * PlayInfo, buildPlayInfo turns that copy into a JSON string, and getPlayInfo rebuilds and returns
 * it. resetPlayInfo and setPlayStopInfo drop the copy and put back a fixed placeholder JSON.
 * Clearing a non-empty token marks the device logged out and sends a command with index 7 through
 * the registered callback. Most methods take the static ReentrantLock, which can be re-entered, so
 * getPlayInfo may hold it while buildPlayInfo locks again.
 */
package com.quadarix.middleware.discovery;

import android.util.Log;

import com.quadarix.middleware.player2.CallbackHolder;
import com.quadarix.middleware.player2.PlayInfo;
import com.quadarix.middleware.player2.StreamInfo;
import com.quadarix.middleware.util.DeviceState;

import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static playback state reported to remote controllers. The lock guards token, lastHeartbeatMs and the play
 * info fields.
 */
public class SynHeartbeat {
	public static String token = "";
	private static ReentrantLock lock = new ReentrantLock();
	/**
	 * Placeholder returned while nothing is playing; buildPlayInfo and resetPlayInfo restore this
	 * same text, while setPlayStopInfo uses playStatus 18.
	 */
	public static String playInfoJson = "{\"status\":-1,\"playStatus\":0}";
	private static PlayInfo playMetaData = null;
	public static long lastHeartbeatMs = 0L;
	private static JSONObject playInfoObject = null;

	private static CallbackHolder callback = null;

	public static String getPlayInfo() {
		lock.lock();
		try {
			// Rebuilds from playMetaData on every call, so metadata stored since the last call is
			// reflected.
			buildPlayInfo();
		} finally {
			lock.unlock();
		}
		Log.i("SynHeartbeat", "mplayinfo.." + playInfoJson);
		return playInfoJson;
	}

	public static void setLastHeartbeatMs(long time) {
		lock.lock();
		try {
			lastHeartbeatMs = time;
		} finally {
			lock.unlock();
		}

	}

	public static void setPlayMetaData(PlayInfo playInfo) {
		Log.i("SynHeartbeat", "setPlayMetaData," + "setEpisodeTitle:" + playInfo.getSourceId() + ",setTitle:" + playInfo.getSubtitleUrl() + ",volume:" + playInfo.getHeight());
		lock.lock();
		try {
			// Stores a fresh PlayInfo rather than the caller's object, so later setter calls on
			// the caller's instance do not change the snapshot. Only the fourteen fields copied
			// below carry over; any other getter that buildPlayInfo reads returns what a newly
			// constructed PlayInfo holds.
			playMetaData = new PlayInfo();
			playMetaData.setAudioChannels(playInfo.getAudioChannels());
			playMetaData.setVideoUrl(playInfo.getVideoUrl());
			playMetaData.setAudioUrl(playInfo.getAudioUrl());
			playMetaData.setCoverUrl(playInfo.getCoverUrl());
			playMetaData.setLanguage(playInfo.getLanguage());
			playMetaData.setSubtitleUrl(playInfo.getSubtitleUrl());
			playMetaData.setSourceId(playInfo.getSourceId());
			playMetaData.setPlayToken(playInfo.getPlayToken());
			playMetaData.setSignature(playInfo.getSignature());
			playMetaData.setThumbnail(playInfo.getThumbnail());
			playMetaData.setCdnHost(playInfo.getCdnHost());
			playMetaData.setReferer(playInfo.getReferer());
			playMetaData.setUserAgent(playInfo.getUserAgent());
			playMetaData.setHeight(playInfo.getHeight());

		} finally {
			lock.unlock();
		}

	}

	public static void setCallback(CallbackHolder mcallback) {
		callback = mcallback;
	}

	public static void setPlayInfoJson(String json) {
		playInfoJson = json;
	}

	public static String getToken() {
		lock.lock();
		try {
			return token;
		} finally {
			lock.unlock();
		}
	}

	public static void setToken(String token1) {
		// Skips the update only when both the old and the new token are empty. For example, old
		// "abc" and new "" clears the token and takes the logout path, while old "" and new "x"
		// just stores it.
		if (!token.equals("") || !token1.equals("")) {
			lock.lock();
			try {
				token = token1;
				// Nothing is signalled without a registered callback, and the callback is invoked
				// while the lock is still held.
				if (callback != null) {
					if (!"".equals(token1)) {
						Log.i("SynHeartbeat", "RemoteControlCallback,token not empty");
					} else {
						Log.i("SynHeartbeat", "RemoteControlCallback,token empty");
						DeviceState.setLoggedIn(false);
						StreamInfo streamInfo = new StreamInfo();
						streamInfo.setIndex(7);
						callback.onRemoteCommand(streamInfo);
					}
				}

			} finally {
				lock.unlock();
			}
		}

	}

	public static long getLastHeartbeatMs() {
		return lastHeartbeatMs;
	}

	public static PlayInfo getPlayMetaData() {
		return playMetaData;
	}

	public static void buildPlayInfo() {
		lock.lock();
		try {
			if (playMetaData != null) {
				Log.i("SynHeartbeat", "mPlayMetaData NOT NULL");
				JSONObject json = new JSONObject();
				try {
					// Key names do not follow the getter names; each key is fed by the getter on
					// its line, e.g. status from getBitrate and playStatus from getFrameRate.
					json.put("status", playMetaData.getBitrate());
					json.put("deviceAccountId", playMetaData.getTitle());
					json.put("liveActivateStatus", playMetaData.getSegmentCount());
					json.put("playStatus", playMetaData.getFrameRate());
					json.put("playType", playMetaData.getAudioChannels());
					json.put("canPushPlay", playMetaData.getCodecType());
					json.put("canPlayControl", playMetaData.getQuality());

					JSONObject metadataJson = new JSONObject();
					metadataJson.put("sid", playMetaData.getVideoUrl());
					metadataJson.put("contentType", playMetaData.getAudioUrl());
					metadataJson.put("isHD", playMetaData.getCoverUrl());
					metadataJson.put("streamMode", playMetaData.getLanguage());
					metadataJson.put("title", playMetaData.getSubtitleUrl());
					metadataJson.put("episodeTitle", playMetaData.getSourceId());
					metadataJson.put("episode", playMetaData.getPlayToken());
					metadataJson.put("episodeSid", playMetaData.getSignature());
					metadataJson.put("episodeCount", playMetaData.getThumbnail());
					metadataJson.put("score", playMetaData.getCdnHost());
					metadataJson.put("sourceCode", playMetaData.getReferer());
					metadataJson.put("icon1", playMetaData.getUserAgent());
					metadataJson.put("second", playMetaData.getPlayCount());
					metadataJson.put("totalSecond", playMetaData.getWidth());
					metadataJson.put("volume", playMetaData.getHeight());
					json.put("metadata", metadataJson);
					// Both fields are assigned only after every put has succeeded; on a
					// JSONException playInfoJson keeps its previous value.
					playInfoObject = json;
					playInfoJson = json.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Log.i("SynHeartbeat", "mPlayMetaData NULL");
				// With no snapshot stored, the placeholder is returned, the same as after
				// resetPlayInfo.
				playInfoJson = "{\"status\":-1,\"playStatus\":0}";
			}
		} finally {
			lock.unlock();
		}

	}

	public static void resetPlayInfo() {
		Log.i("SynHeartbeat", "SynHeartbeat resetPlayInfo");
		lock.lock();
		try {
			playMetaData = null;
			playInfoObject = null;
			playInfoJson = "{\"status\":-1,\"playStatus\":0}";
		} finally {
			lock.unlock();
		}
	}

	public static void setPlayStopInfo() {
		Log.i("SynHeartbeat", "SynHeartbeat setPlayStopInfo");
		lock.lock();
		try {
			playMetaData = null;
			playInfoObject = null;
			// Differs from resetPlayInfo only in playStatus, which is 18 here instead of 0.
			playInfoJson = "{\"status\":-1,\"playStatus\":18}";
		} finally {
			lock.unlock();
		}
	}
}
