/*
 * Plays a video in a full-screen player driven by VodPlayController. onCreate takes the VideoState
 * from ActivityHelper and shows an error dialog when it is unusable. initPlayer replaces any
 * player and rebuilds the layout. Remote messages either restart the player on a new source or
 * drive its controls, seeking and volume. Key callbacks are forwarded to the player, and both
 * stopping and the error dialog end in releaseAndExit.
 */
package com.quadarix.mv;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.quadarix.app.ActivityHelper;
import com.quadarix.app.ScreenScaler;
import com.quadarix.app.UploadLogger;
import com.quadarix.baseCtrl.ExitDialog;
import com.quadarix.baseView.BaseActivity;
import com.quadarix.data.PlaybackState;
import com.quadarix.data.StreamSource;
import com.quadarix.data.VideoState;
import com.quadarix.vodplay.BasePlayController;
import com.quadarix.vodplay.VodPlayController;

public class TVPlayActivity extends BaseActivity {
	private VideoState playInfo = null;
	private BasePlayController player = null;
	private final String logTag = "debug";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		playInfo = ActivityHelper.getInstance().currentParams();
		UploadLogger.getInstance().setSimilarMode(0);
		// A title of "live" needs no sid; any other title needs a non-empty sid, so title "movie"
		// with sid "" shows the error.
		if (playInfo == null || (!"live".equals(playInfo.title) && (playInfo.sid == null || playInfo.sid.length() == 0))) {
			showPlayError();
			return;
		}
		
		initPlayer();
	}
		
	public void showPlayError() {
		UploadLogger.logInfo("TVPlayActivity","playActivity error exit");
		ExitDialog dialog = new ExitDialog(getApplicationContext());
		dialog.showTip("抱歉！播放暂时失效，请稍后再试", 1);
		dialog.setOnSelectListener(new TVPlayExitListener(this));
		dialog.show();
	}
	
	private void initPlayer() {
		if(player!=null) {
			player.destroyPlayer();
			player = null;
		}
		player = new VodPlayController();
		
		// With attachToRoot true the inflater returns the new RelativeLayout holding the layout,
		// and that root is scaled and set as content.
		View root = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_vodplay, 
				new RelativeLayout(this), true);
		ScreenScaler.getInstance(getApplicationContext()).scaleView(root, true);
		setContentView(root);
		
		player.init(this, root, playInfo, null, false);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Stopping while an inner player exists releases it and finishes the activity.
		if (player!=null&&player.player!=null) {
			releaseAndExit();
		}
	}

	@Override
	public void onRemoteMessage(PlaybackState playbackState) {
		//参数不对，不处理
		if (player == null || !(playbackState.messageType == 1 && playbackState.payloadKind == 3))
			return;
		
		StreamSource la = playbackState.streamSource;

		switch (la.type) {
		case 0:
			// A different sid, or hidden controls, rebuilds the player on the new url, host and
			// path; the same sid with visible controls just shows them.
			if (!player.sid.equals(la.host) || !player.controlsVisible) {
				playInfo.type = la.url;
				playInfo.sid = la.host;
				playInfo.title = la.path;
				initPlayer();
			} else 
				player.showControls(true,false);
			break;
		case 1:
			player.showControls(true,false);
			break;
		case 2:
			player.showControls(false,true);
			break;
		case 3:
			UploadLogger.logInfo("TVPlayActivity","seek值："+la.definition);
			// definition must be a decimal string: "30" seeks to 30000, while a non-numeric value
			// makes parseInt throw.
			player.seekTo((long) (Integer.parseInt(la.definition)*1000));
			break;
		case 4:
			UploadLogger.logInfo("TVPlayActivity","音量值："+la.definition);
			player.setVolumeLevel(Integer.parseInt(la.definition));
			break;
		case 5:
			player.release();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyEnter(KeyEvent event) {
		// Each key callback returns false while no player exists; enter maps to onKeyDownPress and
		// release to onKeyEnter.
		return player != null && player.onKeyDownPress(event);
	}
	
	@Override
	public boolean onKeyRelease(KeyEvent event) {
		return player != null && player.onKeyEnter(event);
	}
	
	@Override
	public boolean onKeyBack(KeyEvent event) {
		UploadLogger.logInfo(logTag, "keyBack:TVPlayActivity = " + event.getKeyCode());
		return player != null && player.onKeyBack(event);
	}
	
	@Override
	public boolean onKeyMenu(KeyEvent event) {
		UploadLogger.logInfo(logTag, "keyMenu:TVPlayActivity = " + event.getKeyCode());
		return player != null && player.onKeyMenu(event);
	}
	
	@Override
	public boolean onKeyNumber(KeyEvent event) {
		return player != null && player.onKeyCustom(event);
	}
	
	@Override
	public boolean onDpadLeft(KeyEvent event) {
		return player != null && player.onKeyLeft(event);
	}
	
	@Override
	public boolean onDpadRight(KeyEvent event) {
		return player != null && player.onKeyRight(event);
	}
	
	@Override
	public boolean onDpadUp(KeyEvent event) {
		// Up and down adjust the volume instead of moving focus.
		return player != null && player.onKeyVolumeUp(event);
	}
	
	@Override
	public boolean onDpadDown(KeyEvent event) {
		return player != null && player.onKeyVolumeDown(event);
	}
	
	public void releaseAndExit() {
		if (player!=null) {
			// Pausing comes before release, and player is cleared so onStop and the key callbacks
			// skip it afterwards.
			player.pausePlayer();
			player.releasePlayer();
			player = null;
		}
		
		ActivityHelper.getInstance().finishActivity(this);
		
	}
	
}
