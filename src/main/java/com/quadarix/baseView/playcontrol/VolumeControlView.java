/*
 * Shows a vertical volume bar and keeps a 0 to 7 control level in step with the system music
 * stream. Each change shows the bar at once and posts a delayed hide through VolumeHandler, which
 * reports the volume when the bar disappears. The level is mapped to and from the system's range
 * by proportional scaling, and the bar height is drawn from a 216-design-pixel track.
 */
package com.quadarix.baseView.playcontrol;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

import com.quadarix.app.ScreenScaler;
import com.quadarix.app.UploadLogger;
import com.quadarix.mv.R;

public class VolumeControlView extends RelativeLayout {
	private int currentVolume=0;
	/**
	 * Number of control steps; every level is scaled between this and the stream's own maximum.
	 */
	private int maxVolume=7;
	View volumeView;
	VolumeListener listener;
	private ImageView volumeBar;
	private ImageView volumeFlag;
	private AudioManager audioManager ;
	private boolean volumeLocked=false;
	
	public VolumeControlView(Context context) {
		super(context);
		initView();
	}

	public VolumeControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public VolumeControlView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	/**
	 * Field initializers run before the constructor body, so the handler exists before initView
	 * runs.
	 */
	private Handler handler=new VolumeHandler(this);
	
	private void initView(){
        volumeView=LayoutInflater.from(getContext()).inflate(R.layout.layout_volume, null);
		this.addView(volumeView);
		volumeView.setVisibility(INVISIBLE);
		// initImages must come before updateVolumeView, which uses volumeFlag and volumeBar.
		initImages();
		//初始化系统音量，以及控制音量
		audioManager = (AudioManager) getContext()
		.getSystemService(Context.AUDIO_SERVICE);
		int systemMaxVolume=audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);//获取系统最大音量
		int systemCurrentVolume=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);//获取当前系统音量
		// Rounds down: with a system maximum of 15 and a current value of 8, 7/15*8 = 3.73 gives
		// 3.
		currentVolume=(int) Math.floor(((float)maxVolume/(float)systemMaxVolume)*systemCurrentVolume);//根据系统音量，获取控制音量。
		this.updateVolumeView();
		ScreenScaler.getInstance(getContext()).scaleView(this);
		
	}
	public void updateVolumeView(){
        if(currentVolume==0){
		volumeFlag.setBackgroundDrawable(getResources().getDrawable(R.drawable.play_control_volno));
        }else{
		volumeFlag.setBackgroundDrawable(getResources().getDrawable(R.drawable.play_control_volon));	
        }
		RelativeLayout.LayoutParams volumeBarParams = (RelativeLayout.LayoutParams) volumeBar.getLayoutParams();
		// Example: level 6 gives (int)185.14 = 185, then 30 is subtracted to give 155, and the
		// bottom padding is 216-155-1 = 60, all before scaling.
		int volumeHeight = (int)((float)currentVolume/(float)maxVolume*216);
		if(currentVolume==6){
			volumeHeight=volumeHeight-30;
		}
		if(currentVolume==5){
			volumeHeight=volumeHeight-25;
		}
		if(currentVolume==4){
			volumeHeight=volumeHeight-10;
		}
		if(currentVolume==3){
			volumeHeight=volumeHeight-10;
		}
		UploadLogger.logInfo("VolumeControlView","volumeHeight:"+volumeHeight);
		volumeBarParams.height=ScreenScaler.scaleByRatio(volumeHeight);
		volumeBar.setPadding(0, 0, 0, ScreenScaler.scaleByRatio(216-volumeHeight-1));
		volumeBar.setLayoutParams(volumeBarParams);
	}
	
	/**
	 * Pending hides are dropped and a show is sent at once, so each change keeps the bar visible
	 * for a full delay.
	 */
	public void hideDelayed(int delayMillis){
		this.handler.removeMessages(1);
		this.handler.sendEmptyMessage(0);
		Message m=new Message();
		m.what=1;
		handler.sendMessageDelayed(m, delayMillis);
	}
	
	public void initImages(){
		volumeBar=(ImageView) volumeView.findViewById(R.id.iv_volume_blue);
		
		//与Bitmap图的更改相关
		InputStream bgStream = getResources().openRawResource(R.drawable.volume_bg2);
		// The stream is closed in finally even if decoding throws.
		Bitmap bm;
		try {
			bm = BitmapFactory.decodeStream(bgStream);
		} finally {
			try {
				bgStream.close();
			} catch (IOException e) {
			}
		}
		int width = bm.getWidth();
		int height = bm.getHeight();
		//设置想要的大小
		int newWidth = ScreenScaler.scaleByRatio(140);

		//计算缩放比例
		float scaleWidth = ((float) newWidth) / width;

		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		// The same factor is used for both axes, so the image reaches the target width and keeps
		// its aspect ratio.
		matrix.postScale(scaleWidth, scaleWidth);
		// 得到新的图片
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
		volumeBar.setImageBitmap(newbm);
		volumeFlag=(ImageView) volumeView.findViewById(R.id.volume_flag);
	}
	
	public int getCurrentVolume(){
		int systemMaxVolume=audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int systemCurrentVolume=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Rounds to nearest, unlike initView's floor, so system 8 of 15 reads here as 4 while
		// initView starts at 3.
		int displayVolume=Math.round((float) maxVolume/(float) systemMaxVolume*(float) systemCurrentVolume);
		return displayVolume;
	}
	
	public void setListener(VolumeListener l){
		this.listener=l;
	}
	
	//实际音量设置
	public void setVolume(int volume){//volume  在 0――maxVolume之间。
		this.hideDelayed(3000);
		int systemVolume=audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		currentVolume=volume;
		systemVolume=(int)(((float)systemVolume/(float)maxVolume)*volume);
		
		updateVolumeView();
		
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, systemVolume, 0);
		if(this.listener!=null){
			this.listener.onVolumeChanged(currentVolume);
		}
		
	}
	
	/**
	 * @param direction true:增大 false:减小
	 */
	public void setVolume(boolean direction){
		int systemMaxVolume=audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		this.hideDelayed(3000);
		
		// When the lock is set, the bar is still shown and the hide rescheduled, but the level
		// does not change.
		if(!volumeLocked)
		{
			if(direction){//加音量的时候
				currentVolume++;
				if(currentVolume>maxVolume){
					currentVolume=maxVolume;
				}
			}
			else{//减音量
				currentVolume--;
				if(currentVolume<=0){
					currentVolume=0;
				}
			}
			updateVolumeView();
			// With a system maximum of 15, level 7 maps to 15 and level 1 to 2.
			int systemCurrentVolume=(int) Math.floor(((float)systemMaxVolume/(float)maxVolume)*currentVolume);//向下取整
			UploadLogger.logInfo("VolumeControlView", "currentVolume:"+currentVolume+" systemCurrentVolume:"+systemCurrentVolume);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, systemCurrentVolume, 0); 
			if(this.listener!=null){
				this.listener.onVolumeChanged(currentVolume);
			}
		}
	}
	
	
}
