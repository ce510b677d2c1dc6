/*
 * Holds the subtitle state shared with SubtitleRenderThread: the cue list ordered by time, the
 * player, a time offset, the text callback and the lock the render thread waits on. findCue keeps
 * a cursor between calls, so lookups near the previous time are cheap. pause, resume and release
 * act on the render thread.
 */
package com.quadarix.middleware.cyber;

import com.quadarix.middleware.player2.PlayerEngine;

import java.util.ArrayList;

public class SubtitleManager{

    SubtitleTextCallback textListener;
    ArrayList cues;
    PlayerEngine player;

    private int cueIndex;//上次调用时的cue
    private SubtitleRenderThread renderThread;
    Object lock;
    long offset;
    
    /**
     * Walks from the cached cueIndex and moves it. If the time falls in a gap, the next cue is
     * returned. Example with cues 1000-2000, 3000-4000 and 5000-6000, index 2 and time 2500: cue 1
     * does not contain 2500; cue 0 ends at 2000 <= 2500, so the index steps back to 1 and the 3000
     * cue is returned. cues must be non-empty; a null list throws NullPointerException, which the
     * render thread catches.
     */
    final SubtitleCue findCue(long time){
        // 从当前的cueIndex位置进行查找
        SubtitleCue cue = (SubtitleCue) cues.get(cueIndex);
        if (cue.getStartTime() > time) {// 需要回退
            do{
                if (cueIndex <= 0){//已经退到最初
                    break;
                }
                cue = (SubtitleCue) cues.get(--cueIndex);
                if (cue.getStartTime() <= time && time <= cue.getEndTime()) {//找到
                    break;
                }
                if(time >= cue.getEndTime()){//回退到空缺
                    cue = (SubtitleCue) cues.get(++cueIndex);
                    break;
                }
            }while(true);            
        } else if (cue.getEndTime() < time) {// 需要快进
            do{
                if(cueIndex >= cues.size()-1){//已经进到队尾
                    break;
                }
                cue = (SubtitleCue) cues.get(++cueIndex);
                if(cue.getEndTime() >= time){
                    break;
                }
            }while(true);
        }
        return cue;
    }
   
    public void pause(){
        if(renderThread !=null){
            renderThread.setPaused(true);
        }
    }
    
    public void resume(){
        if(renderThread !=null){
            renderThread.setPaused(false);
        }
    }
    
    /**
     * Quitting first wakes the render thread; nulling cues makes a live loop wait instead of
     * reading cues.
     */
    public void release(){
        if( renderThread !=null){
            renderThread.quit();  
            renderThread = null;
        }
        if(cues !=null){
            cues = null;
        }
    }
}
