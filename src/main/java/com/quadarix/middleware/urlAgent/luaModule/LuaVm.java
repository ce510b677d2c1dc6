/*
 * Wraps one Lua state already registered with the factory and loads into it the script set listed
 * in conf.json under a base directory. init reads that file, records its module lists, then loads
 * the base modules, the system modules, the site modules and finally the entrance script. Only a
 * successful entrance load marks the VM ready. callFunction pushes string arguments, calls a Lua
 * global and turns its single return into a string; a nil or non-string return becomes an
 * "err#errno:6" string. LuaEngine sets the running, encrypted and needUpdate flags from outside
 * and reads ready.
 */
package com.quadarix.middleware.urlAgent.luaModule;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.LuaStateFactory;

public class LuaVm {
	private LuaState luaState;
	private final String TAG = "LuaVm";
	/**
	 * Set by LuaEngine while a parse or call owns this VM.
	 */
	public boolean running = false;
	public boolean encrypted = false;
	/**
	 * Starts true so the first init loads the scripts; while it is false, init returns true
	 * without reloading.
	 */
	public boolean needUpdate = false;
	/**
	 * Set only after the entrance script loads; cleared when init starts a reload.
	 */
	public boolean ready = false;
	private int index = 0;
	private String dirBase = "";
	private String errmsg = "";
	private String entranceScript = "";
	private final String configure = "conf.json";
	private boolean debug = true;
	/**
	 * These arrays are filled by parseConf from the configuration's JSON arrays.
	 */
	private String[] sysModule = null;
	private String[] baseModule = null;
	private String[] bigSite = null;
	private String[] middleSite = null;
	private String[] smallSite = null;
	private String[] liveSite = null;

	/**
	 * index must match a state already inserted into LuaStateFactory, or getExistingState has no
	 * state to return.
	 */
	LuaVm(int index) {
		this.index = index;
		
		luaState = LuaStateFactory.getExistingState(index);
		luaState.openLibs();
		needUpdate = true;
	}

	public void closeVm() {
		luaState.close();
	}

	/**
	 * Adds a trailing slash when it is missing, so "/data/lua" and "/data/lua/" both give
	 * "/data/lua/".
	 */
	public void setPath(String path) {
		if (path.endsWith("/"))
			dirBase = path;
		else
			dirBase = path + "/";
	}
	
	/**
	 * Fails with "invalid path" if setPath has not run; returns false when conf.json is missing,
	 * cannot be parsed, or the libraries fail to load.
	 */
	public boolean init() {
		boolean result = false;

		if (dirBase == "") {
			errmsg = "invalid path";
			return result;
		} else if (!needUpdate) {
			result = true;
			return result;
		}
		
		//重置状态
		ready = false;
		
		String conf = loadConf();
		if(conf != "")
		{
			showLog(TAG, conf);

			if (!parseConf(conf)) {
				showErr(TAG, "parse conf error! use default configuration!");
			} else {
				try {
					result = loadLibs();
				} catch (LuaException e) {
					e.printStackTrace();
					result = false;
				}

				errmsg = "success";

				needUpdate = false;
			}
		}

		return result;
	}

	private boolean checkExist(String fileName) {
		File file = new File(fileName);
		return file.exists();
	}

	/**
	 * All listed files must exist under dirBase; an empty array gives false, and an entry that
	 * cannot be read as a string is skipped.
	 */
	private boolean checkModule(JSONArray array) {
		boolean result = false;
		for (int i = 0; i < array.length(); i++) {
			try {
				String fileName = array.getString(i);
				result = checkExist(dirBase + fileName);
				if (!result) {
					showErr(TAG, "missed lua script: " + fileName);
					return false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Checks that all files exist in the order base, system, big, middle, small and live, and
	 * stops at the first missing file; it also updates dirBase, encrypted and entranceScript.
	 */
	public boolean checkConf(String path) {
		setPath(path);

		boolean result = true;
		String conf = loadConf();
		if (conf.equals("")) { // missed local configure
			result = false;
		} else {
			JSONArray sysModule;
			JSONArray baseModule;
			JSONArray bigSite;
			JSONArray middleSite;
			JSONArray smallSite;
			JSONArray liveSite;

			try {

				JSONObject json = new JSONObject(conf);
				if (json.has("Encrypted")) {
					if (json.getString("Encrypted").equals("true")) {
						encrypted = true;
					} else {
						encrypted = false;
					}
				}
				sysModule = json.getJSONObject("SysModule").getJSONArray(
						"Android");
				baseModule = json.getJSONArray("BaseModule");

				bigSite = json.getJSONArray("BigSite");
				middleSite = json.getJSONArray("MiddleSite");
				smallSite = json.getJSONArray("SmallSite");
				liveSite = json.getJSONArray("LiveSite");
				entranceScript = json.getString("Entrance");

				result = checkModule(baseModule);
				if (!result)
					return result;

				result = checkModule(sysModule);
				if (!result)
					return result;

				result = checkModule(bigSite);
				if (!result)
					return result;

				result = checkModule(middleSite);
				if (!result)
					return result;

				result = checkModule(smallSite);
				if (!result)
					return result;

				result = checkModule(liveSite);
				if (result)
					return result;

			} catch (JSONException e) {
				e.printStackTrace();
				result = false;
			}
		}
		return result;
	}

	/**
	 * Needs SysModule.Android, the five top-level arrays and Entrance; if any is missing it
	 * returns false and the module arrays keep their earlier values.
	 */
	private boolean parseConf(String conf) {
		boolean result = true;
		if (conf.equals("")) { // missed local configure
			result = false;
		} else {
			JSONArray sysModule;
			JSONArray baseModule;
			JSONArray bigSite;
			JSONArray middleSite;
			JSONArray smallSite;
			JSONArray liveSite;

			try {

				JSONObject json = new JSONObject(conf);
				if (json.has("Encrypted")) {
					if (json.getString("Encrypted").equals("true")) {
						encrypted = true;
					} else {
						encrypted = false;
					}
				}
				sysModule = json.getJSONObject("SysModule").getJSONArray(
						"Android");
				baseModule = json.getJSONArray("BaseModule");

				bigSite = json.getJSONArray("BigSite");
				middleSite = json.getJSONArray("MiddleSite");
				smallSite = json.getJSONArray("SmallSite");
				liveSite = json.getJSONArray("LiveSite");
				entranceScript = json.getString("Entrance");

				this.sysModule = setModule(sysModule);
				this.baseModule = setModule(baseModule);

				this.bigSite = setModule(bigSite);
				this.middleSite = setModule(middleSite);
				this.smallSite = setModule(smallSite);
				this.liveSite = setModule(liveSite);

			} catch (JSONException e) {
				e.printStackTrace();
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * Lines are joined with no separator, so the lines {"a":1, and "b":2} read as {"a":1,"b":2}; a
	 * missing or unreadable file gives "".
	 */
	private String loadConf() {
		String ret = "";
		
		try 
		{

			File confFile = new File(dirBase + configure);
			if (!confFile.exists()) { // missed local configure
				showErr(TAG, "missed configure conf.json!");
			} else {

				InputStream is = new FileInputStream(confFile);
				if (is != null) {
					try {

					InputStreamReader isr = new InputStreamReader(is);
					BufferedReader br = new BufferedReader(isr);

					String line;

					while ((line = br.readLine()) != null) {
						ret += line;
					}

					} finally {
						is.close();
					}
				}
			
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Throwable e) {
		}
	
		return ret;
	}

	/**
	 * An entry that cannot be read as a string stays null in the result.
	 */
	private String[] setModule(JSONArray array) {
		String[] rs = new String[array.length()];
		for (int i = 0; i < rs.length; ++i) {
			try {
				rs[i] = array.getString(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return rs;
	}

	/**
	 * The result of the base modules is ignored, the system modules must all load, and site
	 * failures are only logged; the entrance script alone decides the result.
	 */
	private boolean loadLibs() {
		boolean result = false;
		loadBaseModule();

		if (loadSysModule() == 0) {// load sysModule

			loadSiteModule();
			
			if (encrypted) {
				result = luaState.LdoEncFile(dirBase + entranceScript) == 0;
			} else {
				result = luaState.LdoFile(dirBase + entranceScript) == 0;
			}

			if (!result) {
				showErr(TAG, "load entrance lua error, script: " + entranceScript);
				errmsg = "load entrance lua error";
				if(luaState.isString(-1)) {
					String err = luaState.toString(-1);
					showErr(TAG, err);
				}
			} else {
				errmsg = "success";
				ready = true;
			}
		}
		return result;
	}

	/**
	 * Return codes are OR-ed together, so any failed script makes the result non-zero; with
	 * stopOnErr set, loading stops at the first failure.
	 */
	private int loadModule(String[] module, boolean stopOnErr) {
		int result = 0;

		try {

			for (int i = 0; i < module.length; i++) {
				String scriptName = module[i];
				int ret;
				if (encrypted) {
					ret = luaState.LdoEncFile(dirBase + scriptName);
				} else {
					ret = luaState.LdoFile(dirBase + scriptName);
				}
				result |= ret;
					
				if (ret != 0) {
					showErr(TAG, "load module error, script: " + scriptName);
					// Pops the error value from the stack into the global "result" so that it can
					// be read back as a string for the log.
					luaState.setField(LuaState.LUA_GLOBALSINDEX, "result");
					showErr("lua err: ",luaState
							.getLuaObject("result").getString());
					if(stopOnErr)
						break;
				} else
					showLog(TAG, "load module success, script: " + scriptName);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private int loadSysModule() {
		return loadModule(sysModule, true);
	}

	private int loadBaseModule() {
		return loadModule(baseModule, true);
	}

	private int loadSiteModule() {

		// Site lists load with stopOnErr false, so one broken site script does not keep the others
		// from loading.
		loadModule(bigSite, false);

		loadModule(middleSite, false);

		loadModule(smallSite, false);
		
		loadModule(liveSite, false);

		return 0;
	}

	/**
	 * One return value is requested and popped in every branch, so the Lua stack stays balanced
	 * from call to call.
	 */
	public String callFunction(final String function, final String[] param) {
		showLog(TAG, "callFunction, func => " + function);

		luaState.getField(LuaState.LUA_GLOBALSINDEX, function);
		if (param != null) {
			for (int i = 0; i < param.length; ++i) {
				luaState.pushString(param[i]);
			}
			luaState.call(param.length, 1);
		} else
			luaState.call(0, 1);

		String result = "";
		if (luaState.isString(-1)) {
			result = luaState.toString(-1);
			luaState.pop(1);
		} else if (luaState.isNil(-1)) {
			String errmsg = "Lua call function return nil, func: " + function;
			showErr(TAG, errmsg);
			result = "err#errno:6#errmsg:" + errmsg;
			luaState.pop(1);
		} else {
			String errmsg = "call lua function err, func: " + function;
			showErr(TAG, errmsg);
			result = "err#errno:6#errmsg:" + errmsg;
			luaState.pop(1);
		}
		
		// A reload flagged during the call happens here, after the result has been read from the
		// stack.
		if(needUpdate) {
			init();
			needUpdate = false;
		}
		
		return result;
	}

	public boolean reloadScript(String scriptName) {
		boolean result = false;

		// get base dir first
		if (dirBase == "") {
			errmsg = "invalid path";
			return result;
		}

		// Always uses the plain loader, whatever the encrypted flag says.
		if (luaState.LdoFile(dirBase + scriptName) == 0) {
			errmsg = "success";
			result = true;
		}
		
		return result;
	}

	public boolean setJavaHttpObject(Object object, String gname) {
		boolean result = false;

		return result;
	}
	
	private void showLog(String tag, String msg) {
		if (debug) {
			Log.i(tag, msg);
		}
	}

	private void showErr(String tag, String msg) {
		if (debug) {
			Log.e(tag, msg);
		}
	}
}
