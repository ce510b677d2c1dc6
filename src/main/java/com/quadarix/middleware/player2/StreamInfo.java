/*
 * Plain data holder for one stream entry: a number, title, category, cover, source and url, each
 * with a getter and a setter. Nothing is validated or derived, so unset strings read as null and
 * the number reads as zero.
 */
package com.quadarix.middleware.player2;

public class StreamInfo {
	// 编号
	private int index;
	// 标题
	private String title;
	// 分类
	private String category;
	// 封面
	private String cover;
	// 视频源
	private String source;
	// URL
	private String url;
	
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUrl() {
		return url;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public String getCover() {
		return cover;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getSource() {
		return source;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getCategory() {
		return category;
	}
}
