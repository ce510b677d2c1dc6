/*
 * Listener for the weather-code request: on result code 2 it copies the parsed weather code from
 * weatherCache into UserSettings as the city code.
 */
package com.quadarix.app;

class SessionCallback implements ResultCallback2 {

    final RequestManager requestManager;

    SessionCallback(RequestManager manager) {
        requestManager = manager;
    }

    @Override
    public void onResult(int resultCode) {
        if (2 == resultCode) {
            String cityCode = requestManager.weatherCache.getWeatherCode();
            UserSettings.getInstance().setCityCode(cityCode);
        }
    }
}
