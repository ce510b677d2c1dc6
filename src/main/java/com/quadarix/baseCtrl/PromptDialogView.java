/*
 * Builds and drives a key-driven dialog body whose layout and key handling depend on an integer
 * type passed to showDialog. showDialog clears the old content, rereads the display size and
 * inflates one layout: an auto-closing single line (0), a long button or two-button prompt (1-3,
 * 5-7), an update prompt with a long button over two buttons (4), a progress bar (8, 9) or an
 * instructions panel (10-13). dispatchKeyEvent routes every key by the same type to a handler that
 * moves the highlight, reports a position to the PositionSelectListener and dismisses the owning
 * ExitDialog. Choices reach the listener only if setCallback was called.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.app.ScreenScaler;
import com.quadarix.app.UserSettings;
import com.quadarix.mv.R;

import java.util.ArrayList;

class PromptDialogView extends AbsoluteLayout {

	private Handler handler = new Handler();
	/**
	 * Posted by the single-line dialog to close itself after three seconds. showDialog removes it,
	 * and so does any key in type 0, so a pending task cannot close a later dialog.
	 */
	private Runnable dismissTask = new DismissTask(this);
	/**
	 * Set in measureDisplay from the application display metrics. A width of exactly 1920 px
	 * triggers the icon width adjustments.
	 */
	private int screenWidth;
	private float density;
	
	private TextView progressPromptText;
	private TextView progressText;
	private ProgressBar progressBar;
	
	private TextView longProgressText;
	private ProgressBar longProgressBar;
	private	TextView singleLineText;	//单行文本
	private TextView promptText;			//提示文本
	private TextView positiveButton;		//确定按钮
	private TextView negativeButton;		//取消按钮
	private TextView longPromptText;		//长文本按钮
	private int longButtonFocused = 0;	//0: 长按钮获得焦点, 1: 下方按钮获得焦点
	private View instructionsView;		//操作说明
	private ImageView promptIcon = null;
	
	/**
	 * Index into buttons of the highlighted button: 0 for the positive button, 1 for the negative
	 * one.
	 */
	private int selectedIndex = 0;
	/**
	 * Holds positiveButton and then negativeButton for the prompt and update types. Both reset
	 * methods clear it before it is refilled, so it never holds more than two entries.
	 */
	private ArrayList buttons = new ArrayList();
	
	/**
	 * Stays -1 until showDialog runs. With -1, dispatchKeyEvent matches no case and swallows every
	 * key.
	 */
	private int dialogType = -1;
	private String message = "";
	private Context context = null;
	/**
	 * Package-visible so DismissTask can dismiss it.
	 */
	ExitDialog dialog = null;
	private PositionSelectListener callback = null;
	/**
	 * Fetched lazily in initInstructions. handleBackKey relies on this, because only types 10 to
	 * 13 reach it and those always pass through initInstructions first.
	 */
	private UserSettings dialogState = null;
	
	public PromptDialogView(Context context,ExitDialog dialog){
		super(context);
		this.context = context;
		this.dialog = dialog;
	}
	
	private void initInstructions(){
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View v = inflater.inflate(R.layout.paul_operating_instructions_layout, this, true);
		instructionsView = v.findViewById(R.id.instructions_bg);
		
		if(null == dialogState)
			dialogState = UserSettings.getInstance();
		
		// Only type 12 replaces the background; types 10, 11 and 13 keep what the inflated layout
		// supplies.
		switch(dialogType){
			case 12:
				instructionsView.setBackgroundResource(R.drawable.paul_operating_instructions_short_video);
				break;
		}
	}
	
	/**
	 * 改变按钮焦点
	 */
	private void switchButtonFocus(int ori,int target){
		// Un-highlights ori with the dim text colour and unfocused background, then highlights
		// target. Both must be valid indexes into buttons.
		TextView textView = (TextView)buttons.get(ori);
		textView.setTextColor(0xffefefef);
		textView.setBackgroundResource(R.drawable.paul_dialog_button_unfocus);
		textView = (TextView)buttons.get(target);
		textView.setTextColor(Color.WHITE);
		textView.setBackgroundResource(R.drawable.paul_dialog_button_focus);
	}
	
	/**
	 * text0 labels the long button for types 1 and 6, or the positive button for types 2, 3, 5 and
	 * 7. text1 labels the negative button and is unused for types 1 and 6.
	 */
	private void showPromptDialog(String text0, String text1){
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.paul_prompt_dialog_layout, this, true);
		promptText = (TextView)v.findViewById(R.id.prompt_dialog_tv);
		promptText.setMinHeight(ScreenScaler.scaleWidth(184));
		
		positiveButton = (TextView)v.findViewById(R.id.prompt_dialog_positive_tv);
		negativeButton = (TextView)v.findViewById(R.id.prompt_dialog_negative_tv);
		longPromptText = (TextView)v.findViewById(R.id.prompt_dialog_long_tv);
		
		if(screenWidth == 1920){
			promptIcon = (ImageView)v.findViewById(R.id.prompt_dialog_iv);
			RelativeLayout.LayoutParams img_rlp = 
					(RelativeLayout.LayoutParams)(promptIcon.getLayoutParams());			
			// The cast applies to density alone, so a density of 1.5 becomes 1 and the width is
			// 1*40*2+464 = 544 px.
			img_rlp.width = (int) density * 40 * 2 + 464;
			promptIcon.setLayoutParams(img_rlp);
		}
		
		// Must follow the findViewById calls, since it touches all three buttons. It must also
		// precede the adds, since it clears buttons and resets selectedIndex to 0.
		resetPromptViews();
		
		buttons.add(positiveButton);
		buttons.add(negativeButton);
		
		promptText.setText(message);			
		if(dialogType == 3 || dialogType == 7){
			promptText.setGravity(Gravity.CENTER_VERTICAL);
		}
		
		switch(dialogType){
			case 1:
			case 6:
				longPromptText.setVisibility(View.VISIBLE);
				longPromptText.setText(text0);
				break;
			case 2:
			case 3:
			case 5:
			case 7:
				positiveButton.setVisibility(View.VISIBLE);
				positiveButton.setText(text0);
				negativeButton.setVisibility(View.VISIBLE);
				negativeButton.setText(text1);
				// selectedIndex is 0 here, so the positive button starts highlighted.
				TextView textView = (TextView)buttons.get(selectedIndex);
				textView.setTextColor(Color.WHITE);
				textView.setBackgroundResource(R.drawable.paul_dialog_button_focus);
				break;
		}
	}
	
	/**
	 * Handles any key, not only Back, for the instructions types. When a callback is set, it
	 * passes false for this type to setOperatingInstruction and reports position 1. It then always
	 * dismisses and consumes the key.
	 */
	private boolean handleBackKey(KeyEvent ev){
		if(null != callback){
			dialogState.setOperatingInstruction(dialogType,false);
			callback.onPositionSelected(1);
		}
		dialog.dismiss();
		return true;
	}
	
	private void showSingleLineDialog(){
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.paul_singleline_prompt_dialog_layout, this, true);
		singleLineText = (TextView)v.findViewById(R.id.singleline_prompt_tv);
		singleLineText.setText(message);
		if(screenWidth == 1920){
			promptIcon = (ImageView)v.findViewById(R.id.prompt_dialog_singleline_iv);
			RelativeLayout.LayoutParams img_rlp = 
					(RelativeLayout.LayoutParams)(promptIcon.getLayoutParams());			
			// Uses the same truncated-density formula as the prompt layout but adds 82, so a
			// density of 2.0 gives 2*40*2+82 = 242 px.
			img_rlp.width = (int) density * 40 * 2 + 82;
			promptIcon.setLayoutParams(img_rlp);
		}
		// Closes automatically after 3000 ms; any key closes it sooner through dispatchKeyEvent.
		handler.postDelayed(dismissTask, 3000);
	}
	
	/**
	 * 只处理一个按键
	 */
	private boolean handleProgressKeys(KeyEvent ev){
		// Any key other than Back returns false, so dispatchKeyEvent reports it unhandled.
		boolean handled = false;
		
		if(KeyEvent.KEYCODE_BACK == ev.getKeyCode()){
			if(null != callback && 
					(dialogType == 9 || dialogType == 8)){
				callback.onPositionSelected(-1);
			}
			dialog.dismiss();
			handled = true;
		}
		
		return handled;
	}
	
	/**
	 * Only looks up the bar and text. They stay empty until updateProgress fills them, and message
	 * is not shown in this layout.
	 */
	private void showLongProgressDialog(){
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.paul_long_progress_dialog_layout, this, true);
		longProgressBar = (ProgressBar)v.findViewById(R.id.long_progress_dialog_progress_pb);
		longProgressText = (TextView)v.findViewById(R.id.long_progress_dialog_progress_tv);
	}
	
	
	/**
	 * Left/right move focus only within the bounds of buttons and never for type 1, nor right for
	 * type 6. A blocked left/right still returns true. Types 1 and 6 show only the long button.
	 */
	private boolean handlePromptKeys(KeyEvent ev){
		boolean handled = true;
		int keyCode = ev.getKeyCode();
		
		if(KeyEvent.KEYCODE_DPAD_RIGHT == keyCode && selectedIndex < buttons.size()-1){
			if(dialogType != 1 && dialogType != 6){
				// Java evaluates arguments left to right, so with selectedIndex 0 this calls
				// switchButtonFocus(0, 1) and leaves selectedIndex at 1.
				switchButtonFocus(selectedIndex++, selectedIndex);
			}
		}else if(KeyEvent.KEYCODE_DPAD_LEFT == keyCode && selectedIndex > 0){
			if(dialogType != 1){
				// Mirrors the right move: from 1 this calls switchButtonFocus(1, 0) and leaves
				// selectedIndex at 0.
				switchButtonFocus(selectedIndex--, selectedIndex);
			}
		}else if(KeyEvent.KEYCODE_DPAD_CENTER == keyCode || KeyEvent.KEYCODE_ENTER == keyCode){
			// Dismisses before reporting. For types 1 and 6 selectedIndex stays 0, so confirming
			// reports 0 while Back reports 1.
			dialog.dismiss();
			if(null != callback){
				callback.onPositionSelected(selectedIndex);
			}
		}else if(KeyEvent.KEYCODE_BACK == keyCode){
			// Only the single-button types report Back, as position 1; the two-button types close
			// without calling the listener.
			if(null != callback && 
					(dialogType == 1 || dialogType == 6)){
				callback.onPositionSelected(1);
			}
			dialog.dismiss();
		}else{
			handled = false;
		}
		return handled;
	}
	
	private void showProgressDialog(){
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.paul_progress_dialog_layout, this, true);
		progressPromptText = (TextView)v.findViewById(R.id.progress_dialog_prompt_tv);
		progressPromptText.setText(message);
		progressBar = (ProgressBar)v.findViewById(R.id.progress_dialog_progress_pb);
		progressText = (TextView)v.findViewById(R.id.progress_dialog_progress_tv);
	}
	
	
	/**
	 * There are two focus rows. longButtonFocused 0 is the long button and 1 is the lower row,
	 * where selectedIndex picks a button. Up and Down switch rows and repaint both; Left and Right
	 * move only within the lower row. Confirming reports 2 for the long button, or selectedIndex
	 * (0 or 1) for the row. Any other key returns false.
	 */
	private boolean handleUpdateKeys(KeyEvent ev){
		boolean handled = false;
		int keyCode = ev.getKeyCode();
		
		if(KeyEvent.KEYCODE_DPAD_RIGHT == keyCode && selectedIndex < buttons.size()-1){
			if(longButtonFocused == 0){//长按钮有焦点时,左右键不移动焦点
				//selectedIndex不会自增
			}else{
				switchButtonFocus(selectedIndex++, selectedIndex);
			}
			handled = true;
		}else if(KeyEvent.KEYCODE_DPAD_LEFT == keyCode && selectedIndex > 0){
			if(longButtonFocused == 0){//长按钮有焦点时,左右键不移动焦点
				//selectedIndex不会自减
			}else{
				switchButtonFocus(selectedIndex--, selectedIndex);
			}
			handled = true;
		}else if(KeyEvent.KEYCODE_DPAD_UP == keyCode){
			if(longButtonFocused == 0){
				
			}else{
				longButtonFocused = 0;
				longPromptText.setTextColor(Color.WHITE);
				longPromptText.setBackgroundResource(R.drawable.paul_dialog_long_button_focus);
				TextView textView = (TextView)buttons.get(selectedIndex);
				textView.setTextColor(0xffefefef);
				textView.setBackgroundResource(R.drawable.paul_dialog_button_unfocus);
			}
			handled = true;
		}else if(KeyEvent.KEYCODE_DPAD_DOWN == keyCode){
			if(longButtonFocused == 1){
				
			}else{
				longButtonFocused = 1;
				longPromptText.setTextColor(0xffefefef);
				longPromptText.setBackgroundResource(R.drawable.paul_dialog_long_button_unfocus);
				TextView textView = (TextView)buttons.get(selectedIndex);
				textView.setTextColor(Color.WHITE);
				textView.setBackgroundResource(R.drawable.paul_dialog_button_focus);
			}
			handled = true;
			
		}else if(KeyEvent.KEYCODE_DPAD_CENTER == keyCode || KeyEvent.KEYCODE_ENTER == keyCode){
			if(null != callback){
				if(longButtonFocused == 0){
					callback.onPositionSelected(2);
				}
				if(longButtonFocused == 1){
					callback.onPositionSelected(selectedIndex);
				}
			}
			dialog.dismiss();
			handled = true;
		}else if(KeyEvent.KEYCODE_BACK == keyCode){
			callback.onPositionSelected(-1);
			dialog.dismiss();
			handled = true;
		}
		return handled;
	}
	
	/**
	 * Hides all three buttons and paints them unhighlighted, except the long button, which keeps
	 * its focused background. showPromptDialog then shows only the buttons its type needs.
	 */
	private void resetPromptViews(){
		selectedIndex = 0;
		buttons.clear();
		positiveButton.setBackgroundResource(R.drawable.paul_dialog_button_unfocus);
		positiveButton.setVisibility(View.INVISIBLE);
		negativeButton.setBackgroundResource(R.drawable.paul_dialog_button_unfocus);
		negativeButton.setVisibility(View.INVISIBLE);
		longPromptText.setBackgroundResource(R.drawable.paul_dialog_long_button_focus);
		longPromptText.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Unlike resetPromptViews, this leaves visibility unchanged, so the update layout shows
	 * whatever its own layout file sets.
	 */
	private void resetUpdateState(){
		selectedIndex = 0;//默认选中左边按钮
		longButtonFocused = 0;	//默认长按钮获得焦点
		buttons.clear();
		this.longPromptText.setBackgroundResource(R.drawable.paul_dialog_long_button_focus);
		this.positiveButton.setBackgroundResource(R.drawable.paul_dialog_button_unfocus);
		this.negativeButton.setBackgroundResource(R.drawable.paul_dialog_button_unfocus);
	}
	
	private void showUpdateDialog(){
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.paul_prompt_dialog_update_layout, this, true);
		promptText = (TextView)v.findViewById(R.id.prompt_dialog_update_tv);
		promptText.setMinHeight(ScreenScaler.scaleWidth(184));
		
		longPromptText = (TextView)v.findViewById(R.id.prompt_dialog_update_long_tv);
		positiveButton = (TextView)v.findViewById(R.id.prompt_dialog_update_positive_tv);
		negativeButton = (TextView)v.findViewById(R.id.prompt_dialog_update_negative_tv);
	
		if(screenWidth == 1920){
			promptIcon = (ImageView)v.findViewById(R.id.prompt_dialog_update_iv);
			RelativeLayout.LayoutParams img_rlp = 
					(RelativeLayout.LayoutParams)(promptIcon.getLayoutParams());			
			img_rlp.width = (int) density * 40 * 2 + 464;
			promptIcon.setLayoutParams(img_rlp);
		}
		
		// Runs after the three views are found. The text colours set below match the state it
		// resets: the long button is white and the lower buttons are dim.
		resetUpdateState();
		
		promptText.setText(message);
		longPromptText.setText("立即升级");
		longPromptText.setTextColor(Color.WHITE);
		
		positiveButton.setText("稍后再说");
		positiveButton.setTextColor(0xffefefef);
		negativeButton.setText("不再提醒");
		negativeButton.setTextColor(0xffefefef);
		
		buttons.add(positiveButton);
		buttons.add(negativeButton);
		
	}
	
	/**
	 * Runs on every showDialog, so screenWidth and density follow the current display.
	 */
	private void measureDisplay(){
		DisplayMetrics metrics = new DisplayMetrics();
		Context mContext = context.getApplicationContext();
		Resources res = mContext.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		this.screenWidth = dm.widthPixels;
		this.density = dm.density;
	}
	
	/**
	 * Ignored unless the type is 8 or 9. For example, 42 shows "42%" in type 8, or the download
	 * sentence containing 42% in type 9.
	 */
	public void updateProgress(int progress){
		
		if(dialogType == 8){
			progressBar.setProgress(progress);
			progressText.setText(progress+"%");
		}else if(dialogType == 9){
			longProgressBar.setProgress(progress);
			longProgressText.setText("正在下载应用 "+progress+"%, 请稍候...");
		}
	}
	
	public void setCallback(PositionSelectListener callback){
		this.callback = callback;
	}
	
	public void showDialog(String message, int dialogType){
		// Cancels any pending auto-close and drops the previous layout, so the new one replaces it
		// instead of stacking on top.
		handler.removeCallbacks(dismissTask);
		this.removeAllViews();
		measureDisplay();
		this.message = message;
		this.dialogType = dialogType;
		switch(dialogType){
			case 0:
				showSingleLineDialog();
				break;
			case 1:
				String text0 = "确认";
				String text1 = "";
				showPromptDialog(text0,text1);
				break;
			case 2:
				text0 = "确认删除";
				text1 = "取消删除";
				showPromptDialog(text0,text1);
				break;
			case 3:
				text0 = "立即升级";
				text1 = "取消";
				showPromptDialog(text0,text1);
				break;
			case 4:
				showUpdateDialog();
				break;
			case 5:
				showPromptDialog("退出","取消");
				break;
			case 6:
				text0 = "取消";
				text1 = "";
				showPromptDialog(text0,text1);
				break;
			case 7:
				text0 = "立即升级";
				text1 = "退出应用";
				showPromptDialog(text0,text1);
				break;
			case 8:
				showProgressDialog();
				break;
			case 9:
				showLongProgressDialog();
				break;
		}
		// A separate switch because types 10 to 13 only add the instructions panel; a type
		// matching neither switch leaves the view empty.
		switch(dialogType){
			case 10:
			case 11:
			case 12:
			case 13:
				initInstructions();
				break;
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent ev) {
		// Starts true, so type 0 and unmatched types consume the key.
		boolean handled = true;
		switch(this.dialogType){
			case 1:
			case 2:
			case 3:
			case 5:
			case 6:
			case 7:
				handled = handlePromptKeys(ev);
				break;
			case 4:
				handled = handleUpdateKeys(ev);
				break;
			case 8:
			case 9:
				handled = handleProgressKeys(ev);
				break;
			case 0:
				// Any key closes the single-line dialog at once and cancels its timer.
				handler.removeCallbacks(dismissTask);
				dialog.dismiss();
				break;
			case 10:
			case 11:
			case 12:
			case 13:
				handled = handleBackKey(ev);
				break;
		}
		return handled;
	}

}
