/*
 * Parses weather responses in three modes chosen by setMode: mode 0 fills today with three
 * forecast days, mode 2 fills otherDay with one day, and mode 1 reads the weather code. Each mode
 * reads the inherited response and reports through notifyResult with 2, or 1 on a JSON error or
 * negative status. Any other mode reads no fields and reports 2.
 */
package com.quadarix.parser;

import com.quadarix.app.UploadLogger;
import com.quadarix.data.Collection;
import com.quadarix.data.Favorite;
import com.quadarix.data.ItemParser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherParser extends ItemParser {

	private String tag = "WeatherParser";
	
	private Collection today = new Collection();
	private Collection otherDay = new Collection();
	private String weatherCode;
	
	private int mode = 0;
	
	private static WeatherParser instance = null;
	
	/**
	 * Creates the item lists once so run can clear and refill them.
	 */
	public WeatherParser() {
		today.items = new ArrayList();
		otherDay.items = new ArrayList();
	}
	
	public String getWeatherCode(){
		return weatherCode;
	}
	
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	@Override
	public void run() {
		try {
			JSONObject root = new JSONObject(response);
			
			if ( mode == 0 ) {
				
				JSONObject weatherinfo = root.getJSONObject("weatherinfo");
				
				{
					// Collection fields hold city data here: id the city name, title the city id.
					today.id = weatherinfo.getString("city");
					today.title = weatherinfo.getString("cityid");
					today.items.clear();
					
					for ( int i = 0; i < 3; ++i ) {
						Favorite fav = new Favorite();
						fav.sid = weatherinfo.getString("weather"+(i+1));
						fav.title = weatherinfo.getString("temp"+(i+1));
						fav.imageUrl = weatherinfo.getString("wind"+(i+1));
						// Day n reads its second image, img2n; for the third day that is img6,
						// falling back to img5.
						fav.type = weatherinfo.getInt("img"+(2*i+2));
						// 99 means no second image, fall back to the first one
						if ( fav.type == 99 ) {
							fav.type = weatherinfo.getInt("img"+(2*i+1));
						}
						
						this.today.items.add(fav);
						
						UploadLogger.logInfo(tag, 
								"weather"+(i+1)+
								":"+fav.sid
								);
					}
				}
			} else if ( mode == 2 ) {
				JSONObject weatherinfo = root.getJSONObject("weatherinfo");

				{
					otherDay.id = weatherinfo.getString("city");
					otherDay.title = weatherinfo.getString("cityid");
					otherDay.items.clear();

					{
						Favorite fav = new Favorite();
						fav.sid = weatherinfo.getString("weather1");
						fav.title = weatherinfo.getString("temp1");
						fav.imageUrl = weatherinfo.getString("wind1");
						// Only the first image is read here, with no fallback.
						fav.type = weatherinfo.getInt("img1");

						this.otherDay.items.add(fav);

						UploadLogger.logInfo(tag, 
								"otherweather:"
								+fav.sid
								);
					}
				}
				
			} else if ( mode == 1 ) {
				// This local shadows the inherited response field for the rest of the branch.
				JSONObject response = root.getJSONObject("response");
				if ( response.getInt("status") < 0 ) {
					this.notifyResult(1);
					return;
				}
				this.weatherCode = response.getString("weatherCode");
				UploadLogger.logInfo(tag, 
						"weatherCode:"+weatherCode
						+" area:"+response.getString("areaStr")
						);
			}

			this.notifyResult(2);
		} catch (JSONException e) {
			this.notifyResult(1);
			UploadLogger.logInfo(tag, "parse error");
		}
	}

}
