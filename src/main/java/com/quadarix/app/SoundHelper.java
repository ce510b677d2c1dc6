/*
 * Plays short key sounds, move under key 0 and ok under key 1, from one SoundPool limited to a
 * single stream. release frees the pool and clears the singleton, so the next getInstance loads
 * the sounds again.
 */
package com.quadarix.app;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.quadarix.mv.R;

import java.util.HashMap;

public class SoundHelper {
	private static SoundHelper instance=null;
	HashMap soundIds=new HashMap();
	private int playingId=-1;
	private float volume=0.8f;
	private int streamId=-1; //播放id
	private SoundPool soundPool=null;
	
	public SoundHelper(Context context){
		soundPool=new SoundPool(1,AudioManager.STREAM_MUSIC,0);
		soundIds.put(0, soundPool.load(context, R.raw.move, 1));
		soundIds.put(1, soundPool.load(context, R.raw.ok, 1));
	}
	public static SoundHelper getInstance(Context context){
		if(instance==null){
			instance=new SoundHelper(context);
		}
		return instance;
	}
	public static void releaseInstance(){
		if(instance!=null){
			instance.release();
		}
	}
	public void release(){
		soundPool.release();
		instance=null;
	}
	public void play(int soundId){
		if(streamId!=-1){
			soundPool.stop(streamId);
		}
		// Same volume on both channels, priority 0, no loop and normal rate.
		streamId=soundPool.play((Integer)soundIds.get(soundId), volume, volume, 0,0,1);
	}
}
