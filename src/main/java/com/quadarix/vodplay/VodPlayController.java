/*
 * Drives on-demand playback on top of BasePlayController. It loads episode and source data,
 * resumes from saved history, sends remote-control keys to whichever overlay is showing, and picks
 * what plays next. resetProgress gets the media item, directly or through a detail request, and
 * initPlayInfoStepTwo then restores history and either applies play info at once (movies) or
 * requests it. applyPlayInfo fills playUrls and queuedUrls and prepares the chosen source. The
 * hot, mv and xiqu categories take a short-video path with a relevance or favorites list and their
 * own pause and exit views, other categories follow episode order from checkIsLastEpisode, and
 * onStart and onBeforeExit persist and report progress.
 */
package com.quadarix.vodplay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.app.PlayResult;
import com.quadarix.app.RequestManager;
import com.quadarix.app.ScreenScaler;
import com.quadarix.app.TerminalHelper;
import com.quadarix.app.UploadLogger;
import com.quadarix.app.UserSettings;
import com.quadarix.app.ResultCallback2;
import com.quadarix.baseCtrl.ExitDialog;
import com.quadarix.baseCtrl.PositionSelectListener;
import com.quadarix.baseView.ExitShortVideoView;
import com.quadarix.baseView.ItemCallback;
import com.quadarix.baseView.MVPauseView;
import com.quadarix.baseView.ShortPauseView;
import com.quadarix.baseView.TagItemClickListener;
import com.quadarix.baseView.exit.DetailExitView;
import com.quadarix.baseView.exit.ExitActionListener;
import com.quadarix.data.Banner;
import com.quadarix.data.HistoryItem;
import com.quadarix.data.ListHolder;
import com.quadarix.data.NamedValue;
import com.quadarix.data.PlayRecord;
import com.quadarix.data.PlaybackOptions;
import com.quadarix.data.ProgramItem;
import com.quadarix.data.RepeatTimer;
import com.quadarix.data.SearchResult;
import com.quadarix.middleware.player2.PlayInfo;
import com.quadarix.middleware.player2.PlayUrlInfo;
import com.quadarix.mv.R;
import com.quadarix.mv.TVPlayActivity;
import com.quadarix.parser.LoginParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VodPlayController extends BasePlayController {
   /**
    * Server-side progress for the current program, from RequestManager.getProgramInfo; it supplies
    * the resume position when its currentEpisodeSid matches sid.
    */
   private PlayRecord historyRecord;
   /**
    * Locally saved record from UserSettings.findRecord; it supplies the stored definition, scale,
    * source and extendState, and onSourceChanged updates its source.
    */
   private PlayRecord localRecord;
   private String nextVid = "";// 下一episode的videoId
   private boolean isLastEpisode = true;// 默认最后一个片子
   private boolean focusOnResume = true; /*恢复播放按钮是否有焦点*/
   /**
    * Set back to 3 whenever the resume/restart buttons are shown or focus moves between them, and
    * set to 0 when they are hidden; tryDelayedStart hides the buttons only when this is 0 or less
    * or they are already hidden.
    */
   int focusCountdown = 3; /*获得焦点计数器*/
   /**
    * Holds 0 or 1 when localRecord.extendState is "0" or "1" (set in showPlayPanel); onStart
    * writes it back as extendState, so the value survives between sessions.
    */
   int dataType = -1; /*存储当前播放的数据类型*/
   /**
    * Holds Banner items whose imageUrl carries the video sid; playNextSource and the short pause
    * view index into it.
    */
   List playList; /*播放列表*/
   /**
    * When non-null, showPlayPanel hands it straight to the short-video exit view instead of asking
    * for related programs again.
    */
   List collectList; /*退出面板的相关视频列表*/
   /**
    * Set by event 112 and cleared by onBeforeExit after the history broadcast has gone out, so
    * that each request produces one broadcast.
    */
   private boolean remoteSetPending = false; /*是否需要发送历史广播*/

   /**
    * Start of the current watch interval; resetProgress and onBeforeExit both reset it, so each
    * play report covers only the time since the previous report.
    */
   private long lastTickTime;
   private Handler uiHandler = new VodPlayHandler(this);

   /**
    * Builds the short-video play list and, if the short pause view is already showing, refreshes
    * it. For mv_collect the list comes from the user favorites; for other sub-categories except
    * singer and mv_subject a relevance request goes out. Singer and mv_subject load the MV pause
    * view once instead, guarded by mvPauseLoaded.
    */
   private void loadPlayList() {
      playList = null;
      if (subCategory != null && subCategory.length() > 0) {
         if (!subCategory.equals("singer")
            && !subCategory.equals("mv_subject")) {
            int index;
            if (subCategory.equals("mv_collect")) {
               // Marks the current sid as selected first, so that getSelectedIndex on the next
               // line points at it inside the favorites list.
               RequestManager.getInstance(context).selectItem(currentMediaItem.sid);
               playList = convertToItems(UserSettings.getInstance().getFavorites());
               index = RequestManager.getInstance(context).getSelectedIndex();
            } else {
               // The Banner carries the current item with sid in imageUrl, title in title, imgUrl
               // in link and duration in type; convertToItems uses the same mapping, so imageUrl
               // can be read back as the video id.
               Banner banner = new Banner();
               banner.imageUrl = currentMediaItem.sid;
               banner.title = currentMediaItem.title;
               banner.link = currentMediaItem.imgUrl;
               banner.type = currentMediaItem.duration;
               RequestManager.getInstance(context).setListItem(banner);
               // This request is asynchronous, so playList remains null here on this branch and
               // the pause view is not refreshed until the listener acts.
               RequestManager.getInstance(context).requestShortRelevance(sid,
                  subCategory, new FavoriteLoadListener(this));
               index = RequestManager.getInstance(context)
                  .getShortRelevanceCount();
            }
            // The list is pushed into the pause view only when it already exists and the view is
            // on screen; otherwise onKeyEnter shows it later.
            if (playList != null && shortPauseView.getVisibility() == View.VISIBLE) {
               shortPauseView.show(playList, category, index, shortPauseListener);
            }
         } else if (!mvPauseLoaded) {
            mvPauseView.show(playInfo.area, mvPauseListener, subCategory);
            mvPauseLoaded = true;
         }
      }
   }

   /*播放相关view*/
   private DetailExitView detailExitView;
   private TextView totalTimeView2;
   private TextView episodeInfoView;
   private LinearLayout playButtonLayout;
   private RelativeLayout resumeButtonLayout;
   private RelativeLayout restartButtonLayout;
   private View loadShade;
   TextView loadTitleView;
   private ProgressBar loadProgress;
   private TextView loadMsgView;
   ShortPauseView shortPauseView;
   ExitShortVideoView exitShortVideoView;
   MVPauseView mvPauseView;

   PositionSelectListener dialogListener = new ControlRefreshListener(
      this);

   /**
    * 发送播放历史广播
    */
   private void sendHistoryBroadcast() {
      // Without both the series item and the current episode there is nothing to report, so
      // nothing is sent.
      if (currentMediaItem == null || mediaItem == null)
         return;
      Bundle bundle = new Bundle();
      JSONObject jsonObject = new JSONObject();
      String sid = "";
      String title = "";
      String url = "";
      String singer = "";
      try {
         // Only the hot, mv and xiqu categories fill in the fields and add link_data; for any
         // other category the broadcast still goes out, with empty title, id, picUrl and singer.
         if (category.equals("hot")
            || category.equals("mv")
            || category.equals("xiqu")) {
            if(currentMediaItem == null){
               return;
            }
            sid = currentMediaItem.sid;
            title = currentMediaItem.title;
            url = currentMediaItem.imgUrl;
            singer = currentMediaItem.description;
            jsonObject.put("link_data", "page=play&contentType=" + category
               + "&sid=" + sid);
         }
         jsonObject.put("title", title);
         jsonObject.put("id", sid); //videoId
         jsonObject.put("picUrl", url); //播放图片地址
         jsonObject.put("singer", singer); //歌手名字
         // The receiver gets the JSON text under "data" and type 1 in the extras of a plain
         // broadcast intent.
         bundle.putString("data", jsonObject.toString());
         bundle.putInt("broadcastType", 1);
         Intent intent = new Intent("moretv.mv.broadcast");
         intent.putExtras(bundle);
         context.sendBroadcast(intent);
      } catch (JSONException e) {
         e.printStackTrace();
         UploadLogger.logInfo("VodPlayController", "sendHistoryBroadcast error");
      }
   }

   /**
    * Converts ProgramItem entries into Banner entries with sid in imageUrl and icon in link, so
    * favorites share the shape of relevance lists. Every element must be a ProgramItem or the cast
    * throws ClassCastException; an empty input gives an empty list.
    */
   public List convertToItems(List datas) {
      List items = new ArrayList();
      Iterator iter = datas.iterator();
      while (iter.hasNext()) {
         ProgramItem item = (ProgramItem) iter.next();
         Banner banner = new Banner();
         banner.title = item.title;
         banner.imageUrl = item.sid;
         banner.link = item.icon;
         banner.type = item.type;
         items.add(banner);
      }
      return items;
   }

   @Override
   public void resetProgress() {
      // Restarts the watch-time clock before anything else, so the first report after a reload
      // does not include earlier time.
      lastTickTime = System.currentTimeMillis();
      int tipType = -1;
      // An instruction tip can stop the reload: type 12 for hot, mv or xiqu with a non-empty
      // subCategory, type 10 for other non-movie categories, each only when the settings report
      // that instruction as true; movie, and any case where loadHidden is set, never show a tip.
      if (!category.equals("movie")
         && !loadHidden) {
         if(category.equals("hot")
            || category.equals("mv")
            || category.equals("xiqu")){ //热点，短视频，戏曲
            if(subCategory != null
               && !subCategory.equals("")
               && UserSettings.getInstance().isOperatingInstructionShown(12)){
               tipType = 12;
            }
         } else if (UserSettings.getInstance().isOperatingInstructionShown(10)) {
            tipType = 10;
         }
         if (tipType > 0) {
            // Only one tip dialog exists at a time; an earlier one is dismissed before the new one
            // is built.
            if (tipDialog != null) {
               tipDialog.dismiss();
               tipDialog = null;
            }
            tipDialog = new ExitDialog(context);
            tipDialog.showTip("", tipType);
            tipDialog.setOnSelectListener(dialogListener);
            tipDialog.show();
            // Returns before super.resetProgress and the data load, so playback setup does not
            // continue from here while the tip is up; dialogListener handles the selection.
            return;
         }
      }

      super.resetProgress();
      // Takes the cached media item from RequestManager; favorites first refresh it through a
      // detail request whose callback is playStateListener, and all other items go straight to
      // step two.
      mediaItem = RequestManager.getInstance(context).getPlayInfoCache();
      if (playInfo.favorite) {
         RequestManager.getInstance(context).requestDetail(extraInfo, playStateListener);
      } else {
         initPlayInfoStepTwo();
      }
   }

   /*详情请求回调*/
   ResultCallback2 playStateListener = new DataRefreshListener(
      this);

   @Override
   public void onEvent(int event, Bundle args) {
      switch (event) {
         // Event 112 pushes the current play info to the remote side and arms one history
         // broadcast, which onBeforeExit sends at the next report.
         case 112:
            remoteSetPending = true;
            sendRemoteInfo();
            break;
      }
      // The base class still receives every event, 112 included.
      super.onEvent(event, args);
   }

   @Override
   public void setSid(String value) {
      super.setSid(value);
   }

   @Override
   public void loadDefinitions(String videoUrl, PlayUrlInfo playUrlInfo) {
      // Skipping is switched on only when the user setting is on and the category is tv, comic or
      // kids; every other combination switches it off, and a null player is left alone.
      if (UserSettings.getInstance().isVideoSkip()) {
         if ("tv".equals(category) || "comic".equals(category)
            || "kids".equals(category)) {
            if (player != null) {
               player.setSkipEnabled(true);
            }
         } else {
            if (player != null) {
               player.setSkipEnabled(false);
            }
         }
      } else {
         if (player != null) {
            player.setSkipEnabled(false);
         }
      }

      // The definition icon is refreshed after the base class has loaded the definitions, so it
      // reflects the new list.
      super.loadDefinitions(videoUrl, playUrlInfo);
      updateDefinitionIcon();
   }

   // 拦截左键
   @Override
   public boolean onKeyLeft(KeyEvent event) {
      if (context == null) {
         return false;
      }

      // Overlays are checked in a fixed priority: detail exit panel, short-video exit view, MV
      // pause view, short pause view, menu, then the resume/restart buttons; the first visible one
      // takes the key. The same order recurs in the other key handlers, so keep it in step when
      // adding an overlay.
      if (detailExitView.getVisibility() == View.VISIBLE) {
         detailExitView.dispatchKeyEvent(event);
      } else if (exitShortVideoView.getVisibility() == View.VISIBLE) {
         exitShortVideoView.dispatchKeyEvent(event);
      } else if (mvPauseView.getVisibility() == View.VISIBLE) {
         mvPauseView.dispatchKeyEvent(event);
      } else if (shortPauseView.getVisibility() == View.VISIBLE) {
         shortPauseView.dispatchKeyEvent(event);
      } else if (menuView.getVisibility() == View.VISIBLE) {
         menuView.dispatchKeyEvent(event);
      } else if (playButtonLayout.getVisibility() == View.VISIBLE) {
         handleButtonKey(event);
      } else if (super.onKeyLeft(event)) {
      }

      // Always reports the key as consumed once context exists, even when the base handler
      // returned false.
      return true;
   }

   // 拦截Buffer
   @Override
   public void setBufferVisible(boolean visible) {
      UploadLogger.logInfo("VodPlayController", "showOrHideBuffer ：" + visible);
      // While buffering, the load message shows the source name followed by the definition label
      // in small brackets, e.g. "SourceA<small>【HD】</small>", rendered through Html.fromHtml.
      if (visible && playUrls != null && !playUrls.isEmpty()) {
         String sourceName = TerminalHelper
            .getSourceDisplayName((String) playUrls.get(selectedIndex));
         displayText = sourceName
            + "<small>【"
            + getDefinitionLabel(definitionIndex)
            + "】</small>";
         loadMsgView.setText(Html.fromHtml(displayText));
      } else if (!visible) {
         // Hiding the buffer also asks tryDelayedStart to hide the load screen, which starts
         // playback only if a current time is known.
         tryDelayedStart(false);
      }
      super.setBufferVisible(visible);
   }

   // 右键事件拦截
   @Override
   public boolean onKeyRight(KeyEvent event) {
      if (context == null) {
         return false;
      }

      if (detailExitView.getVisibility() == View.VISIBLE) {
         detailExitView.dispatchKeyEvent(event);
      } else if (exitShortVideoView.getVisibility() == View.VISIBLE) {
         exitShortVideoView.dispatchKeyEvent(event);
      } else if (mvPauseView.getVisibility() == View.VISIBLE) {
         mvPauseView.dispatchKeyEvent(event);
      } else if (shortPauseView.getVisibility() == View.VISIBLE) {
         shortPauseView.dispatchKeyEvent(event);
      } else if (menuView.getVisibility() == View.VISIBLE) {
         menuView.dispatchKeyEvent(event);
      } else if (playButtonLayout.getVisibility() == View.VISIBLE) {
         handleButtonKey(event);
      } else if (super.onKeyRight(event)) {
      }
      // Consumes every right key after the overlay dispatch, just like onKeyLeft.
      return true;
   }

   @Override
   public void onPlayReady() {
      if (context == null) {
         return;
      }

      // Keeps the current start time as the seek target, so a retried or switched source resumes
      // where this one was.
      seekPosition = (int) startTime;
      showControls(true, false);
      pausePlayer();
      // While fallbackIndex is above zero the same source is prepared again and the counter drops
      // by one; e.g. a value of 2 allows two retries before the code gives up on this source.
      if (fallbackIndex > 0) {
         if (currentMediaItem != null && currentMediaItem.playList != null) {
            prepareUrl(((NamedValue) currentMediaItem.playList.get(selectedIndex)).value);
            fallbackIndex = fallbackIndex - 1;
         }
      } else {
         // Out of retries: the failed play is reported, its url is dropped from queuedUrls, and
         // playback moves to the last url still queued, or shows an error when none remains.
         onBeforeExit(PlayResult.playError);
         if (playUrls != null && selectedIndex < playUrls.size()) {
            removeSource((String) playUrls.get(selectedIndex));
         }
         // 没有可用源时报错，否则切换到最后一个备选源
         if (queuedUrls == null || queuedUrls.isEmpty()) {
            UploadLogger.logInfo("VodPlayController", "availableSources is empty");
            showError(null);
         } else {
            showToast(context.getResources().getString(
               R.string.source_unable));
            loadMsgView.setText(context.getResources().getString(R.string.play_control_change_resouce_fail));
            // The last queued url is mapped back to its index in the play list, so selectedIndex
            // and the prepared url stay in step.
            int index = getSourceIndex((String) queuedUrls.get(queuedUrls.size()-1));
            prepareUrl(((NamedValue) currentMediaItem.playList.get(index)).value);
            selectedIndex = index;
         }
      }
   }

   /**
    * Handles the end of a video. In TVPlayActivity, short-video categories with a subCategory move
    * on to the next list item, and other content exits at the last episode or otherwise reports
    * the finished play and switches sid to nextVid from checkIsLastEpisode.
    */
   @Override
   public void onPlayUrl(String videoUrl) {
      // Outside TVPlayActivity, the end of playback is handed to lifecycleListener.
      if (context instanceof TVPlayActivity) {
         if (subCategory != null
            && ("hot".equals(category)
               || "mv".equals(category)
               || "xiqu".equals(category))) {
            playNextSource(videoUrl);
         } else {
            if (isLastEpisode) {
               exitPlayer(PlayResult.playEnd);
            } else {
               // The finished episode is reported before the sid changes, so the report still
               // carries the old sid.
               onBeforeExit(videoUrl);
               setSid(nextVid);
            }
         }
      } else {
         if (lifecycleListener != null) {
            lifecycleListener.onStop();
         }
      }
   }

   @Override
   public void setMenuVisible(boolean visible) {
      if (visible) {
         // The menu is only allowed on screen while neither exit panel is visible; hiding it is
         // always passed through.
         if ((exitShortVideoView == null ||
            exitShortVideoView.getVisibility() != View.VISIBLE)
            && (detailExitView == null ||
            detailExitView.getVisibility() != View.VISIBLE)) {
            super.setMenuVisible(visible);
         }
      } else {
         super.setMenuVisible(visible);
      }
   }

   /**
    * 音量增加
    * @param event
    */
   @Override
   public boolean onKeyVolumeUp(KeyEvent event) {
      // Unlike the other key handlers there is no context check here, and if no overlay is visible
      // the result comes from the base handler rather than always being true.
      if (detailExitView.getVisibility() == View.VISIBLE) {
         detailExitView.dispatchKeyEvent(event);
      } else if (exitShortVideoView.getVisibility() == View.VISIBLE) {
         exitShortVideoView.dispatchKeyEvent(event);
      } else if (mvPauseView.getVisibility() == View.VISIBLE) {
         mvPauseView.dispatchKeyEvent(event);
      } else if (shortPauseView.getVisibility() == View.VISIBLE) {
         shortPauseView.dispatchKeyEvent(event);
      } else if (!super.onKeyVolumeUp(event)) {
         return false;
      }
      return true;
   }

   // 拦截Error事件
   @Override
   public void showError(String customMsg) {
      // In TVPlayActivity, short-video errors do not stop playback when there is something else to
      // play: singer and mv_subject step the MV pause view forward, and a play list of two or more
      // items plays the next one. Outside the activity the lifecycle listener is paused instead of
      // showing an error.
      if (context instanceof TVPlayActivity) {
         if (subCategory != null
            && ("hot".equals(category)
               || "mv".equals(category)
               || "xiqu".equals(category))) {
            if (subCategory.equals("singer")
               || subCategory.equals("mv_subject")) {
               mvPauseView.moveNext();
            } else if (playList != null && playList.size() > 1) {
               playNextSource(PlayResult.playError);
            } else {
               super.showError(customMsg);
            }
         } else {
            super.showError(customMsg);
         }
      } else {
         if (lifecycleListener != null) {
            lifecycleListener.onPause();
         }
      }
   }

   /**
    * 音量减小
    * @param event
    */
   @Override
   public boolean onKeyVolumeDown(KeyEvent event) {
      // Like onKeyLeft, this returns true for every key once context exists.
      if (context == null) {
         return false;
      }

      if (detailExitView.getVisibility() == View.VISIBLE) {
         detailExitView.dispatchKeyEvent(event);
      } else if (exitShortVideoView.getVisibility() == View.VISIBLE) {
         exitShortVideoView.dispatchKeyEvent(event);
      } else if (mvPauseView.getVisibility() == View.VISIBLE) {
         mvPauseView.dispatchKeyEvent(event);
      } else if (shortPauseView.getVisibility() == View.VISIBLE) {
         shortPauseView.dispatchKeyEvent(event);
      } else if (super.onKeyVolumeDown(event)) {
      }
      return true;
   }

   @Override
   public boolean onKeyDownPress(KeyEvent event) {
      if (context == null) {
         return false;
      }

      // Every branch that hands the key to an overlay sets keyHandled; onKeyEnter then leaves the
      // key alone rather than also opening controls or a pause view.
      if (detailExitView.getVisibility() == View.VISIBLE) {
         detailExitView.dispatchKeyEvent(event);
         keyHandled = true;
      } else if (exitShortVideoView.getVisibility() == View.VISIBLE) {
         exitShortVideoView.dispatchKeyEvent(event);
         keyHandled = true;
      } else if (mvPauseView.getVisibility() == View.VISIBLE) {
         mvPauseView.dispatchKeyEvent(event);
         keyHandled = true;
      } else if (shortPauseView.getVisibility() == View.VISIBLE) {
         shortPauseView.dispatchKeyEvent(event);
         keyHandled = true;
      } else if (playButtonLayout.getVisibility() == View.VISIBLE) {
         handleButtonKey(event);
         keyHandled = true;
      } else if (menuView.getVisibility() == View.VISIBLE) {
         menuView.dispatchKeyEvent(event);
         keyHandled = true;
      } else if (loadLayout.getVisibility() != View.VISIBLE) {
         return super.onKeyDownPress(event);
      }
      return true;
   }

   @Override
   public boolean onKeyEnter(KeyEvent event) {
      // Message 4 is removed from the base handler on every enter key, before any other check.
      handler.removeMessages(4);
      if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
         || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
         keyReady = true;
         if (!keyHandled) {
            // For short-video categories with a subCategory, enter opens a pause view instead of
            // the normal controls and always reports the key as handled, even when the short pause
            // view is already visible.
            if (subCategory != null && subCategory.length() > 0) {
               if ("hot".equals(category)
                  || "mv".equals(category)
                  || "xiqu".equals(category)) {
                  if (shortPauseView.getVisibility() != View.VISIBLE) {
                     if (subCategory.equals("singer")
                        || subCategory.equals("mv_subject")) {
                        mvPauseView.setVisibility(View.VISIBLE);
                        showControls(false, false);
                        keyHandled = true;
                     } else {
                        // The play list is built on first use; for relevance lists it may still be
                        // null right after this call, since its request is asynchronous.
                        if (playList == null) {
                           loadPlayList();
                        }
                        // The highlighted position is the selected favorite for mv_collect and the
                        // relevance index for other lists, the same index that playNextSource adds
                        // one to.
                        int index = 0;
                        if ("mv_collect".equals(subCategory)) {
                           index = RequestManager.getInstance(context)
                              .getSelectedIndex();
                        } else {
                           index = RequestManager.getInstance(context)
                              .getShortRelevanceCount();
                        }
                        shortPauseView.show(playList, category, index,
                           shortPauseListener);
                        showControls(false, false);
                        shortPauseView.setVisibility(View.VISIBLE);
                        keyHandled = true;
                     }
                  }
                  return true;
               }
            }

            // Other content toggles the controls by play state: while playing they are shown one
            // way, while paused the other, both with the second flag set.
            if (isPlaying()) {
               showControls(false, true);
            } else {
               showControls(true, true);
            }
         }
      }
      // Returns false after handling the controls, so the caller may still act on enter.
      return false;
   }


   @Override
   public void onBeforeExit(String lastVideoUrl) {
      // Whole seconds since the previous report, by integer division: e.g. 95,400 ms elapsed gives
      // 95 seconds.
      int watchTimeSeconds = (int) ((System.currentTimeMillis() - lastTickTime) / 1000);
      lastTickTime = System.currentTimeMillis();
      // A null reason counts as a user exit, so every report carries a reason.
      if (lastVideoUrl == null) {
         lastVideoUrl = PlayResult.userExit;
      }
      if (!"live".equals(category) && selectedIndex < playUrls.size()) {
         lastUrl = (String) playUrls.get(selectedIndex);
      }
      // When extraInfo is empty, and always for the mv category, the report uses sid as its extra
      // key.
      if (extraInfo == null || extraInfo != null && extraInfo.length() == 0 || "mv".equals(category)) {
         extraInfo = sid;
      }
      UploadLogger.getInstance().reportPlay(
         lastVideoUrl, lastUrl, category, extraInfo, sid, bufferCount,
         watchTimeSeconds);
      // The buffer count is reset after each report, so the next one counts only its own
      // buffering.
      bufferCount=0;
      if (remoteSetPending) {
         sendHistoryBroadcast();
         remoteSetPending = false;
      }
   }

   @Override
   public boolean onKeyBack(KeyEvent event) {
      boolean result = false;
      if (context == null){
         return result;
      }

      // The base class gets the first chance; after that the order is: loading screen (exit the
      // player), short pause view, MV pause view, and last the exit panel.
      if (super.onKeyBack(event)) {
         result = true;
      } else if (loadLayout.getVisibility() == View.VISIBLE) {
         exitPlayer(PlayResult.userExit);
         result = true;
      } else if (shortPauseView.getVisibility() == View.VISIBLE) {
         shortPauseView.setVisibility(View.GONE);
         showControls(true, false);
         result = true;
      } else if (mvPauseView.getVisibility() == View.VISIBLE) {
         mvPauseView.setVisibility(View.GONE);
         showControls(true, false);
         result = true;
      } else {
         if (context instanceof TVPlayActivity) {
            // In TVPlayActivity, back toggles the exit panel: it closes when either exit view is
            // open and opens otherwise. Outside the activity it releases through lifecycleListener
            // and still reports the key as handled.
            if (detailExitView.getVisibility() == View.VISIBLE
               || exitShortVideoView.getVisibility() == View.VISIBLE) {
               showPlayPanel(false);
            } else {
               showPlayPanel(true);
            }
            result = true;
         } else {
            if (lifecycleListener != null) {
               lifecycleListener.onRelease();
            }
            result = true;
         }
      }

      return result;
   }

   @Override
   public void onSourceChanged(String url) {
      if (localRecord != null) {
         // The new source is recorded before onStart, so the saved record and the upload use it.
         localRecord.source = url;
      }
      onStart();

   }

   @Override
   public boolean tryDelayedStart(boolean showLoad) {
      // Nothing here runs unless the base class accepted the request; the return value mirrors
      // that.
      boolean result = super.tryDelayedStart(showLoad);
      if (result) {
         UploadLogger.logInfo("VodPlayController", "showOrHidePlayLoad ：" + showLoad);
         if (showLoad) {
            // A load screen the user hid stays hidden, though the call still counts as accepted.
            if (loadHidden) {
               return true;
            }
            loadShade.setVisibility(View.VISIBLE);
            loadTitleView.setVisibility(View.VISIBLE);
            loadProgress.setVisibility(View.VISIBLE);
            loadMsgView.setVisibility(View.VISIBLE);
            loadLayout.setVisibility(View.VISIBLE);
            loadLayout.setBackgroundResource(R.drawable.bg_second);
         } else {
            // With no current time the start is held back: autoStart turns false and the load
            // screen stays as it is.
            if (getCurrentTime() <= 0) {
               autoStart = false;
               return true;
            }
            autoStart = true;
            loadTitleView.setText("");
            loadMsgView.setText(R.string.play_control_chose_source);
            loadShade.setVisibility(View.INVISIBLE);
            loadTitleView.setVisibility(View.INVISIBLE);
            loadProgress.setVisibility(View.INVISIBLE);
            loadMsgView.setVisibility(View.INVISIBLE);
            loadPrompt.setVisibility(View.INVISIBLE);
            loadLayout.setBackgroundDrawable(null);
            // The resume/restart buttons are hidden only when they are not on screen or their
            // countdown has run out, so a visible prompt with time left is kept.
            if (playButtonLayout.getVisibility() != View.VISIBLE
               || focusCountdown <= 0) {
               showResumeButtons(false);
            }
         }
         return true;
      }
      return false;
   }

   /*按钮倒计时*/
   RepeatTimer countdownTimer = null;
   /*播放信息请求回调*/
   ResultCallback2 historyListener = new PlayInfoListener(
      this);

   /**
    * 处理"继续播放"、"重新开始播放"对应按钮事件
    * @param event
    */
   public void handleButtonKey(KeyEvent event) {
      // Left focuses resume and right focuses restart, each putting the countdown back to 3; enter
      // on restart clears the resume seek and seeks to 0, and enter on either button hides them.
      switch (event.getKeyCode()) {
         case KeyEvent.KEYCODE_DPAD_LEFT:
            focusOnResume = true;
            focusCountdown = 3;
            resumeButtonLayout
               .setBackgroundResource(R.drawable.paul_dialog_button_focus);
            restartButtonLayout
               .setBackgroundResource(R.drawable.paul_dialog_button_unfocus);
            break;
         case KeyEvent.KEYCODE_DPAD_RIGHT:
            focusOnResume = false;
            focusCountdown = 3;
            resumeButtonLayout
               .setBackgroundResource(R.drawable.paul_dialog_button_unfocus);
            restartButtonLayout
               .setBackgroundResource(R.drawable.paul_dialog_button_focus);
            break;
         case KeyEvent.KEYCODE_ENTER:
         case KeyEvent.KEYCODE_DPAD_CENTER:
            if (!focusOnResume) {
               seekPosition = -1;
               seekTo(0L);
            }
            showResumeButtons(false);
            break;
      }
   }

   // 播放列表中的下一个视频
   public void playNextSource(String lastUrl) {
      // Moves to the next item of the current short-video list. Singer and mv_subject step the MV
      // pause view, and a failed step either shows an error (one item or fewer) or exits as
      // finished. Other lists play the entry one past the current index.
      if (subCategory == null || context == null) {
         return;
      }

      String videoId = "";
      int index;
      if (subCategory.equals("singer")
         || subCategory.equals("mv_subject")) {
         if (!mvPauseView.moveNext()) {
            if (mvPauseView.getCount() <= 1) {
               showError(null);
            } else {
               exitPlayer(PlayResult.playEnd);
            }
         }
         showControls(true, false);
         return;
      } else if ("mv_collect".equals(subCategory)) {
         // e.g. selected index 2 gives 3; with a list of 3 items index 3 is out of range, videoId
         // stays empty, and the player exits with playEnd.
         index = RequestManager.getInstance(context).getSelectedIndex() + 1;
      } else {
         index = RequestManager.getInstance(context).getShortRelevanceCount() + 1;
      }
      if (playList != null && index < playList.size()) {
         videoId = ((Banner) playList.get(index)).imageUrl;
      }
      if (videoId.length() > 0) {
         // The finished item is reported before the selection and sid move on, so the report
         // carries the old sid.
         onBeforeExit(lastUrl);
         RequestManager.getInstance(context).selectItem(videoId);
         setSid(videoId);
      } else {
         exitPlayer(PlayResult.playEnd);
      }
      showControls(true, false);
   }

   public void setJumpVisible(boolean val) {
      if (val) {
         shadeView.setVisibility(View.VISIBLE);
      } else {
         shadeView.setVisibility(View.INVISIBLE);
      }
   }

   // 上报播放信息
   @Override
   public void onStart() {
      // Only episodic and movie content is saved and uploaded: short-video categories, and items
      // without a series or episode sid, return with nothing written.
      if ((category.equals("hot")
         || category.equals("mv")
         || category.equals("xiqu"))
         || mediaItem == null || "".equals(mediaItem.sid)
         || currentMediaItem == null || "".equals(currentMediaItem.sid)) {
         return;
      }

      PlayRecord record = new PlayRecord();
      PlaybackOptions uploadInfo = new PlaybackOptions();
      record.sid = mediaItem.sid;
      uploadInfo.sid = mediaItem.sid;
      record.currentEpisodeSid = currentMediaItem.sid;
      uploadInfo.episodeSid = currentMediaItem.sid;
      if (getCurrentTime() > 0) {
         uploadInfo.playPosition = (int) getCurrentTime();
         record.playPosition = (int) getCurrentTime();
      }
      uploadInfo.totalTime = (int) getTotalTime();
      record.totalTime = (int) getTotalTime();
      // episode must be a numeric string, because it is parsed as an int here.
      uploadInfo.episode = Integer.parseInt(currentMediaItem.episode);
      record.currentEpisode = currentMediaItem.episode;
      if (category.equals("movie")) {
         // A movie counts as finished when total minus current is at most 300000; e.g. total
         // 5,400,000 and current 5,200,000 leaves 200,000, so playOver is true.
         if (getTotalTime() > 0 && getCurrentTime() > 0) {
            if (getTotalTime() - getCurrentTime() <= 300000) {
               uploadInfo.playOver = true;
            } else {
               uploadInfo.playOver = false;
            }
         } else {
            uploadInfo.playOver = false;
         }
      } else {
         // For series the margin is 180000. Near the end with a next episode, the record and
         // upload point at nextVid at position 0 so resume starts the next episode; at the last
         // episode playOver is set.
         if (getTotalTime() > 0 && getCurrentTime() > 0
            && (getTotalTime() - getCurrentTime() <= 180000)) {
            if (!isLastEpisode) {
               uploadInfo.playOver = false;
               uploadInfo.episodeSid = nextVid;
               uploadInfo.playPosition = 0;
               record.currentEpisodeSid = nextVid;
               record.playPosition = 0;
            } else {
               uploadInfo.playOver = true;
            }
         }
      }
      record.extendState = dataType + "";
      if (mediaItem.episodeCount != null) {
         record.episodeCount = Integer.parseInt(mediaItem.episodeCount);
      }
      record.title = currentMediaItem.title;
      // A source is saved only when a non-first source is selected and the index is inside
      // playUrls; index 0 saves an empty source, which leaves the default choice on resume.
      if (selectedIndex > 0) {
         if (playUrls != null && selectedIndex < playUrls.size()) {
            record.source = (String) playUrls.get(selectedIndex);
         } else {
            record.source = "";
         }
      } else {
         record.source = "";
      }
      UploadLogger.logInfo("VodPlayController", "definitionIndex:" + definitionIndex);
      record.definition = getDefinitionKey(definitionIndex);
      record.videoScale = getVideoScale();
      // The record is saved locally, also cached in RequestManager as a HistoryItem, and then
      // uploaded; the upload result goes to HistoryUploadListener.
      UserSettings.getInstance().savePlayRecord(record);

      RequestManager.getInstance(context).setCachedItem(true,
         buildPlayRecord(record));
      UploadLogger.logInfo("VodPlayController", "uploadInfo:" + uploadInfo.toString());
      RequestManager.getInstance(context).requestHistoryUpload(uploadInfo,
         new HistoryUploadListener(this));
   }

   // 排除失败的播放链接
   public void removeSource(String videoUrl) {
      // Removes only the first url that matches; later duplicates stay queued.
      for (int i = 0; i < queuedUrls.size(); i++) {
         if (((String) queuedUrls.get(i)).equals(videoUrl)) {
            queuedUrls.remove(i);
            break;
         }
      }
   }

   /**
    * 显示或隐藏退出面板
    * @param visible
    */
   public void showPlayPanel(boolean visible) {
      // Short-video categories use their own exit view filled with related items, requested once
      // when collectList is still null; every other category uses the detail exit panel with the
      // jump shade.
      if ("hot".equals(category)
         || "mv".equals(category)
         || "xiqu".equals(category)) {
         if (visible) {
            if (collectList != null) {
               exitShortVideoView.setData(collectList, category);
            } else {
               requestRecord();
            }
            exitShortVideoView.setVisibility(View.VISIBLE);
            showControls(false, false);
         } else {
            exitShortVideoView.setVisibility(View.GONE);
            showControls(true, false);
         }
         return;
      }

      setJumpVisible(visible);
      if (visible) {
         if (localRecord != null && localRecord.extendState != null) {
            if (localRecord.extendState.equals("0")) {
               dataType = 0;
            }
            if (localRecord.extendState.equals("1")) {
               dataType = 1;
            }
         }
         // Movies always configure the panel as last-episode; series pass isLastEpisode so the
         // panel knows whether a next episode exists.
         if ("movie".equals(category)) {
            detailExitView.configure(true, true, dataType);
         } else {
            detailExitView.configure(false, isLastEpisode, dataType);
         }
         detailExitView.setListener(exitListener);
         detailExitView.setVisibility(View.VISIBLE);
         showControls(false, false);
      } else {
         detailExitView.setVisibility(View.GONE);
         showControls(true, false);
      }
   }

   // 控制"继续播放"、"重新开始播放"按钮是否显示
   public void showResumeButtons(boolean val) {
      // Showing the buttons restarts a 3-step countdown with a one-second timer; hiding them
      // zeroes the countdown and also hides the load layout when no load title is visible.
      if (val) {
         focusCountdown = 3;
         startCountdown();
         playButtonLayout.setVisibility(View.VISIBLE);
      } else {
         focusCountdown = 0;
         playButtonLayout.setVisibility(View.INVISIBLE);
         if(loadTitleView.getVisibility() != View.VISIBLE){
            loadLayout.setVisibility(View.INVISIBLE);
         }
      }
   }

   @Override
   public void onResume() {
   }

   @Override
   public void findViews() {
      // The views must be found here, before any key handler runs, because the handlers use them
      // without null checks.
      super.findViews();
      detailExitView = (DetailExitView) rootView
         .findViewById(R.id.detailexitview);
      totalTimeView2 = (TextView) rootView.findViewById(R.id.tv_totaltime);
      episodeInfoView = (TextView) rootView
         .findViewById(R.id.tv_episode_info);
      playButtonLayout = (LinearLayout) rootView
         .findViewById(R.id.layout_play_button);
      resumeButtonLayout = (RelativeLayout) rootView
         .findViewById(R.id.layout_play_button_resume);
      restartButtonLayout = (RelativeLayout) rootView
         .findViewById(R.id.layout_play_button_restart);
      loadShade = rootView.findViewById(R.id.playloadshade);
      loadTitleView = (TextView) rootView
         .findViewById(R.id.tv_play_load_title);
      loadProgress = (ProgressBar) rootView
         .findViewById(R.id.pb_init_load);
      loadMsgView = (TextView) rootView
         .findViewById(R.id.tv_play_load_msg);
      shortPauseView = (ShortPauseView) rootView.findViewById(R.id.shortpauseview);
      exitShortVideoView = (ExitShortVideoView) rootView.findViewById(R.id.esvv);
      mvPauseView = (MVPauseView) rootView.findViewById(R.id.mvpauseview);
   }

   private boolean mvPauseLoaded = false;
   private ItemCallback mvPauseListener = new ItemSelectAdapter(this);
   private TagItemClickListener shortPauseListener = new SeriesSelectAdapter(this);

   @Override
   public void initListeners() {
      super.initListeners();
      exitShortVideoView.setOnItemClickListener(new ChoiceAdapter(this));
   }

   private ExitActionListener exitListener = new ExitAdapter(this);

   /**
    * Second stage of loading, after mediaItem is known: it works out the next episode, loads the
    * server and local records for the program, sets up the resume prompt and definition, then
    * starts the source (movies) or requests episode play info.
    */
   public void initPlayInfoStepTwo() {
      UploadLogger.logInfo("VodPlayController", "initPlayInfoStepTwo");
      extraInfo = mediaItem.sid;
      displayText = context
         .getString(R.string.play_control_chose_source);
      loadMsgView.setText(displayText);

      // 处理自动播放下一个
      isLastEpisode = checkIsLastEpisode();

      if ((!"hot".equals(category)
         || !"xiqu".equals(category) || !"mv".equals(category)) && mediaItem != null) {

         historyRecord = RequestManager.getInstance(context)
            .getProgramInfo(mediaItem.sid);
         localRecord = UserSettings.getInstance().findRecord(mediaItem.sid);
      } else {
         historyRecord = RequestManager.getInstance(context)
            .getProgramInfo(extraInfo);
         localRecord = UserSettings.getInstance().findRecord(extraInfo);
      }
      // Resuming applies only when the server record's current episode is this sid: its position
      // becomes the seek target, and the local record fills in definition and, if not already set,
      // the scale.
      if (historyRecord != null
         && historyRecord.currentEpisodeSid.equals(sid)) {
         seekPosition = historyRecord.playPosition;
         if (localRecord != null) {
            if (localRecord.sid != null) {
               if (localRecord.definition != null
                  && localRecord.definition.length() > 0) {
                  definitionIndex = parseDefinition(localRecord.definition);
               }
               if (scaleMode == -1) {
                  scaleMode = localRecord.videoScale;
               }
            }
         }
         showResumeButtons(true);
      }

      // With no saved definition, the user's default sharpness setting is used.
      if (definitionIndex == -1) {
         definitionIndex = UserSettings.getInstance().getVideoSharpness();
      }
      setBufferVisible(true);
      // A movie is its own playable item and applies at once; episodes need their own play info,
      // which arrives through historyListener.
      if ("movie".equals(category)) {
         currentMediaItem = mediaItem;
         applyPlayInfo();
      } else {
         RequestManager.getInstance(context).requestPlayInfo(sid,
            historyListener);
      }
   }

   // 获取相关节目列表
   public void requestRecord() {
      // Asks for programs related to sid; RecommendLoadListener receives them.
      RequestManager.getInstance(context).requestProgramRelevance(sid,
         new RecommendLoadListener(this));
   }

   public void applyPlayInfo() {
      // Both lists are rebuilt from the play list keys in the same order, so a position in
      // playUrls matches the play list; queuedUrls then shrinks as sources fail.
      playUrls.clear();
      queuedUrls.clear();
      Iterator iter = currentMediaItem.playList.iterator();
      while (iter.hasNext()) {
         NamedValue info = (NamedValue) iter.next();
         playUrls.add(info.key);
         queuedUrls.add(info.key);
      }
      // With two or more sources, the saved source is restored and a prompt about switching
      // sources is shown; with one there is nothing to switch.
      if (playUrls.size() > 1) {
         if (localRecord != null) {
            selectedIndex = getSourceIndex(localRecord.source);
         }
         String sourceName = TerminalHelper
            .getSourceDisplayName((String) playUrls.get(selectedIndex));
         displayText = sourceName;
         loadMsgView.setText(Html.fromHtml(displayText));
         loadPrompt.setText(Html.fromHtml("按<font color='#efefef'>‘菜单键’</font>切换其他视频源"));
         loadPrompt.setVisibility(View.VISIBLE);
      } else {
         loadPrompt.setVisibility(View.GONE);
      }

      if (currentMediaItem != null && !currentMediaItem.playList.isEmpty()) {
         // An out-of-range selectedIndex falls back to the first entry.
         if (selectedIndex < currentMediaItem.playList.size())
            prepareUrl(((NamedValue) currentMediaItem.playList.get(selectedIndex)).value);
         else
            prepareUrl(((NamedValue) currentMediaItem.playList.get(0)).value);
         showTitleInfo();
      } else {
         UploadLogger.logInfo("VodPlayController", "playInfo isEmpty");
         // An empty play list sends message 0 to the base handler instead of preparing a url.
         this.handler.sendEmptyMessage(0);
      }
      // Short-video categories also build their play list and ask for related programs once their
      // play info is applied.
      if ("hot".equals(category)
         || "mv".equals(category)
         || "xiqu".equals(category)) {
         loadPlayList();
         requestRecord();
      }
   }

   public void showTitleInfo() {
      UploadLogger.logInfo("VodPlayController", "playInfo.title:" + currentMediaItem.title);
      loadTitleView.setText(currentMediaItem.title);
      String showTitle = "";
      // Builds "title    导演：A / B    演员：C    ": each name is followed by " / ", and the last three
      // characters are cut off before the spacing is added; e.g. directors A and B give "导演：A / B
      // / ", trimmed to "导演：A / B".
      if (currentMediaItem.title.length() > 0) {
         showTitle += currentMediaItem.title + "    ";
      }
      if (currentMediaItem.directors.size() > 0) {
         showTitle += "导演：";
         for (int i = 0; i < currentMediaItem.directors.size(); i++) {
            UploadLogger.logInfo("VodPlayController", "info ->" + (String) currentMediaItem.directors
               .get(i));
            showTitle += (String) currentMediaItem.directors.get(i) + " / ";
         }
         showTitle = showTitle.substring(0, showTitle.length() - 3)
            + "    ";
      }
      if (currentMediaItem.actors.size() > 0) {
         showTitle += "演员：";
         for (int i = 0; i < currentMediaItem.actors.size(); i++) {
            UploadLogger.logInfo("VodPlayController", "info ->" + (String) currentMediaItem.actors
               .get(i));
            showTitle += (String) currentMediaItem.actors.get(i) + " / ";
         }
         showTitle = showTitle.substring(0, showTitle.length() - 3)
            + "    ";
      }
      SpannableStringBuilder builder = new SpannableStringBuilder(showTitle);
      // Only the leading title range gets the larger scaled size and the highlight color; director
      // and actor text keep the view's default style.
      if (currentMediaItem.title.length() > 0) {
         builder.setSpan(new AbsoluteSizeSpan(ScreenScaler
            .scaleByRatio(36)), 0, currentMediaItem.title.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
         builder.setSpan(new ForegroundColorSpan(context.getResources()
            .getColor(R.color.detail_button_normal)), 0, currentMediaItem.title
            .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      episodeInfoView.setText(builder);
   }
   /**
    * 设置遥控端使用的播放信息
    */
   public void sendRemoteInfo() {
      UploadLogger.logInfo("VodPlayController", "set remote before");
      PlayInfo info = new PlayInfo();
      // Non-movie content takes the program-level fields from mediaItem; movies, and any case
      // without mediaItem, take them from currentMediaItem.
      if (!category.equals("movie") && mediaItem != null) {
         info.setSubtitleUrl(mediaItem.title);
         info.setCdnHost(mediaItem.score);
         info.setVideoUrl(mediaItem.sid);
         info.setCoverUrl(mediaItem.isHd + "");
         info.setThumbnail(mediaItem.episodeCount);
         info.setUserAgent(mediaItem.imgUrl);
      } else {
         info.setSubtitleUrl(currentMediaItem.title);
         info.setCdnHost(currentMediaItem.score);
         info.setVideoUrl(currentMediaItem.sid);
         info.setCoverUrl(currentMediaItem.isHd + "");
         info.setThumbnail(currentMediaItem.episodeCount);
         info.setUserAgent(currentMediaItem.imgUrl);
      }
      info.setAudioChannels(1);
      info.setAudioUrl(category);
      info.setLanguage(getDefinitionKey(definitionIndex));
      // Title, episode and sid always come from the current episode, whichever branch filled the
      // fields above.
      info.setSourceId(currentMediaItem.title);
      info.setPlayToken(currentMediaItem.episode);
      info.setSignature(sid);
      if (volumeView != null) {
         info.setHeight(volumeView.getCurrentVolume());
      }
      // The logged-in account value goes in as the title, and the assembled info is handed to the
      // player.
      info.setTitle(LoginParser.getInstance().getLoginInfo().value);
      player.setRemoteInfo(info);
      UploadLogger.logInfo("VodPlayController", "set remote after");
   }



   /**
    * Finds the episode that plays after the current one (sid) and stores its sid in nextVid.
    * nextVid is only written when this returns false. Returns true when mediaItem, the episode
    * lists or the current sid cannot be found.
    */
   public boolean checkIsLastEpisode() {
      if (mediaItem != null) {
         // Items with isTimeItem 0 use the flat episodeGroup list; other items use monthGroup, a
         // list of groups of episodes.
         if (mediaItem.isTimeItem == 0) {
            List searchResults = mediaItem.episodeGroup;
            if (searchResults != null) {
               int i = 0;
               for (; i < searchResults.size(); i++) {
                  SearchResult result = (SearchResult) searchResults.get(i);
                  if (result.sid.equals(sid)) {
                     // Both strings must be numeric. When episode equals episodeCount the list
                     // runs forward and the next one is at i+1; otherwise it runs backward and the
                     // next one is at i-1. E.g. list [e1,e2,e3], sid at index 1, episode "10" and
                     // count "10": nextVid is e3.
                     if (Integer.parseInt(mediaItem.episode) == Integer
                        .parseInt(mediaItem.episodeCount)) {
                        if (i >= (searchResults.size() - 1)) {
                           return true;
                        } else {
                           nextVid = ((SearchResult) searchResults
                              .get(i + 1)).sid;
                           return false;
                        }
                     } else {
                        if (i <= 0) {
                           return true;
                        } else {
                           nextVid = ((SearchResult) searchResults
                              .get(i - 1)).sid;
                           return false;
                        }
                     }
                  }
               }
            }
         } else {
            List groups = mediaItem.monthGroup;
            if (groups != null) {
               int i = 0;
               for (; i < groups.size(); i++) {
                  ListHolder searchResults = (ListHolder) groups.get(i);
                  if (searchResults != null) {
                     List items = searchResults.items;
                     if (items != null) {
                        int j = 0;
                        for (; j < items.size(); j++) {
                           SearchResult result = (SearchResult) items
                              .get(j);
                           if (result.sid.equals(sid)) {
                              // In the grouped case the next episode is the previous entry: within
                              // the same group at j-1, or at j 0 the last entry of the previous
                              // group. E.g. sid at group 1 index 0 with 4 items in group 0 takes
                              // group 0 index 3; group 0 index 0 is last.
                              if (i <= 0 && j <= 0) {
                                 return true;
                              } else {
                                 if (j > 0) {
                                    nextVid = ((SearchResult) items
                                       .get(j - 1)).sid;
                                    return false;
                                 } else {
                                    nextVid = ((SearchResult) ((ListHolder) groups
                                       .get(i - 1)).items
                                       .get(((ListHolder) groups
                                          .get(i - 1)).items.size() - 1)).sid;
                                    return false;
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }
      // Reached when mediaItem or the lists are missing or sid matches no entry, so playback is
      // treated as ending after this episode.
      return true;
   }

   /**
    * Copies a saved record into the HistoryItem cached by RequestManager, adding the category and
    * the current date and time; a null record gives null.
    */
   private HistoryItem buildPlayRecord(PlayRecord record) {
      if (record == null) {
         return null;
      }

      HistoryItem item = new HistoryItem();
      item.currentEpisode = record.currentEpisode;
      item.playPosition = record.playPosition;
      item.totalTime = record.totalTime;
      item.episodeCount = record.episodeCount + "";
      item.sid = record.sid;
      item.title = record.title;
      item.category = category;

      item.currentEpisodeSid = record.currentEpisodeSid;

      item.time = TerminalHelper.getCurrentDateTime();
      return item;
   }

   public void startCountdown() {
      // Every call builds a new repeating timer firing each 1000 ms into AdCloseListener; the
      // field keeps only the newest one.
      countdownTimer = new RepeatTimer();
      countdownTimer.startRepeating(1000, new AdCloseListener(this));
   }

}
