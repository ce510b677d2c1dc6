/*
 * Parses a login response into one SettingItem and passes the user id on to UserSettings. On a
 * non-negative status it fills token, userId, date and a debug flag, then reports 2. A negative
 * status hides the item and reports 1. Any exception, not only a JSON error, also reports 1.
 */
package com.quadarix.parser;

import com.quadarix.app.UserSettings;
import com.quadarix.app.UploadLogger;
import com.quadarix.data.ItemParser;
import com.quadarix.data.SettingItem;

import org.json.JSONObject;

public class LoginParser extends ItemParser {
	private String tag = "LoginParser";

	private static LoginParser parser = null;
	
	private SettingItem loginInfo;
	
	 public static LoginParser getInstance(){
		if(parser == null){
			parser = new LoginParser();
		}
		return parser;
	}
	
	public LoginParser(){
		loginInfo = new SettingItem();
	}
	
	@Override
	public void run(){
		try {
			JSONObject jsonObject = new JSONObject(response);
	    	
	    	int count = jsonObject.getInt("status");
	    	if(count >= 0){
	    		loginInfo.visible = true;
	    		loginInfo.key = jsonObject.getString("token");
			    loginInfo.value = jsonObject.getString("userId");
			    loginInfo.label = jsonObject.getString("date");
			    // debug equal to "0" disables the item; any other string enables it.
			    if(jsonObject.getString("debug").equals("0")){
			    	loginInfo.enabled = false;
			    }
			    else{
			    	loginInfo.enabled = true;
			    }
			    
			    // Fields are set one by one, so an exception on a later key leaves the earlier
			    // fields updated but skips this call.
			    UserSettings.getInstance().setUserId(loginInfo.value);
			     
			    UploadLogger.logInfo(tag, "state:" + loginInfo.visible + " userid:" + loginInfo.value);
			    
				notifyResult(2);
			}
	    	else{
	    		// visible changes only here and on success; after an exception it keeps its last
	    		// value.
	    		loginInfo.visible = false;
	    		notifyResult(1);
	    	}
		}
		catch (Exception e) {
			notifyResult(1);
			UploadLogger.logInfo(tag, "parse error");
		}
	}
	
	public SettingItem getLoginInfo(){
		return loginInfo;
	}

}
