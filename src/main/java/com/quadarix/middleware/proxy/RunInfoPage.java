/*
 * Builds an HTML status page as a StringBuilder from static state: version and MAC from
 * DeviceInfo2, user ID and PIN from DeviceState, the proxy switches and buffer size from
 * ServerConfig, and the start and buffering timeouts from LoadAction. Each switch row shows its
 * current state and a link to the device's address and proxy port with Action=listInfo and the
 * opposite value. The method only reads shared state and changes nothing.
 */
package com.quadarix.middleware.proxy;

import com.quadarix.middleware.config.ServerConfig;
import com.quadarix.middleware.ota.DeviceInfo2;
import com.quadarix.middleware.player2.LoadAction;
import com.quadarix.middleware.util.DeviceState;
import com.quadarix.middleware.util.NetworkUtil;

public class RunInfoPage {
	public static StringBuilder buildRunInfoHtml(){
		StringBuilder html = new StringBuilder();
		html.append("<head>");
		html.append("<meta http-equiv='Content-Type' content='text/html; charset=utf-8' />");
		html.append("<title>MoreTV运行信息</title>");
		html.append("</head>");
		html.append("<body>");
		html.append("<table width='80%' border='1' align='center' cellspacing='1'>");
		html.append("<caption>");
		html.append("运行信息");
		html.append("</caption>");
		html.append("<tr><th bgcolor='#009966' scope='col'><strong>配置项</strong></th>");
		html.append("<th bgcolor='#009966' scope='col'><strong>运行值</strong></th>");
		html.append("<th bgcolor='#009966' scope='col'><strong>操作</strong></th>");
		html.append("</tr>");
		html.append("<tr><td>APK版本号</td>");
		html.append("<td>" + DeviceInfo2.getServerVersion() + "</td>");
		html.append("<td>&nbsp;</td>");
		html.append("</tr>");
		html.append("<tr><td>APK系列号</td>");
		html.append("<td>" + DeviceInfo2.getRomVersion() + "</td>");
		html.append("<td>&nbsp;</td>");
		html.append("</tr>");
		html.append("<tr><td>UserID</td>");
		html.append("<td>" + DeviceState.getUserId() + "</td>");
		html.append("<td>&nbsp;</td>");
		html.append("</tr>");
		html.append("<tr><td>Mac地址</td>");
		html.append("<td>" + DeviceInfo2.getMacAddress() + "</td>");
		html.append("<td>&nbsp;</td>");

		html.append("</tr>");
		html.append("<tr><td>PIN码</td>");
		html.append("<td>" + DeviceState.getPin() + "</td>");
		html.append("<td>&nbsp;</td>");
		html.append("</tr>");
		// Each setting is read once into a local so its state text, link value and link label all
		// come from the same snapshot.
		boolean usingLocalAgent = ServerConfig.useLocalAgent;
		String deviceIp = NetworkUtil.getDeviceIp();
		// LocalProxyServer.port is still 0 if the server has not started, which would put port 0
		// in every link.
		int serverPort = LocalProxyServer.port;
		html.append("<tr>");
		html.append("<td>是否启用本地缓冲(USE_LOCAL_AGENT)</td>");
		html.append("<td>" + ( usingLocalAgent ? "已启用" : "未启用") + "</td>");
		// The link carries the opposite of the current value: when the agent is on it sends
		// USE_LOCAL_AGENT=false labelled 关闭, when off it sends true labelled 启用.
		html.append("<td>").append("<a href='http://" + deviceIp + ":" + serverPort + "/?Action=listInfo&USE_LOCAL_AGENT=" + (usingLocalAgent ? "false" : "true") + "'>" + (usingLocalAgent ? "关闭" : "启用") + "</a>").append("</td>");

		html.append("</tr>");
		
		long localAgentBufferSize = ServerConfig.chunkSize;
		html.append("<tr>");
		html.append("<td>本地缓冲大小(LOCAL_AGENT_BUFFER_SIZE)</td>");
		// Shown in whole megabytes by integer division: 8388608 shows 8 Mb, and 1572864 shows 1 Mb
		// because the half is dropped.
		html.append("<td>" + (localAgentBufferSize / 1024 / 1024) + " Mb </td>");
		html.append("<td></td>");
		html.append("</tr>");

		boolean usingLocalUrlAgent = ServerConfig.useLocalUrlAgent;
		html.append("<tr>");
		html.append("<td>是否启用本地解析(USE_LOCAL_URL_AGENT)</td>");
		html.append("<td>" + (usingLocalUrlAgent ? "已启用" : "未启用") + "</td>");
		// Same toggle pattern as the row above, flipping USE_LOCAL_URL_AGENT.
		html.append("<td>").append("<a href='http://" + deviceIp + ":" + serverPort + "/?Action=listInfo&USE_LOCAL_URL_AGENT=" + (usingLocalUrlAgent ? "false" : "true") + "'>" + (usingLocalUrlAgent ? "关闭" : "启用") + "</a>").append("</td>");
		html.append("</tr>");
		
		boolean usingDebug = ServerConfig.debugEnabled;
			html.append("<tr>");
			html.append("<td>是否开启打印</td>");
			html.append("<td>" + (usingDebug ? "已开启" : "未开启") + "</td>");
			// Same toggle pattern, flipping USE_DEBUG.
			html.append("<td>").append("<a href='http://" + deviceIp + ":" + serverPort + "/?Action=listInfo&USE_DEBUG=" + (usingDebug ? "false" : "true") + "'>"+(usingDebug ? "关闭" : "启用")+"</a>").append("</td>");
			html.append("</tr>");

			html.append("<tr>");
			html.append("<td>起播超时</td>");
			// Both timeouts are printed as stored, followed by 秒 (seconds).
			html.append("<td>" + LoadAction.startTimeoutSec + "秒</td>");
			html.append("<td>&nbsp;</td>");
			html.append("</tr>");
			html.append("<tr>");
			html.append("<td>播放中缓冲超时</td>");
			html.append("<td>" + LoadAction.bufferTimeoutSec + "秒</td>");
			html.append("<td>&nbsp;</td>");
			html.append("</tr>");

			html.append("</table>");
			html.append("</body>");

			return html;
		}

	}
