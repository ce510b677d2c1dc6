/*
 * Background job whose mode selects the work. Modes 1 and 2 call UserSettings loaders and then
 * report 2. Mode 3 parses the bundled weather JSON into a province list and three lookup maps,
 * reporting 2 on success and 1 on failure. Results reach the listener through WeatherDataHandler
 * on the thread that built the loader. Call setMode and setListener before running it; any other
 * mode does nothing and reports nothing.
 */
package com.quadarix.data;

import android.content.Context;
import android.os.Handler;

import com.quadarix.mv.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quadarix.app.ResultCallback2;
import com.quadarix.app.UserSettings;

public class WeatherDataLoader implements Runnable {
	private Handler handler = new WeatherDataHandler(this);
	
	ResultCallback2 listener = null;
	
	private int mode = 0;
	private Context context = null;
	/**
	 * Filled by loadWeatherData with provinces in file order, town lists keyed by province id,
	 * city lists keyed by town id, and cities keyed by weather id.
	 */
	private ArrayList provinces = null;
	private Map townsByProvince = null;
	private Map citiesByTown = null;
	private Map cityByWeatherId = null;

	private void loadWeatherData() {
		if (context == null) {
			return;
		}
		
		if (provinces == null) {
			provinces = new ArrayList();
			townsByProvince = new HashMap();
			citiesByTown = new HashMap();
			cityByWeatherId = new HashMap();
		}
		
		InputStream ins = context.getResources().openRawResource(
				R.raw.weather);
		byte[] buffer = null;
		int size = 0;
		try {
			size = ins.available();
			buffer = new byte[size];
			ins.read(buffer);
		} catch (IOException e) {
			notifyResult(1);
			return;
		} finally {
			try {
				ins.close();
			} catch (IOException e) {
			}
		}

		String stream = "";
		try {
			stream = new String(buffer, "utf-8");
		}
		catch (Exception e) {
			notifyResult(1);
			return;
		}
		
		try {
			JSONArray ja = new JSONArray(stream);
			// The old entries are cleared only after the text parses as a JSON array, so a file
			// that is not an array leaves the previous data in place. A failure partway through
			// the loop leaves the collections partly filled.
			provinces.clear();
			townsByProvince.clear();
			citiesByTown.clear();
			cityByWeatherId.clear();
			for (int i = 0; i < ja.length(); i++) {
				JSONObject j = (JSONObject) ja.opt(i);
				Province p = new Province();
				p.name = j.optString("province");
				p.id = j.optString("province_id");
				JSONArray ts = j.getJSONArray("towns");
				ArrayList towns = new ArrayList();
				for (int k = 0; k < ts.length(); k++) {
					JSONObject t = (JSONObject) ts.opt(k);
					Town town = new Town();
					town.id = t.optString("town_id");
					town.name = t.optString("town");
					JSONArray cs = t.getJSONArray("citys");
					ArrayList cities = new ArrayList();
					for (int l = 0; l < cs.length(); l++) {
						JSONObject c = (JSONObject) cs.opt(l);
						City city = new City();
						city.id = c.optString("city_id");
						city.name = c.optString("city");
						city.weatherId = c.optString("weather_id");
						cities.add(city);
						// A repeated weather id keeps only the last city read. A repeated province
						// or town id likewise replaces the earlier list in its map.
						cityByWeatherId.put(city.weatherId, city);
				    }
					citiesByTown.put(town.id, cities);
					towns.add(town);
			    }
				townsByProvince.put(p.id, towns);
				provinces.add(p);
		    }
			notifyResult(2);
		} catch (JSONException jse) {
			notifyResult(1);
		}
	}
	
	/**
	 * Empties the collections but keeps them allocated, so provinces stays non-null once it has
	 * been created.
	 */
	public void clearData() {
		if (provinces != null) {
			provinces.clear();
			townsByProvince.clear();
			citiesByTown.clear();
			cityByWeatherId.clear();
		}
	}
	
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	public void setListener(ResultCallback2 listener) {
		this.listener = listener;
	}

	public void notifyResult(int result) {
		handler.sendEmptyMessage(result);
	}

	public void run() {
		switch (mode) {
		case 1: //清除记录
			UserSettings.getInstance().loadCollects();
			notifyResult(2);
			break;
			
		case 2: //清除缓存
			UserSettings.getInstance().loadMessages();
			notifyResult(2);
			break;
			
		case 3: //从资源中读取天气数据
			loadWeatherData();
			break;
		}
	}
	
}
