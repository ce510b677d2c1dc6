package com.quadarix.app;

import com.quadarix.middleware.player2.PlayUrlInfo;

/**
 * 回调：通知视频播放地址的解析结果
 *
 *
 */
public interface UrlParseListener {

	/**
	 * 视频解析结果返回时触发:
	 *
	 * @param statusCode 解析的状态码
	 * @param playUrlInfo 视频信息
	 * @param firstVideoDuration 首段视频时长
	 */
	void onParsed(int statusCode, PlayUrlInfo playUrlInfo, int firstVideoDuration);

}
