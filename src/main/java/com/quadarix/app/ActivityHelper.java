/*
 * Tracks page navigation as two parallel stacks, one of mode numbers and one of VideoState copies,
 * and reports page entries and exits to UploadLogger. openMode starts a mode's activity and pushes
 * both stacks. That activity adopts the top mode through applyMode, and finishActivity pops both
 * stacks when it closes, or calls exitApp for a mode-2 activity. Mode 4 first loads a detail, then
 * re-enters openMode as mode 8.
 */
package com.quadarix.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quadarix.baseView.BaseActivity;
import com.quadarix.data.DetailInfo;
import com.quadarix.data.PlayRecord;
import com.quadarix.data.VideoState;
import com.quadarix.middleware.Core;
import com.quadarix.middleware.HttpCallback;
import com.quadarix.mv.ProgramListActivity;
import com.quadarix.mv.R;
import com.quadarix.mv.RetrievalListActivity;
import com.quadarix.mv.SearchPageActivity;
import com.quadarix.mv.ShortProgramListActivity;
import com.quadarix.mv.TVPlayActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *	管理主页面模块切换和跳转的类，
 *	退出页面统计，进入页面统计，退出程序等都有此类处理
 */
public class ActivityHelper {
	private static ActivityHelper instance=null;
	String tag="ActivityHelper";
	/**
	 * Holds mode numbers as Integer with the top last; paramStack holds the VideoState for each
	 * entry at the same depth, and the two are pushed and popped together.
	 */
	private ArrayList modeStack=new ArrayList();
	private ArrayList paramStack=new ArrayList();
	private VideoState lastParams=new VideoState();	//最后一次参数
	private List activities=null;
	private BaseActivity currentActivity=null;	//当前sativity
	
	Context context=null;
	Activity exitActivity=null;	//退出的
	
	//统计回调
	private HttpCallback callback=new ExitCallback(this);

	public static ActivityHelper getInstance(){
		//TODO 并发暂不考虑
		if(instance==null){
			instance=new ActivityHelper();
		}
		return instance;
	}
	/**
	 * Maps a mode to a page name for statistics, with mode 2 told apart by the source string: (2,
	 * "tv") gives PageType.tvPage, while an unmatched mode or source gives an empty name.
	 */
	private String modeName(int mode,String source){
		String modeName="";
		switch(mode){
		case 1:
			modeName=PageType.categorySelectPage;
			break;
		case 2:
			if(source.equals("movie")){
				modeName=PageType.moviePage;
			}else if(source.equals("tv")){
				modeName=PageType.tvPage;
			}else if(source.equals("zongyi")){
				modeName=PageType.zongyiPage;
				
			}else if(source.equals("jilu")){
				modeName=PageType.jiluPage;
				
			}else if(source.equals("kids")){
				modeName=PageType.kidsPage;
			}else if(source.equals("comic")){
				modeName=PageType.comicPage;
				
			}else if(source.equals("xiqu")){
				modeName=PageType.xiquPage;
			}else if(source.equals("hot")){
				modeName=PageType.hotPage;
			}else if(source.equals("mv")){
				modeName=PageType.mvPage;
			}
			break;
		case 5:
			modeName=PageType.searchPage;
			break;
		case 7:
			modeName=PageType.historyPage;
			break;
		case 16:
			modeName=PageType.localMediaPage;
			break;
		}
		return modeName;
	}
	/**
	 * Source "live" skips all reporting. For modes 5 and 7 the interview report is nested inside
	 * the page-path report: entering logs the path and then reportInterview(true), while leaving
	 * logs reportInterview(false) and then the path.
	 */
	private void updateMode(boolean isIn,int type,String source){
		if(source.equals("live")){
			return;
		}
		if(isIn){
			//1.模块跳转统计
			UploadLogger.getInstance().updatePagePath(isIn, modeName(type,source));
		}
		switch(type){
			case 5:
			case 7:
				UploadLogger.getInstance().reportInterview(isIn);
				break;
		}
		if(!isIn){
			//1.模块跳转统计
			UploadLogger.getInstance().updatePagePath(isIn, modeName(type,source));
		}
	}
	/**
	 * Releases the settings and the request manager's context and keeps the activity in
	 * exitActivity. It then sends the exit statistics message, whose result goes to callback,
	 * which was built with this helper.
	 */
	public void exitApp(Activity activity){
		UploadLogger.logInfo(tag, "exit app");
		UserSettings.getInstance().release();
		RequestManager.getInstance(activity).setContext(null);
		exitActivity=activity;
		Core.requestUrl(0,UploadLogger.getInstance().buildExitMessage(), callback);	
	
	}
	public void setContext(Context context){
		this.context=context;
	}
	/**
	 * Pops the stacks only when the top mode equals the activity's content index, so an activity
	 * that is not on top leaves them alone. The leave statistic uses the popped entry's title as
	 * its source.
	 */
	public void finishActivity(BaseActivity activity){
		if(activity!=null){
			UploadLogger.logInfo(tag, "activityFinish");
			ActivityTracker.unregister(activity);
			CallBackHelper.getInstance().unregister(activity);
			activity.overridePendingTransition(R.anim.anim_activity_enter, R.anim.anim_activity_out);
			if(modeStack.size()>0){
				UploadLogger.logInfo(tag, "mode:"+activity.getContentIndex());
				if(((Integer)modeStack.get(modeStack.size()-1)).intValue()==activity.getContentIndex()){
					updateMode(false,((Integer)modeStack.get(modeStack.size()-1)).intValue(),((VideoState)paramStack.get(paramStack.size()-1)).title);
					modeStack.remove(modeStack.size()-1);
					paramStack.remove(paramStack.size()-1);
				}
				// The return skips finish(); with an empty modeStack, a mode-2 activity simply
				// finishes below.
				if(activity.getContentIndex()==2){
					//返回键只有首页可以退出程序
					//退出程序
					UploadLogger.logInfo(tag, "进来->退出程序");
					exitApp(activity);
					return;
				}
			}
			activity.finish();
		}	
	}
	
	
	/**
	 * params is copied field by field into a new lastParams object. Every entry pushed onto
	 * paramStack is its own object, so older entries keep their own values.
	 */
	public void openMode(BaseActivity activity,int activityMode,VideoState params){
		Intent intent=null;
		UploadLogger.logInfo(tag," activityMode:" +activityMode);
		switch(activityMode){
		case 2:
			// Titles mv, xiqu and hot open the short-video list; any other title, such as movie,
			// opens the normal program list.
			if(params.title.equals("mv")||params.title.equals("xiqu")||params.title.equals("hot")){
				//短视频
				intent=new Intent(activity,ShortProgramListActivity.class);
			}else{
				intent=new Intent(activity,ProgramListActivity.class);
			}
			break;
		case 3:
			intent=new Intent(activity,RetrievalListActivity.class);
			break;
		case 5:
			intent=new Intent(activity,SearchPageActivity.class);
			break;
		case 4:
			// No detail page: the detail is loaded (the play screen reads it), then the play screen
			// opens with the detail's content type; a series plays the episode its history last
			// played, else its first. A failed detail opens it too, to show its own failure.
			RequestManager.getInstance(activity).requestDetail(params.sid, new ResultCallback2() {
				@Override
				public void onResult(int result) {
					DetailInfo detail=RequestManager.getInstance(activity).getPlayInfoCache();
					// Example: a series with sid S whose history points at episode E ends with
					// type S and sid E, so the play screen gets the series in type and the episode
					// in sid; with no record, sid becomes the first episode's sid.
					if(result==2){
						params.title=detail.type;
						if(detail.episodeGroup.size()>0){
							PlayRecord record=RequestManager.getInstance(activity).getProgramInfo(params.sid);
							params.type=params.sid;
							params.sid=record!=null?record.currentEpisodeSid:detail.episodeGroup.get(0).sid;
						}
					}else{
						// nothing of an earlier detail is played or recorded for this sid
						detail.sid="";
						detail.playList.clear();
					}
					openMode(activity,8,params);
				}
			});
			// Returns before any push, so mode 4 never appears on modeStack; only the mode-8 entry
			// from the callback does.
			return;
		case 8:
			intent=new Intent(activity,TVPlayActivity.class);
			break;
		}
		lastParams=new VideoState();
		if(params!=null){
			lastParams.title=params.title;	
			lastParams.sid=params.sid;
			lastParams.type=params.type;
			lastParams.favorite=params.favorite;
			lastParams.imageUrl=params.imageUrl;
			lastParams.currentIndex=params.currentIndex;
			lastParams.episodeSid=params.episodeSid;
			lastParams.source=params.source;
			lastParams.episode=params.episode;
			lastParams.area=params.area;
			lastParams.year=params.year;
			lastParams.score=params.score;
			lastParams.doubanId=params.doubanId;
		}else{
			lastParams.reset();
		}
		
		// Entry statistics use the copied title as the source, so a mode-2 entry titled movie logs
		// moviePage.
		updateMode(true,activityMode,lastParams.title);
		modeStack.add(new Integer(activityMode));
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.anim_activity_enter, R.anim.anim_activity_out);
		// A size of 1 means this is the first entry on an empty stack, so the calling activity is
		// finished and its exit is reported.
		if(modeStack.size()==1){
			//如果从首页进入，需要销毁先前的首页activity
			UploadLogger.logInfo(tag, " home activityFinish");
			activity.finish();
			UploadLogger.getInstance().reportExit(true);
		}
		paramStack.add(lastParams);
	}
	public void setActivities(List activities){
		this.activities=activities;
	}
	/**
	 * Empties both stacks without sending any leave statistics.
	 */
	public void clearStacks(){
		modeStack.clear();
		paramStack.clear();
	}
	/**
	 * The content index set here is what finishActivity later compares with the top mode to decide
	 * whether to pop.
	 */
	public void applyMode(BaseActivity activity){
		if(modeStack.size()>0){
			activity.setContentIndex(((Integer)modeStack.get(modeStack.size()-1)).intValue());
		}
	}
	/**
	 * Returns -1 when no mode is open.
	 */
	public int currentMode(){
		int value=-1;
		if(modeStack.size()>0){
			value=((Integer)modeStack.get(modeStack.size()-1)).intValue();
		}
		return value;
	}
	/**
	 * Returns null when no mode is open; otherwise it returns the stack entry itself, so changes
	 * to it show in later calls.
	 */
	public VideoState currentParams(){
		VideoState params=null;
		if(paramStack.size()>0){
			params=(VideoState)paramStack.get(paramStack.size()-1);
		}
		return params;
	}
}
