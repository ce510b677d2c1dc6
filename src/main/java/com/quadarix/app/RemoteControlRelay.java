/*
 * Turns remote-control commands into CallBackHelper's shared PlaybackState and pushes it to the
 * top registered activity.
 */
package com.quadarix.app;

import com.quadarix.data.StreamSource;
import com.quadarix.data.UserInfo;
import com.quadarix.middleware.player2.CallbackHolder;
import com.quadarix.middleware.player2.StreamInfo;

class RemoteControlRelay implements CallbackHolder {

    final CallBackHelper helper;

    RemoteControlRelay(CallBackHelper callbackhelper)
    {
        helper = callbackhelper;
    }

    @Override
    public void onRemoteCommand(StreamInfo streaminfo)
    {
        UploadLogger.logInfo(helper.tag, (new StringBuilder()).append("RemoteControlInfo:").append(streaminfo.getIndex()).toString());
        helper.data.payloadKind = 3;
        // Index 6 carries user info parsed from getSource(); payloadKind becomes 2 only if parsing
        // succeeds and otherwise stays 3.
        if(streaminfo.getIndex()==0x6){
            try {
    			UserInfo info=new UserInfo(streaminfo.getSource());
    			UploadLogger.logInfo(helper.tag,"userInfo:" + info.username+" url:" + info.urlSource+" requesturl:"+info.mobileUrl);
    			helper.data.payloadKind=2;
    			helper.data.userInfo=info;
    		} catch (Exception e) {
    			// 用户信息解析失败时保持原状态
    		}
        }else{
        	// Any other index is converted by convertInfo and replaces streamSource.
        	StreamSource info=helper.convertInfo(streaminfo);
        	if(info!=null){
        		helper.data.streamSource=info;
        	}
        }
        // messageType 1 marks a remote command, where UpdateRelay uses 0.
        helper.data.messageType = 1;	
        helper.notifyUpdate();
    }
}
