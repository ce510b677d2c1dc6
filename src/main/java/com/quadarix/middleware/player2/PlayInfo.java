/*
 * Plain mutable record of playback details with unchecked getters and setters. The constructor
 * sets every string field to "" and bitrate, segmentCount, frameRate, audioChannels and quality to
 * 1, with codecType 0. width, height and playCount stay at Java's default 0. Setters store
 * whatever they are given, null included, so a getter can return null despite the "" defaults.
 */
package com.quadarix.middleware.player2;

/**
 * 播放需要的一些信息
 * 
 */
public class PlayInfo {
	/**
	 * Not set by the constructor, so it stays 0 until setWidth is called.
	 */
	private int width;
	private String title;
	/**
	 * Not set by the constructor, so it stays 0 until setHeight is called.
	 */
	private int height;
	/**
	 * Starts at 1 rather than 0, and no setter for it exists here, so getBitrate returns 1 on
	 * every instance created by this constructor.
	 */
	private int bitrate;
	private String videoUrl;
	private String audioUrl;
	private String coverUrl;
	private String language;
	private int segmentCount;
	private int frameRate;
	private int audioChannels;
	private String subtitleUrl;
	/**
	 * Defaults to 0 while the other numeric settings default to 1; no setter for it exists here,
	 * so it stays 0.
	 */
	private int codecType;
	private int quality;
	private String sourceId;
	private String playToken;
	private String signature;
	/**
	 * Left at 0 by the constructor; setPlayCount stores any value, negative ones included.
	 */
	private int playCount;
	private String thumbnail;
	private String cdnHost;
	private String referer;
	private String userAgent;

	/**
	 * Strings start as "" rather than null, so callers may call methods on them until a setter
	 * stores null.
	 */
	public PlayInfo() {
		super();
		this.bitrate = (1);
		this.title = "";
		this.segmentCount = (1);
		this.frameRate = (1);
		this.audioChannels = (1);
		this.codecType = (0);
		this.quality = (1);
		this.videoUrl = "";
		this.audioUrl = "";
		this.coverUrl = "";
		this.language = "";
		this.subtitleUrl = "";
		this.sourceId = "";
		this.playToken = "";
		this.signature = "";
		this.thumbnail = "";
		this.cdnHost = "";
		this.referer = "";
		this.userAgent = "";
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getHeight() {
		return height;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getBitrate() {
		return bitrate;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public void setFrameRate(int frameRate) {
		this.frameRate = frameRate;
	}

	public String getTitle() {
		return title;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public void setAudioChannels(int audioChannels) {
		this.audioChannels = audioChannels;
	}

	public int getSegmentCount() {
		return segmentCount;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setPlayCount(int playCount) {
		this.playCount = playCount;
	}

	public int getFrameRate() {
		return frameRate;
	}

	public void setSubtitleUrl(String subtitleUrl) {
		this.subtitleUrl = subtitleUrl;
	}

	public int getAudioChannels() {
		return audioChannels;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public int getCodecType() {
		return codecType;
	}

	public void setPlayToken(String playToken) {
		this.playToken = playToken;
	}

	public int getQuality() {
		return quality;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	/**
	 * Returns "" when setVideoUrl has never been called.
	 */
	public String getVideoUrl() {
		return videoUrl;
	}

	public void setCdnHost(String cdnHost) {
		this.cdnHost = cdnHost;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setReferer(String referer) {
		this.referer = referer;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public String getLanguage() {
		return language;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getSubtitleUrl() {
		return subtitleUrl;
	}

	public String getSourceId() {
		return sourceId;
	}

	public String getPlayToken() {
		return playToken;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getCdnHost() {
		return cdnHost;
	}

	public String getReferer() {
		return referer;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public int getPlayCount() {
		return playCount;
	}

	public String getSignature() {
		return signature;
	}

}
