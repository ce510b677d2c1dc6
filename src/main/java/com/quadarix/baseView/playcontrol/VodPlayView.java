/*
 * Hosts an inflated video layout and a VodPlayController, showing playback either full-size or in
 * a small window given by PlayerBounds. play checks the VideoState and stores the bounds, then
 * show builds the controller once and either runs its full init or, on later calls, reuses it and
 * recreates only the inner player if needed. The active flag links show and reportResult so each
 * started playback reports at most one result, whether through the callback's onStop or through
 * setStarted. Key presses go to the controller, and release tears everything down so the next show
 * starts over.
 */
package com.quadarix.baseView.playcontrol;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.quadarix.app.PlayResult;
import com.quadarix.app.ScreenScaler;
import com.quadarix.app.UploadLogger;
import com.quadarix.data.VideoState;
import com.quadarix.mv.R;
import com.quadarix.vodplay.BasePlayController;
import com.quadarix.vodplay.PlaybackLifecycleListener;
import com.quadarix.vodplay.VodPlayController;

public class VodPlayView extends RelativeLayout {
	
	private View playView;
	private PlayerBounds bounds;
	/**
	 * Design-pixel defaults, replaced by the bounds on each valid play call.
	 */
	private int playWidth=662;
	private int playHeight=372;
	private int originX;
	private int originY;
	private boolean largeScale=true;
	private VideoState videoInfo=null;
	private BasePlayController player=null;
	private Context context=null;
	private RelativeLayout.LayoutParams layoutParams;
	/**
	 * True until the first show has run the controller's full init, and set again by release.
	 */
	private boolean needsInflate=true;
	VodPlayListener listener;
	private boolean active=false;

	PlaybackLifecycleListener callback = new VodPlayCallback(this);
	
	/**
	 * Clearing active afterwards makes a second call a no-op until show sets it again.
	 */
	void reportResult(String result){
		//如果处于播放状态，则上报结果
		if(this.active){
			//恢复为正常模式
            UploadLogger.getInstance().setSimilarMode(0);
             this.player.onBeforeExit(result);
		}
		this.active=false;
	}

	public VodPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}
	
	public VodPlayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs,defStyle);
		this.context=context;
	}
	public VodPlayView(Context context) {
		super(context);
		this.context=context;
	}
	public void show(){
		
		// Built only once per lifetime; release nulls playView to force a rebuild.
		if(this.playView==null){
			player=new VodPlayController();
			player.setPlayerCallback(this.callback);
			LayoutInflater inflater = LayoutInflater.from(this.context);
			RelativeLayout container=new RelativeLayout(this.context);
			this.playView = inflater.inflate(R.layout.activity_vodplay, container, true);
			ScreenScaler.getInstance(this.context).scaleView(playView, true);	
			this.addView(this.playView);
			onSetup();
		}
	
		if(this.needsInflate){
			//如果有需要就优先初始化
			Rect rect=new Rect();
			rect.left=originX;
			rect.top=originY;
			// Right and bottom are inclusive, so left 100 with width 662 gives right 761.
			rect.right=playWidth+originX-1;
			rect.bottom=playHeight+originY-1;
			this.active=true;
			player.init(context, playView, videoInfo,rect,true);
			needsInflate=false;
		}else{
			//如果已init, 则需判断是否有player.否则还是要createPlayer
			//并记得设坐标
			if(player.player==null){
				Rect rect=new Rect();
				rect.left=originX;
				rect.top=originY;
				rect.right=playWidth+originX-1;
				rect.bottom=playHeight+originY-1;
				player.createPlayer(rect);
			}
			//如果已经有player, 则需要设置videoInfo
			this.active=true;
			player.setSid(videoInfo.sid);
			// In large mode the display area keeps its full-screen setting.
			if(!this.largeScale){
				player.player.setDisplayArea(originX, originY, playWidth, playHeight);
			}
		}
		
	}
	
	/**
	 * The previous playback is reported as userExit and released before the new one is checked.
	 */
	public void play(VideoState videoInfo,PlayerBounds bounds){
		this.bounds=bounds;
		this.videoInfo=videoInfo;
		this.setStarted(false);
		
		// A null VideoState or a null or empty sid skips show and fires onFail instead.
		if((this.videoInfo==null)||(this.videoInfo.sid==null)||this.videoInfo.sid.length()==0){
			//videoInfo不对，抛出play失败
			if(this.listener!=null){
				this.listener.onFail();
			}
		}else{
			this.playWidth=bounds.width;
			this.playHeight=bounds.height;
			this.originX=bounds.left;
			this.originY=bounds.top;
			this.show();
		}
		
	}

	/**
	 * Requires the controller's inner player to exist, since both branches call setDisplayArea on
	 * it.
	 */
	public void setScaleMode(boolean large){
		if(this.player!=null){
			this.player.keyHandled=true;
			if(large){
				largeScale=true;
				Log.i("tag", "scale -> Largen");
				// In the large branch onScaleChanged fires only when the params already existed,
				// not when they are first created.
				if(layoutParams==null){
					layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				}else{
					// Any window not already at full size is switched to full size.
					if(layoutParams.width!=LayoutParams.MATCH_PARENT||layoutParams.height!=LayoutParams.MATCH_PARENT){
						layoutParams.width=LayoutParams.MATCH_PARENT;
						layoutParams.height=LayoutParams.MATCH_PARENT;
					}
					if(this.listener!=null){
						this.listener.onScaleChanged(largeScale);
					}
				}
				layoutParams.setMargins(0, 0, 0, 0);
				// Full screen passes -1 for every coordinate of the display area.
				player.player.setDisplayArea(-1, -1, -1, -1);
				player.changeScale(this.player.scaleMode, true);
			}
			else
			{
				largeScale=false;
				Log.i("tag", "scale -> Small");
				if(layoutParams==null){
					layoutParams = new RelativeLayout.LayoutParams(playWidth, playHeight);
				}
				else{
					layoutParams.width=playWidth;
					layoutParams.height=playHeight;
				}
				// The small window is placed by margins at the stored origin.
				layoutParams.setMargins(originX, originY, 0, 0);
				if(this.listener!=null){
					this.listener.onScaleChanged(largeScale);
				}
				player.player.setDisplayArea(originX, originY, playWidth, playHeight);
				player.changeScale(2, true);
			}
			player.setControlLayoutParams(layoutParams);
		}
	}
	
	public void toggleScale(){
		
		if(!largeScale){
			this.setScaleMode(true);
		}else{
			this.setScaleMode(false);	
		
		}
	}
	
	public void setStarted(boolean started){
		if(this.player!=null){
			// Reported first, so the old playback ends with userExit whichever release follows.
			this.reportResult(PlayResult.userExit);
			if(started){
				player.releasePlayer();
			}else{
				player.release();
			}
		}
	}
	public void release(){
		
		if(player!=null){
			player.destroyPlayer();
			player=null;
			playView=null;
			this.removeAllViews();
		}
		//释放
		this.needsInflate=true;

	}

	public void onSetup() {
	}

	
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// With no controller every key is consumed and nothing reaches the children.
		if(player==null){
			return true;
		}
		// Only key-down events are mapped by key code; every other action goes to onKeyEnter.
		if(event.getAction()==KeyEvent.ACTION_DOWN){
			switch(event.getKeyCode()){
			case KeyEvent.KEYCODE_DPAD_LEFT:
				player.onKeyLeft(event);
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
	        	Log.i("tag",   "KEYCODE_DPAD_RIGHT");
				player.onKeyRight(event);
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				player.onKeyDownPress(event);
				break;
			case KeyEvent.KEYCODE_MENU:
				player.onKeyMenu(event);
				break;
			// Up and down adjust volume.
			case KeyEvent.KEYCODE_DPAD_UP:
				player.onKeyVolumeUp(event);
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				player.onKeyVolumeDown(event);
				break;
			case KeyEvent.KEYCODE_BACK:
				player.onKeyBack(event);
				break;
			}
		}else{
			this.player.onKeyEnter(event);
		}
		// Events still go on to the normal dispatch after the controller sees them.
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * Returns total time, current time and sessionFlag, or null when either time is -1; it
	 * requires a controller to exist.
	 */
	public int[] getPlayInfo(){
		//返回正在播放中的信息
		int totalTime=(int)player.getTotalTime();
		int currentTime=(int)player.getCurrentTime();
		int sessionFlag=player.sessionFlag;
		if(totalTime!=-1&&currentTime!=-1){
			return new int[]{totalTime,currentTime,sessionFlag};
		}
		else{
			return null;
		}
	}
	
	public boolean getScaleMode(){
		// Reports false unless the video info, the controller and its inner player are all set.
		if((this.videoInfo!=null)&&(this.player!=null)&&(this.player.player!=null)){
			return this.largeScale;
		}else{
			return false;
		}
	}
	
	public void setListener(VodPlayListener listener){
		this.listener=listener;
	}
	
}
