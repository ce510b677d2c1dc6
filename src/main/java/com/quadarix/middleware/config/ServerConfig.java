/*
 * Holds process-wide, mutable static settings: host names for backend services, URLs built from
 * those hosts, feature switches, local agent ports and a chunk size. updateFromMap replaces each
 * host whose key in the given map holds a non-empty string, and logs either the new host or the
 * one kept. The derived URLs are concatenated once when the class initializes, so later host
 * updates do not change them.
 */
package com.quadarix.middleware.config;

import com.quadarix.middleware.log.Logger;

import java.util.Map;

public class ServerConfig {
	public static String vodHost = "vod.mediahub.example";
	public static String vodUcHost = "voduc.mediahub.example";
	public static String passportHost = "passport.mediahub.example";
	public static String recHost = "rec.mediahub.example";
	public static String apiHost = "api.mediahub.example";
	public static String uHost = "u.mediahub.example";
	public static String searchHost = "search.mediahub.example";
	public static String logHost = "log.mediahub.example";
	public static String logUploadHost = "logupload.mediahub.example";
	public static String openApiHost = "openApi.mediahub.example";
	
	public static String upgradeUrl = "http://"+uHost+"/upgrade/Service/upgrade?";
    /**
     * logUrl and playLogUrl both derive from logHost, so they share one host and differ only in
     * path.
     */
    public static String logUrl = "http://"+logHost+"/uploadlog/?";
	public static String logUploadUrl = "http://"+logUploadHost+"/Service/upload";

	public static boolean logEnabled = true;
	public static boolean uploadEnabled = true;
	public static boolean debugEnabled = false;
	/**
	 * Evaluates to 524288.
	 */
	public static long chunkSize = 512 * 1024;
	public static boolean checkEnabled = true;

	public static String testAppName = "MediaHub2_Test";
	public static String playLogUrl = "http://" + logHost + "/uploadplaylog/?";
	public static String deviceUrl =  "http://"+passportHost+"/web/device";

    public static String dateUrl = "http://"+apiHost+"/Service/getDate.jsp";
	/**
	 * Unlike the other URLs, this one uses no host field, so updateFromMap cannot redirect it.
	 */
	public static String parseUrl = "http://parse.mediahub.example/getUrl?page=";
	public static boolean parseEnabled = false;
	/**
	 * agentPort below copies this value during class initialization, so assigning primaryPort
	 * later does not move agentPort.
	 */
	public static int primaryPort = 12581;
	public static int secondaryPort =  12580;
	/**
	 * The local agent listens on the primary port; the local proxy server keeps the secondary one.
	 */
	public static int agentPort = primaryPort;
	/**
	 * Resolve play pages with the local Lua parser first, and play through the local agent.
	 */
	public static boolean useLocalParser = true;
	public static boolean useLocalUrlAgent = true;
	public static boolean useLocalAgent = true;
	public static boolean useHttpAgent = false;
	/**
	 * MoreTVService runs the local agent, the local proxy server and its discovery.
	 */
	public static boolean startServerInBackground = true;

	/**
	 * Takes a raw Map whose values for the ten keys must be Strings, since a value of another type
	 * throws ClassCastException and a null map throws NullPointerException. Keys are matched
	 * case-sensitively. The "use default" log line prints whatever host is current, which may
	 * already come from an earlier call.
	 */
	public static void updateFromMap(Map map) {
		String vod = (String) map.get("vod");
		// The null test comes before isEmpty, so a missing key and an empty string both keep the
		// current host.
		if (vod != null && !vod.isEmpty()) {
			vodHost = vod;
			Logger.info("Config", "update vod => " + vodHost);
		} else {
            Logger.info("Config", "use default vod => " + vodHost);
        }

		String voduc = (String) map.get("voduc");
		if (voduc != null && !voduc.isEmpty()) {
			vodUcHost = voduc;
			Logger.info("Config", "update voduc => " + vodUcHost);
		} else {
            Logger.info("Config", "use default voduc => " + vodUcHost);
        }
		
		String passport = (String) map.get("passport");
		if (passport != null && !passport.isEmpty()) {
			passportHost = passport;
			Logger.info("Config", "update passport => " + passportHost);
		} else {
            Logger.info("Config", "use default passport => " + passportHost);
        }

		String rec = (String) map.get("rec");
		if (rec != null && !rec.isEmpty()) {
			recHost = rec;
			Logger.info("Config", "update rec => " + recHost);
		} else {
            Logger.info("Config", "use default rec => " + recHost);
        }

		String api = (String) map.get("api");
		if (api != null && !api.isEmpty()) {
			apiHost = api;
			Logger.info("Config", "update api => " + apiHost);
		} else {
            Logger.info("Config", "use default api => " + apiHost);
        }

		String u = (String) map.get("u");
		if (u != null && !u.isEmpty()) {
			uHost = u;
			Logger.info("Config", "update u => " + uHost);
		} else {
            Logger.info("Config", "use default u => " + uHost);
        }

		String search = (String) map.get("search");
		if (search != null && !search.isEmpty()) {
			searchHost = search;
			Logger.info("Config", "update search => " + searchHost);
		} else {
            Logger.info("Config", "use default search => " + searchHost);
        }
        
		String log = (String) map.get("log");
		if (log != null && !log.isEmpty()) {
			logHost = log;
			Logger.info("Config", "update log => " + logHost);
		} else {
            Logger.info("Config", "use default log => " + logHost);
        }

        // The map key is all lower case, while the field it sets is logUploadHost.
        String logupload = (String) map.get("logupload");
		if (logupload != null && !logupload.isEmpty()) {
			logUploadHost = logupload;
			Logger.info("Config", "update logupload => " + logUploadHost);
		} else {
            Logger.info("Config", "use default logupload => " + logUploadHost);
        }

		String openApi = (String) map.get("openApi");
		if (openApi != null && !openApi.isEmpty()) {
			openApiHost = openApi;
			Logger.info("Config", "update openApi => " + openApiHost);
		} else {
            Logger.info("Config", "use default openApi => " + openApiHost);
        }


	}
	
}
