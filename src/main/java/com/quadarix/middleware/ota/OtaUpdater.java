package com.quadarix.middleware.ota;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.quadarix.middleware.UpdateEventSource;
import com.quadarix.middleware.config.ConfigEntry;
import com.quadarix.middleware.util.Md5Util;

import java.io.File;

/**
 * Checks the upgrade server through CheckUpdateService's request, which leaves the answer in the
 * "UpdateCheck" preferences, then downloads the APK with ApkDownloadTask and hands it to the
 * installer. Results go to statusListener: 0 up to date (or the ignored version), 1 check failed,
 * 7 download or MD5 failed, 9 new version, 10 forced new version (updateType 1).
 */
public class OtaUpdater {
	static Context context;
	static boolean isRunning = false;
	static boolean updating = false;
	int progress = 0;
	boolean cancelled = false;
	UpdateEventSource statusListener;
	private int checkType;
	private SharedPreferences prefs;

	public OtaUpdater(Context context, UpdateEventSource source, int type, ConfigEntry userInfo) {
		OtaUpdater.context = context;
		this.statusListener = source;
		this.checkType = type;
		this.prefs = context.getSharedPreferences("UpdateCheck", Context.MODE_PRIVATE);
		// The server compares the version it gets with the newest one.
		DeviceInfo2.setServerVersion(userInfo.getLabel());
	}

	void runUpdate() {
		// The service's request runs here with this context; the "isUpdate" answer replaces -1.
		CheckUpdateService checker = new CheckUpdateService() {
			{
				attachBaseContext(context);
			}
		};
		DeviceInfo2.setUpdateFlag(-1);
		boolean hasNew = checker.checkUpdate();
		if (DeviceInfo2.getUpdateFlag() == -1) {
			isRunning = false;
			statusListener.onEvent(1);
		} else if (!hasNew) {
			isRunning = false;
			statusListener.onEvent(0);
		} else if (prefs.getInt("updateType", 0) == 1) {
			statusListener.onEvent(10);
		} else if (checkType == 0 && getNewVersionName().equals(prefs.getString("ignoreVersion", ""))) {
			isRunning = false;
			statusListener.onEvent(0);
		} else {
			statusListener.onEvent(9);
		}
	}

	public void checkUpdate() {
		isRunning = true;
		new Thread(new UpdateLooperTask(this), "UpdateCheck").start();
	}

	public void downloadApk() {
		updating = true;
		progress = 0;
		DeviceInfo2.setDownloadPath(prefs.getString("filePath", null));
		DeviceInfo2.setFileMd5(prefs.getString("fileHash", ""));
		new Thread(new ApkDownloadTask(this), "ApkDownload").start();
	}

	public int getProgress() {
		return progress;
	}

	/**
	 * Runs when the download reached 100: a file whose MD5 matches goes to the installer.
	 */
	public void onComplete() {
		File apk = new File(context.getFilesDir(), "MoreTV.apk");
		String md5 = "";
		try {
			md5 = Md5Util.digestFile(apk);
		} catch (Exception e) {
			e.printStackTrace();
		}
		updating = false;
		isRunning = false;
		if (md5.equals(DeviceInfo2.getFileMd5())) {
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(install);
		} else {
			statusListener.onEvent(7);
		}
	}

	/**
	 * Automatic checks (type 0) stay quiet about this version from now on.
	 */
	public void ignoreVersion() {
		prefs.edit().putString("ignoreVersion", getNewVersionName()).commit();
		isRunning = false;
	}

	/**
	 * The next check asks again.
	 */
	public void postponeUpdate() {
		isRunning = false;
	}

	public String getNewVersionName() {
		return prefs.getString("apkVersion", "");
	}

	public String getUpdateDescription() {
		return prefs.getString("description", "");
	}
}
