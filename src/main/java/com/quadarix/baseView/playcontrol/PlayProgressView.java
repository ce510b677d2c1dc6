/*
 * Draws a seek bar with a floating time label above it and a separate fill strip that marks the
 * span being jumped over while the user seeks by key presses. Playback calls setPosition to move
 * the bar, while setSeekTime moves a pending seekTarget and keeps rescheduling a hide message on
 * the shared handler, so a seek only commits after presses stop for 500 ms. PlayProgressHandler
 * then gives the target to the listener and calls layoutProgress, which adopts it as the position
 * and clears all seek state. The constructors build the children while duration is still 0;
 * configure later supplies the real duration and width mode.
 */
package com.quadarix.baseView.playcontrol;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quadarix.app.ScreenScaler;
import com.quadarix.app.TimeTicker;
import com.quadarix.mv.R;

public class PlayProgressView extends RelativeLayout {
	private TextView timeText;
	private ImageView progressFill;
	private ImageView timeBackground;
	/**
	 * Current playback position in milliseconds, the same unit as duration and the seek bar's max.
	 */
	public int position;
	/**
	 * Non-null only while a key seek is pending; setPosition ignores playback updates until
	 * layoutProgress clears it.
	 */
	public Integer seekTarget;
	public int duration;
	/**
	 * Pixel width used to convert milliseconds to x offsets: x = barWidth / duration * time.
	 */
	private int barWidth=ScreenScaler.scaleByRatio(1134);
	private int barHeight=ScreenScaler.scaleByRatio(6);
	private int progressWidth;
	private int progressX;
	private SeekBar seekBar;
	private int seekCount;
	/**
	 * seekCount, seekDelta and seekTotal accumulate across consecutive setSeekTime calls so the
	 * step grows, and layoutProgress resets all three.
	 */
	private int seekDelta=0;
	private int seekTotal=0;
    public int baseMargin=ScreenScaler.scaleByRatio(72);//播放条前填充
    public long startTime;
    private boolean compact=false;
	private boolean initialized=false;
    PlayProgressListener listener;
    RelativeLayout.LayoutParams seekBarParams = null;
    private RelativeLayout timeContainer;
	/**
	 * Bound to the constructing thread's looper; message 0 means hide and commit the seek.
	 */
	public Handler handler=new PlayProgressHandler(this);
	
	private void setViewLayout(View v,int width, int height,int left,int top,int right,int bottom){
		LayoutParams param = new LayoutParams(width, height);
		param.setMargins(left, top, right, bottom);
		v.setLayoutParams(param);
	}
	public void reset(){
		this.position=0;
		this.seekTarget=null;
		this.duration=0;
	}
	/**
	 * Removing the pending message first means only the last scheduled hide fires, so repeated
	 * calls keep pushing the commit back.
	 */
	public void hideDelayed(int delayMillis){
		this.handler.removeMessages(0);
		Message m=new Message();
		m.what=0;
		handler.sendMessageDelayed(m, delayMillis);
	}
	/**
	 * After the constructor has built the views, initViews here only updates the seek bar max and
	 * its width for the compact flag.
	 */
	public void configure(int duration,boolean compact){
		this.duration=duration;
		this.compact=compact;
		this.initViews();
	}

	/**
	 * Called on commit: a pending target becomes the position, the fill strip collapses to zero
	 * width, and the step accumulators restart.
	 */
	public void layoutProgress()
	{
		//0.判断是否在定位
		if (this.seekTarget!=null)
		{
			this.position=this.seekTarget.intValue();
			this.seekTarget=null;
		}
		this.seekBar.setProgress(this.position);
		this.progressWidth= 0;
		this.seekCount=0;
		this.seekDelta=0;
		this.seekTotal=0;
        // Example: barWidth 1134, duration 600000, position 300000 gives progressX 567.
        this.progressX=(int)(((float)barWidth/(float)duration)*position);
        int width;
        int height;
        width=this.progressWidth;
        height=this.barHeight;
        setViewLayout(progressFill,width,height,this.baseMargin+this.progressX,0,0,0);
	}
	
	/**
	 * Skipped while a seek is pending so playback ticks do not overwrite the target the user is
	 * choosing.
	 */
	public void setPosition(int newPos)
	{
		if (!(seekTarget!=null))
		{
			this.position=newPos;
			layoutProgress();
			
            int width;
            String timeStr=this.formatTime(this.position);
            this.progressX=(int)(((float)barWidth/(float)duration)*position);
            width=ScreenScaler.scaleByRatio(132);
            // Centres the label box, 132 design pixels wide, over progressX, shifted right by
            // baseMargin.
            setViewLayout(timeContainer, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,this.progressX-width/2+this.baseMargin,0,0,0);
        	String timeHour=timeStr.substring(0, timeStr.indexOf(":"));
        	// formatTime pads hours to two digits, so more than 99 hours gives a longer string and
        	// a smaller font is used.
        	if(Integer.parseInt(timeHour)>99){
        		this.timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scaleByRatio(28));
        	}
           
            // A non-zero startTime switches the label to startTime plus the offset, formatted by
            // TimeTicker, instead of elapsed time.
            if(this.startTime!=0){
            	this.timeText.setText(TimeTicker.formatChinese(this.startTime+this.position));
            }else{
            	 this.timeText.setText(timeStr);
            }
		}
	}
	
	
	//格式化时间字符串
	public String formatTime(int time)
	{
		// ms holds whole seconds; for example, 3725000 gives 1 hour, 2 minutes and 5 seconds,
		// shown as 01:02:05.
		int ms=time/1000;
		int ss=ms%60;
		int mm=ms/60%60;
		int hh=ms/(60*60);
		return String.format("%02d:%02d:%02d",hh,mm,ss);
	}
	
	/**
	 * Drops any pending delayed hide and commits at once through the handler.
	 */
	public void hideImmediately()
	{
		this.handler.removeMessages(0);
		this.handler.sendEmptyMessage(0);
		
	}
	
	/**
	 * The first call builds every child; later calls, once the seek bar exists, only resize it.
	 */
	public void initViews()
	{
		// The constructors run the full build, so configure normally lands in this branch.
		if(initialized&&(seekBar!=null))
		{
			seekBar.setMax(duration);
			layoutSeekBar();
		}
		else
		{
			initialized=true;
			RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) this.getLayoutParams();
			if (lp==null)
			{
				lp=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			}
			// The view always spans its parent's width, whatever layout params it had.
			lp.width=LayoutParams.MATCH_PARENT;
			this.setLayoutParams(lp);
			
			// Clears any children from an earlier build before recreating them.
			removeAllViews();
			setFocusable(true);
			
            int width;
            this.progressX=(int)(((float)barWidth/(float)duration)*position);
            timeContainer=new RelativeLayout(getContext());
            width=ScreenScaler.scaleByRatio(132);
            setViewLayout(timeContainer, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,progressX-width/2+this.baseMargin,0,0,0);
			// The fixed id lets the seek bar and fill strip be placed BELOW the label box.
			timeContainer.setId(6403);
			timeBackground=new ImageView(getContext());
		
            LayoutParams lp1=new LayoutParams(ScreenScaler.scaleByRatio(132), ScreenScaler.scaleByRatio(58));
			timeBackground.setLayoutParams(lp1);
			timeBackground.setBackgroundDrawable(getResources().getDrawable(R.drawable.play_control_at_time));
			timeContainer.addView(timeBackground);

			timeText=new TextView(getContext());
			timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scaleByRatio(30));
			timeText.setGravity(Gravity.CENTER);
			timeText.setTextColor(getResources().getColor(android.R.color.white));
            String timeStr=this.formatTime(this.position);
        	String timeHour=timeStr.substring(0, timeStr.indexOf(":"));
        	
        	if(Integer.parseInt(timeHour)>99){
        		timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scaleByRatio(28));
        	}
            if(this.startTime!=0){
            	timeText.setText(TimeTicker.formatChinese(this.startTime+this.position));
            }else{
            	 timeText.setText(timeStr);
            }
			LayoutParams lp2=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
			lp2.setMargins(0,ScreenScaler.scaleByRatio(4), 0,0);
			timeContainer.addView(timeText,lp2);
			addView(timeContainer);
			// The seek bar must be created after timeContainer, because its BELOW rule reads
			// timeContainer's id.
			this.layoutSeekBar();
            progressFill=new ImageView(getContext());
            progressFill.setBackgroundColor(getResources().getColor(R.color.back_progress));
            // progressWidth is 0 here, so the fill strip starts invisible until a seek widens it.
            LayoutParams progressLayout=new LayoutParams(progressWidth,barHeight);
            progressLayout.setMargins(this.progressX+this.baseMargin+ScreenScaler.scaleByRatio(1), 0, 0, 0);
            progressLayout.addRule(RelativeLayout.BELOW,timeContainer.getId());
            progressFill.setLayoutParams(progressLayout);
            addView(progressFill);
           
		}

	}
	
	/**
	 * Each constructor builds the children straight away, with position and duration both 0.
	 */
	public PlayProgressView(Context context) {
		super(context);
		initViews();
	}
	
	public PlayProgressView(Context context,AttributeSet attrs) {
		super(context,attrs);
		initViews();
	}
	
	public PlayProgressView(Context context,AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
		initViews();
	}
	
	/**
	 * Width is 1166 design pixels normally and 1134 in compact mode.
	 */
	public void layoutSeekBar(){
        int width;
        int height;
        width=ScreenScaler.scaleByRatio(1166);
        if(compact){
        	width=ScreenScaler.scaleByRatio(1134);
        }
        height=this.barHeight;
        boolean forLayout = false;
        // The bar is created and added once; later calls only change the stored params' width.
        if(seekBar==null){
        	seekBar=new SeekBar(getContext());
            seekBarParams=new LayoutParams(width,height);
            forLayout=true;
        }else{
        	seekBarParams.width=width;
        }
        if(forLayout){
        	seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.play_progress_seekbar_style));
            seekBarParams.addRule(RelativeLayout.BELOW,timeContainer.getId());
            seekBarParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        	seekBar.setMax(duration);
        	seekBar.setProgress(position);
        	// An empty drawable as the thumb hides the drag handle.
        	seekBar.setThumb(new BitmapDrawable());
            addView(seekBar);
        }
        seekBar.setLayoutParams(seekBarParams);
	}



	//获取seekBar的缓冲进度
	public int getBufferProgress()
	{
		// Secondary progress shares the bar's scale, so values are in the same units as duration.
		return seekBar.getSecondaryProgress();
	}
	//获取当前视频最大时长
	public int getMaxDuration(){
		return this.duration;
	}
	//设置缓冲进度
	public void setBufferProgress(int progress)
	{
		Log.i("PlayProgressView", "缓冲："+progress);
		
		seekBar.setSecondaryProgress(progress);
		
	}
	
	public void setListener(PlayProgressListener listener){
		this.listener=listener;
	}
	
	/**
	 * Each call moves seekTarget by a step that grows with consecutive presses and reschedules the
	 * commit 500 ms later. Example: duration 600000 gives unit 600; the first press sets seekDelta
	 * to (int)0.6 = 0, and with barWidth 1134 seekTotal becomes 1134/600 = 1, so adj =
	 * (int)(600*1/1134) = 0 and is raised to 10000, a 10 s step.
	 */
	public void setSeekTime(int direction)//0Left,Other:Right
	{
		//设置seekbar的显示时间
        int width;
		this.hideDelayed(500);
		this.seekCount++;
		// A seek starts from the current playback position.
		if (this.seekTarget==null)
		{
			this.seekTarget=Integer.valueOf(this.position);
		}
		int unit=duration/1000;
		// Durations under one second give unit 0, so the call changes no target or layout, though
		// it has already scheduled the hide.
		if (unit!=0)
		{
			//步长随连续按键增大，限制在10秒到180秒之间
			this.seekDelta=this.seekDelta+(int)(this.seekCount*unit/1000.0F);
			this.seekTotal=(this.seekTotal+(this.barWidth*(this.seekDelta+1))/unit);
			int adj=(int)((float)unit*this.seekTotal/this.barWidth);
			
			// Steps are kept between 10 s and 180 s.
			if (adj<=10*1000)
				adj=10*1000;
			if(adj>180*1000)
				adj=180*1000;
			if (direction==0)
				this.seekTarget-=adj;
			else
				this.seekTarget+=adj;
			// The target stays within 0 to duration.
			if (this.seekTarget>duration)
				this.seekTarget=duration;
			if (this.seekTarget<0)
				this.seekTarget=0;
			
            String timeStr=formatTime(this.seekTarget);

        	String timeHour=timeStr.substring(0, timeStr.indexOf(":"));
            if(Integer.parseInt(timeHour)>99){
            	this.timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scaleByRatio(28));
            }
            
            if(this.startTime!=0){
            	timeText.setText(TimeTicker.formatChinese(this.startTime+this.seekTarget));
            }else{
            	 timeText.setText(timeStr);
            }
            width=ScreenScaler.scaleByRatio(132);
            	
            // This reduces to the target's x offset, since position cancels out; the label is
            // centred here.
            progressX=((int)(((float)this.barWidth/(float)duration)*position))-((int)(((float)this.barWidth/(float)duration)*(this.position-this.seekTarget)));
            
            // The fill always spans from the smaller to the larger of position and target, so
            // forward seeks start it at the current x and backward seeks start it at the target x.
            if (this.seekTarget>this.position)
            {
                int pos=(int)(((float)this.barWidth/(float)duration)*position);
                this.progressWidth= (int)(((float)this.barWidth/(float)duration)*(seekTarget-position));
                LayoutParams progressLayout=new LayoutParams(progressWidth,barHeight);
                progressLayout.addRule(RelativeLayout.BELOW,timeContainer.getId());
                progressLayout.setMargins(pos+this.baseMargin+1, 0, 0, 0);
                progressFill.setLayoutParams(progressLayout);
			
                setViewLayout(timeContainer, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,progressX-width/2+this.baseMargin,0,0,0);
	  		
            }else{
                if (this.position>duration)
                {
                	this.position=duration;
                }
                // Position is capped at duration first so the backward span cannot exceed the bar.
                this.progressWidth=(int)(((float)this.barWidth/(float)duration)*(position-seekTarget));
                LayoutParams progressLayout=new LayoutParams(progressWidth,barHeight);
                progressLayout.addRule(RelativeLayout.BELOW,timeContainer.getId());

                progressLayout.setMargins(this.progressX+this.baseMargin+ScreenScaler.scaleByRatio(1), 0, 0, 0);
                progressFill.setLayoutParams(progressLayout);
			
                setViewLayout(timeContainer, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,progressX-width/2+this.baseMargin,0,0,0);  
            }
		}
	}
}
