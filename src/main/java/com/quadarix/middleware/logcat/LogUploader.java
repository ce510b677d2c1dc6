/*
 * Posts a base64 log dump, together with device identification, to the configured log server from
 * its own thread. The target URL is read from ServerConfig when run starts, replacing the field's
 * initial value, and the fields are sent as a URL-encoded form. Each run uses its own HTTP client,
 * which is shut down afterwards.
 */
package com.quadarix.middleware.logcat;

import android.util.Log;

import com.quadarix.middleware.config.ServerConfig;
import com.quadarix.middleware.util.BuildInfo;
import com.quadarix.middleware.util.DeviceState;
import com.quadarix.middleware.util.NetworkUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

class LogUploader extends Thread {
	final LogcatHelper helper;
	private String uploadUrl = "http://logupload.example/Service/upload";
	private HttpResponse response = null;
	private HttpEntity entity = null;
	private String content = null;

	public LogUploader(LogcatHelper helper,String content) {
		this.helper = helper;
		// content arrives already base64-encoded from LogcatHelper.uploadLog, which has truncated
		// the log file before starting this thread.
		this.content = content;
	}

	@Override
	public void run() {
		InputStream in = null; 
		uploadUrl = ServerConfig.logUploadUrl;
		Log.i("LogcatHelper","Upload logcat");
		// Produces fourteen digits, from the year down to the seconds, in the device's default
		// time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		String curTime = formatter.format(new Date(System
				.currentTimeMillis()));
		BasicNameValuePair pModel = new BasicNameValuePair(
				"ProductModel", BuildInfo.getModel());
		BasicNameValuePair sn = new BasicNameValuePair("ProductSerial",
				BuildInfo.getSerial());
		BasicNameValuePair showVersion = new BasicNameValuePair(
				"ShowVersion", DeviceState.getExtraInfo());
		BasicNameValuePair softVersion = new BasicNameValuePair(
				"ProductVersion", BuildInfo.getDisplayVersion());
		BasicNameValuePair mac = new BasicNameValuePair("Mac",
				NetworkUtil.getMacAddress(null));
		BasicNameValuePair currentTime = new BasicNameValuePair(
				"currentTime", curTime);
		BasicNameValuePair logcat = new BasicNameValuePair("logcat",
				content);
		// The order matches the form fields sent: model, serial, extra info, display version, MAC,
		// time, then the log text.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(pModel);
		params.add(sn);
		params.add(showVersion);
		params.add(softVersion);
		params.add(mac);
		params.add(currentTime);
		params.add(logcat);
		
		HttpClient client = null;
		try {
			HttpEntity reqEntity = new UrlEncodedFormEntity(params);
			HttpPost httpPost = new HttpPost(uploadUrl);
			httpPost.setEntity(reqEntity);

			client = new DefaultHttpClient();

			response = client.execute(httpPost);
			entity = response.getEntity();
			in = entity.getContent(); // 获得输入流，对应服务器的输出流，即获得服务器的响应包的包体;
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					in));
			String line = "";
			String result = "";
			// Reads the response body to its end, joining the lines with their line breaks
			// dropped.
			while ((line = reader.readLine()) != null) {
				result += line;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			try {
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (client != null) {
				// Releases the per-run client's connections whether or not the request succeeded.
				client.getConnectionManager().shutdown();
			}
		}

	}

}
