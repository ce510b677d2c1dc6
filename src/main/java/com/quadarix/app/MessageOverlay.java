/*
 * Lazily created singleton that shows a message in a dialog. Each call to show builds a new
 * ExitDialog from the stored context, passes the text through showTip with a second argument of 0,
 * and displays it.
 */
package com.quadarix.app;

import android.content.Context;
import android.widget.RelativeLayout;

import com.quadarix.baseCtrl.ExitDialog;

/**
 * ==========================================
 * =                                        =
 * =    Class Name || 异常提示浮层            =
 * =    Description|| 当广播接收到网络异常时，显示浮层，提示用户  =
 * =                                        =
 * ==========================================
 */
public class MessageOverlay extends RelativeLayout{
	
	private static MessageOverlay instance;
	private Context context;
	private MessageOverlay(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * The context given on the first call is kept for the life of the instance, and contexts
	 * passed on later calls are ignored.
	 */
	public static MessageOverlay getInstance(Context context){
		if(instance == null){
			instance = new MessageOverlay(context);
		}
		return instance;
	}
	
	public void show(String message){
		ExitDialog dialog = null;
		if(null == dialog){
			dialog = new ExitDialog(context);
		}
		dialog.showTip(message, 0);
		dialog.show();
	}
	 
}
