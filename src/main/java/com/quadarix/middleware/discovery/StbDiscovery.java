/*
 * Advertises this device on the local network over multicast DNS using JmDNS. start takes the
 * reference-counted Wi-Fi multicast lock and turns the Wi-Fi address into an InetAddress. It then
 * registers one service whose TXT properties carry the device IP, a display name built from the
 * last IP octet, the model and a base URL pointing at the local proxy server's port. When Wi-Fi
 * reports no address, the advertised IP comes from NetworkUtil instead.
 */
package com.quadarix.middleware.discovery;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

import com.quadarix.middleware.proxy.LocalProxyServer;
import com.quadarix.middleware.util.BuildInfo;
import com.quadarix.middleware.util.NetworkUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

public class StbDiscovery {
	private JmDNS jmdns = null;
	private ServiceInfo serviceInfo;
	private WifiManager.MulticastLock multicastLock;

	private String baseUrl;
	private Context context;

	public StbDiscovery(Context context) {
		this.context = context;
	}

	public void start() {
		// 获取wifi服务
		WifiManager wifiManager = (WifiManager) context.getSystemService(android.content.Context.WIFI_SERVICE);
		// 获取组播锁
		multicastLock = wifiManager.createMulticastLock("stbfindmb");
		// Reference counted, so each acquire needs a matching release. The lock stays held after
		// start returns successfully.
		multicastLock.setReferenceCounted(true);
		multicastLock.acquire();
		try {
			// 获取ip
			WifiInfo info = wifiManager.getConnectionInfo();
			// 创建inetaddress
			int ipFormat = info.getIpAddress();
			byte[] ipInt = new byte[4];
			ipInt[0] = (byte) (ipFormat & 0xff);
			ipInt[1] = (byte) ((ipFormat >> 8) & 0xff);
			ipInt[2] = (byte) ((ipFormat >> 16) & 0xff);
			ipInt[3] = (byte) ((ipFormat >> 24) & 0xff);
			// 获取localhost
			InetAddress localHost = InetAddress.getByAddress(ipInt);
			jmdns = JmDNS.create(localHost, "vidora_stb");
			String localIp = localHost.getHostAddress();
			if ("0.0.0.0".equals(localIp)) {
				localIp = NetworkUtil.getLocalIp();
				Log.i("jmdns LocalIpAddress", "有线ip" + localIp);
			}
			Map<String, String> params = new HashMap<String, String>();
			baseUrl = "http://" + localIp + ":" + LocalProxyServer.port + "/?Action=";
			String deviceName = localIp.substring(localIp.lastIndexOf(".") + 1);
			params.put("stb_device_ip", localIp);
			params.put("stb_Brand", "Vidora");
			params.put("stb_Name", "Vidora—" + deviceName);
			params.put("stb_BaseOS", "Android-4.0");
			params.put("stb_Version", "Vidora-1.0");
			params.put("stb_MoreTVBox", "");
			params.put("stb_Location_url", baseUrl);
			params.put("stb_device_name", BuildInfo.getModel());

			// The service type ends in .local. as multicast DNS requires; its port is fixed at
			// 8055, while the URL in the properties uses LocalProxyServer.port.
			serviceInfo = ServiceInfo.create("_MoreTVSTBS._tcp.local.", "Vidora-box@-" + deviceName, 8055, 0, 0, params);
			jmdns.registerService(serviceInfo);
		} catch (IOException ex) {
			// On failure any created JmDNS instance is closed, no service stays registered and the
			// multicast lock is released.
			if (jmdns != null) {
				try {
					jmdns.close();
				} catch (IOException closeex) {
				}
			}
			multicastLock.release();
		}
	}
}
