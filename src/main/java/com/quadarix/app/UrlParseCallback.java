/*
 * Receives parse results from the middleware parser. Results for a page URL not marked pending are
 * ignored, status 200 results are cached, the registered listener is told, and then the pending
 * mark is cleared.
 */
package com.quadarix.app;

import com.quadarix.middleware.player2.ParseCallback;
import com.quadarix.middleware.player2.PlayUrlInfo;

class UrlParseCallback implements ParseCallback{

	@Override
	public void onResult(int status, PlayUrlInfo info,int firstVideoDuration)
	{
		if (info != null && UrlParserHelper.pendingMap.get(info.getPageUrl()) == null) return;
		if(info != null && status == 200){
			Object[] value = {status, info, firstVideoDuration};
			UrlParserHelper.parsedCache.put(info.getPageUrl(), value);
		}
		while(UrlParserHelper.listener != null){
			UrlParserHelper.listener.onParsed(status, info, firstVideoDuration);
			break;
		}
		// Cleared last so parseUrl accepts this URL again; a null info leaves any mark in place.
		if (info != null) UrlParserHelper.pendingMap.remove(info.getPageUrl());
	}
}
