package com.quadarix.baseView;

/**
 * 页数据请求结果回调
 *
 */
public interface PagesLoadedListener {

	/**
	 * 数据请求完成的回调函数
	 *
	 */
	public void onPagesLoaded();
}
