/*
 * Renders the manager's cues in step with playback. Each round reads the player position plus
 * offset and finds the cue for that time. It sleeps until the cue starts, passes the text to
 * onText, sleeps until the cue ends and then passes null to clear it. The thread waits on
 * manager.lock while paused or while no cues are set; quit and setPaused wake it. The manager
 * field must be set before start.
 */
package com.quadarix.middleware.cyber;

import android.util.Log;

class SubtitleRenderThread extends Thread{

    private volatile boolean stopped = false;
    private volatile boolean paused = false;
    /**
     * Set by setPaused; checked after a cue's display sleep so a pause or resume during it makes
     * the thread re-sync with the player.
     */
    private volatile boolean stateChanged = false;

    /**
     * Time derived from the player for the current round.
     */
    private long timeMaster = 0l;
    /**
     * The thread's own clock, advanced by each sleep; used to stop small backward jumps of the
     * player position.
     */
    private long timeSlaver = 0l;

    SubtitleManager manager;

    /**
     * notifyAll under the lock wakes a waiting run loop so it sees stopped and exits.
     */
    public void quit() {
        stopped = true;
        synchronized(manager.lock){
            manager.lock.notifyAll();
        }
    }
    
    public void setPaused(boolean pause){
       // Only a real change sets stateChanged; resuming wakes one waiter, which is the render
       // thread.
       if(this.paused != pause){
           this.stateChanged = true;
           this.paused = pause;
           if (this.paused == false){//notify waited thread to work
               synchronized(manager.lock){
                   manager.lock.notify();
                   }
           }
       }
    }

    public void run(){
        Log.d("ExtSubtitle", "render start");
        while(!stopped){
            if(paused || manager.cues==null){//检测停止状态，如果没停，检查暂停标志，
                                             //没有暂停，检查数据是否为空
                Log.d("ExtSubtitle", "RenderThread is paused or itemList is null");
                synchronized(manager.lock){
                    try{
                        // Rechecked under the lock so a quit or resume made between the outer
                        // check and wait is not missed.
                        if(!stopped && (paused || manager.cues==null)){
                            manager.lock.wait();
                        }
                    }catch(InterruptedException e){
                        e.printStackTrace();
                    }
                }
                continue;
            }
            timeMaster = manager.player.getCurrentPosition() + manager.offset;
            
            // Small backward drift is ignored, and large jumps are accepted with 500 ms added.
            // Example: timeSlaver 5200 and a position of 4900 give fix 300, so timeMaster stays
            // 5200; a position of 3000 gives fix 2200, so both become 3500.
            if (timeMaster > 0 && timeMaster < timeSlaver) {
                long fix = timeSlaver - timeMaster;
                if(fix < 1000){
                    timeMaster = timeSlaver;
                }else{
                    timeMaster = timeMaster + 500;
                    timeSlaver= timeMaster;
                }               
            }
           
            Log.d("ExtSubtitle", "111 timeMaster is "+timeMaster+" timeSlaver is "+timeSlaver);
            if (timeMaster <= 0) {//当无法获取当前播放进度时，静默一下，重头再来
                try{
                    Thread.sleep(100);
                    timeSlaver = timeMaster + 100;
                }catch(InterruptedException e){
                    e.printStackTrace();
                }
                continue;
            }

            SubtitleCue cue = null;
            // cues can be released by another thread after the null check; the caught exception
            // restarts the loop, which then waits.
            try{
                cue = manager.findCue(timeMaster);
            }catch(NullPointerException e){
                continue;
            }
         
            if(timeMaster < cue.getStartTime()){
                long sleepDuration = cue.getStartTime() - timeMaster;
                Log.d("ExtSubtitle", "sleepTime is "+sleepDuration);
                // Long waits go in 200 ms steps and restart the round, so a seek is noticed; a cue
                // 1000 ms ahead takes five rounds, each re-reading the position.
                if(sleepDuration > 200){
                    try{
                        Thread.sleep(200);
                        timeMaster = timeMaster + 200;
                        timeSlaver = timeMaster;
                    }catch(InterruptedException e){
                        e.printStackTrace();
                    }
                    continue;
                }else{
                    try{
                        Thread.sleep(sleepDuration);
                        timeMaster = sleepDuration+timeMaster;
                        timeSlaver = timeMaster;
                    }catch(InterruptedException e){
                        e.printStackTrace();
                    }
                }                    
            }
            Log.d("ExtSubtitle", "222 timeMaster is "+timeMaster+" timeSlaver is "+timeSlaver);

            //此时找到的字幕不一定是current字幕，有可能是要播放的next字幕
            long timeCount = cue.getEndTime() - timeMaster;
            
            Log.d("ExtSubtitle", "draw text duration="+timeCount);
            // Cues with under 500 ms left are not drawn; for example, an end of 6000 at time 5700
            // sleeps 300 ms and moves on.
            if(timeCount < 500){
                if( timeCount > 0){
                    try{
                        Thread.sleep(timeCount);
                        timeMaster = timeCount+timeMaster;
                        timeSlaver = timeMaster;
                    }catch(InterruptedException e){
                        e.printStackTrace();
                    }
                }
                continue;
            }
            
            Log.d("ExtSubtitle", "draw text "+cue.getText());
            manager.textListener.onText(cue.getText());
            // 睡眠直到字幕消失时间
            try{
                Thread.sleep(timeCount);
                timeMaster = timeCount+timeMaster;
                timeSlaver = timeMaster;
            }catch(InterruptedException e){
                e.printStackTrace();
            }
            
            //检查是否Zoom出的timeDuration范围内是否有跳转
            if(stateChanged == true){
                stateChanged = false;
                do{
                    timeMaster = manager.player.getCurrentPosition() + manager.offset;
                    // A position of 0 or less means the player reports no progress, so no further
                    // re-sync is tried.
                    if (timeMaster <= manager.offset) {// no playback position yet
                        break;
                    }
                    if(timeMaster+1000 > timeSlaver && timeMaster < timeSlaver){
                        timeMaster = timeSlaver;
                    }else{
                        timeMaster = timeMaster + 800;
                        timeSlaver= timeMaster;
                    }
                    timeCount = cue.getEndTime() - timeMaster;
                    if(timeCount > 500){
                        if(timeCount > 5000){
                            timeCount = 5000;
                        }
                        try{
                            Thread.sleep(timeCount);
                            timeMaster += timeCount;
                            timeSlaver = timeMaster;
                        }catch(InterruptedException e){
                            e.printStackTrace();
                        }
                    }
                }while(timeCount > 200 && timeCount < 5000);
            }
            Log.d("ExtSubtitle", "clear text ");
            // Clears the text after every drawn cue, including when a re-sync ended early.
            manager.textListener.onText(null);
        }
        Log.d("ExtSubtitle", "render finished");
    }
}
