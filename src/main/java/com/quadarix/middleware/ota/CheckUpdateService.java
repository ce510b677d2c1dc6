/*
 * Background service that polls an upgrade server for a newer build. It starts a Timer in onCreate
 * that runs a CheckUpdateTask for this service immediately and then every two hours. checkUpdate
 * sends a GET request that carries device identifiers, parses the JSON reply and stores its update
 * flag in DeviceInfo2. When that flag is 1, it also copies the reply's version, path, description,
 * type and hash fields into the "UpdateCheck" preferences. A start command while
 * OtaUpdater.isRunning cancels the timer.
 */
package com.quadarix.middleware.ota;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.Timer;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

import com.quadarix.middleware.config.ServerConfig;
import com.quadarix.middleware.log.Logger;
import com.quadarix.middleware.util.BuildInfo;
import com.quadarix.middleware.util.NetworkUtil;

public class CheckUpdateService extends Service {
    Timer timer;
    /**
     * Returns true only when DeviceInfo2's update flag is 1 after the reply is handled; any
     * exception leaves the result false.
     */
    final boolean checkUpdate() {
        boolean flag = false;
        // Model, serial and display version go through the one-argument URLEncoder.encode
        // (platform default charset); the version, MAC, series and Wi-Fi MAC values are appended
        // unencoded.
        String url = ServerConfig.upgradeUrl + "version=" + DeviceInfo2.getServerVersion() + "&mac=" + DeviceInfo2.getMacAddress() + "&series=" + DeviceInfo2.getRomVersion()
                + "&ProductModel=" + URLEncoder.encode(BuildInfo.getModel())
                + "&ProductSerial=" + URLEncoder.encode(BuildInfo.getSerial())
                + "&ProductVersion=" + URLEncoder.encode(BuildInfo.getDisplayVersion())
                + "&WifiMac=" + NetworkUtil.getWifiMacAddress(getApplicationContext());
        HttpClient httpclient = new DefaultHttpClient();
        HttpGet httpget = new HttpGet(url);
        // Only the connect timeout (5 s) is set; reading the response uses the client's default
        // socket timeout.
        HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 5000);
        BufferedReader reader = null;

        try {
            HttpResponse response = httpclient.execute(httpget);
            StringBuilder sb = new StringBuilder();
            // Lines are appended without separators, which keeps JSON intact but drops any line
            // breaks inside the body.
            reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "utf-8"));
            String line = reader.readLine();
            while (line != null) {
                sb.append(line);
                line = reader.readLine();
            }
            String result;
            JSONObject resobj;
            // Each field below is committed separately; a key missing from the reply leaves any
            // value stored by an earlier check in place.
            SharedPreferences prefs = getSharedPreferences("UpdateCheck", Context.MODE_PRIVATE);
            result = sb.toString();
            resobj = new JSONObject(result);

            if (resobj.has("isUpdate")) {
                // isUpdate arrives as a string and is trimmed before parsing; a non-numeric value
                // throws NumberFormatException, which the catch turns into a false result.
                DeviceInfo2.setUpdateFlag(Integer.parseInt(resobj.getString("isUpdate").trim()));

                if (DeviceInfo2.getUpdateFlag() == 1) {
                    prefs.edit().putBoolean("hasNew", true).commit();
                    String apkVersion;
                    if (resobj.has("apkVersion")) {
                        apkVersion = resobj.getString("apkVersion").trim();
                        prefs.edit().putString("apkVersion", apkVersion).commit();
                    }
                     String newPath;
                    if (resobj.has("filePath")) {
                        newPath = resobj.getString("filePath");
                        prefs.edit().putString("filePath", newPath).commit();
                    }
                     String des ;
                    if (resobj.has("description")) {
                         des  = resobj.getString("description");
                        prefs.edit().putString("description", des).commit();
                    }
                    if (resobj.has("updateType")) {
                         int updateType  = Integer.parseInt(resobj.getString("updateType").trim());
                        prefs.edit().putInt("updateType", updateType).commit();
                    }
                    if (resobj.has("fileHash")) {
                         // The hash is stored lowercased, so later comparisons see one case
                         // whatever the server sends.
                         String md5 = resobj.getString("fileHash").toLowerCase();
                        prefs.edit().putString("fileHash", md5).commit();
                    }
                } else {
                    prefs.edit().putBoolean("hasNew", false).commit();
                }
            }
            // The flag is read back from DeviceInfo2 even when the reply had no isUpdate key, so a
            // 1 left by an earlier check still yields true.
            if (DeviceInfo2.getUpdateFlag() == 1) {
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Shutting down the connection manager releases the connection whether or not the
            // request succeeded.
            httpclient.getConnectionManager().shutdown();
        }

        return flag;
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("CheckUpdateService", "Service onCreate");
        timer = new Timer();
        // Delay 0 runs the first check at once; 7200000 ms is a two-hour period.
        timer.schedule(new CheckUpdateTask(this), 0, 7200000L);
    }

    public void onDestroy() {
        Log.i("CheckUpdateService", "Service onDestory");
        // A cancelled Timer cannot be rescheduled; only a fresh onCreate starts checks again.
        this.timer.cancel();
        super.onDestroy();
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("CheckUpdateService", "Service onStartCommand");
        // Once the timer is cancelled here, periodic checks stay stopped for the life of this
        // service instance.
        if (this.timer != null  && OtaUpdater.isRunning) {
            Logger.info("CheckUpdateService", "Check Update TimerTask cancel.");
            this.timer.cancel();
        }
        // START_NOT_STICKY: the system does not recreate the service after killing it unless it is
        // started again.
        return Service.START_NOT_STICKY;
    }
}
