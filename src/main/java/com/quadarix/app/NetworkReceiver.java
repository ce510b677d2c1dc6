/*
 * Broadcast receiver that, on each intent it receives, checks every network reported by
 * ConnectivityManager. It returns as soon as one is CONNECTED. When none is CONNECTED, or the
 * manager is unavailable, it shows the shared MessageOverlay with a network-error message.
 */
package com.quadarix.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * ==========================================
 * =                                        =
 * =    Class Name || 网络监听            =
 * =    Description|| 网络监听，当网络断开时，提示用户        =
 * =                                        =
 * ==========================================
 */
public class NetworkReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
        //获取ConnectivityManager对象对应的NetworkInfo对象   
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager != null){
        	 NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
        	 // The first CONNECTED network found ends the check, so the overlay appears only after
        	 // every entry has been seen as not connected.
        	 for(int i=0;i<networkInfo.length;i++){
        		   NetworkInfo.State state = networkInfo[i].getState();
                   //判断是否有网络已连接   
                   if(NetworkInfo.State.CONNECTED == state){   
                       System.out.println("------------> Network is ok");   
                       return;
                   }	 
        	 }
        }
        //显示网络异常浮层
        MessageOverlay.getInstance(context).show("网络出现异常，请检查网络！");
	}
}
