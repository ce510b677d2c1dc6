/*
 * Connects one MoreTvPlayer to the playback screen: the buffering overlay, the load panel, the
 * seek/progress panel, the volume widget, the option menu and the definition icon. init must run
 * first, since it binds every view from rootView, wires the progress and menu listeners, creates
 * the player, starts a one-second polling timer and applies a scale mode. Playback starts in
 * prepareUrl, which hands a url to the shared UrlParserHelper; the parse result comes back to
 * onPlayerEvent, which picks a definition url, rebuilds the parallel definition lists and starts
 * the player. onEvent reacts to numeric player events, and the onKey* methods switch between
 * playing, paused-with-controls, seeking and the menu through showControls and handler messages 2
 * and 4. The empty on* methods are hooks that this code calls at fixed points.
 */
package com.quadarix.vodplay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.app.ActivityHelper;
import com.quadarix.app.PlayResult;
import com.quadarix.app.ScreenScaler;
import com.quadarix.app.TerminalHelper;
import com.quadarix.app.UploadLogger;
import com.quadarix.app.UrlParseListener;
import com.quadarix.app.UrlParserHelper;
import com.quadarix.app.UserSettings;
import com.quadarix.baseCtrl.ExitDialog;
import com.quadarix.baseView.PlayMenuView;
import com.quadarix.baseView.playcontrol.PlayProgressView;
import com.quadarix.baseView.playcontrol.VolumeControlView;
import com.quadarix.data.DetailInfo;
import com.quadarix.data.NamedValue;
import com.quadarix.data.ProgramItem;
import com.quadarix.data.RepeatTimer;
import com.quadarix.data.TimerCallback;
import com.quadarix.data.VideoState;
import com.quadarix.middleware.Core;
import com.quadarix.middleware.player2.BitrateSelector;
import com.quadarix.middleware.player2.MoreTvPlayer;
import com.quadarix.middleware.player2.PlayInfo;
import com.quadarix.middleware.player2.PlayerListener;
import com.quadarix.middleware.player2.PlayerType;
import com.quadarix.middleware.player2.PlayUrlInfo;
import com.quadarix.mv.R;
import com.quadarix.mv.TVPlayActivity;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

public class BasePlayController
{
  /**
   * Set by init. setSid, setMenuVisible, selectSource and onKeyVolumeUp treat a null context as
   * "not initialised" and do nothing. createPlayer casts it to Activity.
   */
  public Context context;
  /**
   * Created by createPlayer and set to null by releasePlayer or destroyPlayer. Most methods
   * null-check it, but setMenuVisible and showSeekProgress call it directly.
   */
  public MoreTvPlayer player;
  /**
   * The last parse result passed to onPlayerEvent, kept even when the parse failed.
   * selectDefinition reuses it to restart on another url.
   */
  protected PlayUrlInfo streamInfo;
  public int sessionFlag;
  /**
   * Set through setPlayerCallback. It gets onStart on event 112, and onRelease when exitPlayer
   * runs outside TVPlayActivity.
   */
  protected PlaybackLifecycleListener lifecycleListener;
  String logTag = "BasePlayController";
  private final String debugTag = "debug";
  public FrameLayout videoView = null;
  public View rootView = null;
  public LinearLayout bufferLayout = null;
  public TextView bufferMsg = null;
  public RelativeLayout controlPanel = null;
  public PlayProgressView progressView = null;
  public TextView totalTimeView = null;
  public VolumeControlView volumeView = null;
  public ImageView playFlag = null;
  public ImageView shadeView = null;
  /**
   * Records only whether init received a non-null rect.
   */
  protected boolean hasRect = false;

  /**
   * Hides loadLayout in findViews and is passed on every progressView.configure call.
   */
  protected boolean loadHidden = false;

  /**
   * Created on first use and shared by showError (tip mode 1) and showToast (tip mode 0).
   */
  ExitDialog messageDialog = null;

  ExitDialog tipDialog;

  public String lastUrl = "";

  /**
   * True while showControls(false, ...) has the player paused with controls or menu up. While it
   * is set, setBufferVisible will not show the overlay, and onPlayerAction resumes instead of
   * opening the menu.
   */
  public boolean controlsVisible = false;

  public boolean tempProgressShown = false;

  protected RelativeLayout loadLayout = null;
  protected TextView loadTitle = null;
  protected TextView loadMsg = null;
  protected TextView loadPrompt = null;

  protected RelativeLayout tempProgressLayout = null;
  protected ProgressBar tempProgress = null;

  /**
   * Stops moveFlagIcon from starting the restore animation twice. This class sets it but never
   * clears it.
   */
  boolean animationRunning = false;
  protected PlayMenuView menuView = null;

  private ImageView definitionIcon = null;

  private RelativeLayout controlLayout = null;
  private View playerBg = null;
  public String category = "";
  protected String subCategory;
  protected String extraInfo = "";
  public String sid = "";
  protected VideoState playInfo;
  public String displayText = "";
  /**
   * Preference code in the fixed order 0=XD, 1=HD, 2=SD, 3=ST (see getDefinitionKey and
   * parseDefinition), and -1 before any choice. It is not a position in definitionNames;
   * getDefinitionIndex converts between the two.
   */
  protected int definitionIndex = -1;

  /**
   * Milliseconds between showing the panel or a seek step and the delayed message 2.
   */
  private int controlHideDelay = 4000;

  /**
   * Parallel to definitionUrls: position i in both lists describes the same definition.
   * loadDefinitions fills them only in XD, HD, SD, ST order, so a map holding SD and HD gives
   * names [HD, SD].
   */
  protected List definitionNames = new ArrayList();
  protected List definitionUrls = new ArrayList();

  protected DetailInfo mediaItem = null;

  /**
   * Source urls. The entry at selectedIndex names the current source in the display text, and the
   * whole list goes to the menu.
   */
  protected List playUrls = new ArrayList();

  /**
   * Copy of playUrls taken each time event 112 arrives.
   */
  protected List queuedUrls = new ArrayList();

  /**
   * Supplies the playList used by selectSource and getSourceIndex and the item shown in the menu
   * for mv, hot and xiqu. The other non-live categories pass mediaItem instead.
   */
  protected DetailInfo currentMediaItem = null;
  /**
   * Stays -1 until init chooses a mode. A value set before init is kept.
   */
  public int scaleMode = -1;
  /**
   * One-shot resume position for the next successful parse. selectSource sets it only when it is
   * not already positive, and onPlayerEvent uses it and resets it to -1.
   */
  protected int seekPosition = -1;
  /**
   * Position of the current source in both playUrls and currentMediaItem.playList.
   */
  protected int selectedIndex;
  protected int fallbackIndex = 1;

  protected boolean autoStart = true;

  /**
   * Set when a parse gives no usable result and cleared by event 112.
   */
  protected boolean mediaInfoMissing = false;
  public int bufferCount = 0;

  /**
   * Together with keyReady, this decides whether releasing OK toggles the controls. False means
   * the next onKeyEnter toggles them; onPlayerAction and the menu or seek paths of onKeyDownPress
   * set it so the release does nothing.
   */
  public boolean keyHandled = true;

  protected boolean keyReady = true;

  public long startTime = 0L;
  /**
   * While true, onPlayerEvent drops parse results. release sets it and setSid clears it.
   */
  public boolean released = false;

  /**
   * Runs pollTask every 1000 ms while setPollingEnabled(true) is in effect.
   */
  protected RepeatTimer pollTimer = null;

  /**
   * Runs delayedHideTask every 500 ms. It is started by tryDelayedStart(false) when nothing has
   * played yet.
   */
  protected RepeatTimer delayTimer = null;

  /**
   * Receives what-codes 2 (sent after controlHideDelay), 3 (from event 109) and 4 (armed one
   * second after an OK press).
   */
  protected Handler handler = new PlayControlHandler(this);

  public PlayerListener playerListener = new PlayerEventAdapter(this);

  /**
   * Installed again on the UrlParserHelper singleton before every parse, so the result is
   * delivered back to this controller.
   */
  UrlParseListener managerCallback = new PlaybackEventAdapter(this);

  private TimerCallback delayedHideTask = new PanelHideListener(this);

  private TimerCallback pollTask = new ProgressUpdater(this);

  /**
   * Attached only to the restore animation in moveFlagIcon.
   */
  private Animator.AnimatorListener animationListener = new AnimationEndListener(this);

  /**
   * source comes from the first play-list entry and is left unset when the list is empty.
   */
  public ProgramItem toPlayRecord(DetailInfo media)
  {
    ProgramItem record = new ProgramItem();
    record.isHd = media.isHd;
    record.duration = media.duration;
    record.sid = media.sid;
    record.title = media.title;
    record.score = media.score;
    record.icon = media.imgUrl;
    record.episode = media.episode;
    record.episodeCount = media.episodeCount;
    record.contentType = media.type;
    record.area = media.area;
    record.year = media.year;
    // actor is filled from the media description, icon from imgUrl, and contentType from type.
    record.actor = media.description;
    if (media.playList.size() > 0) {
      record.source = ((NamedValue)media.playList.get(0)).key;
    }
    return record;
  }

  public void resetProgress()
  {
    if (this.progressView != null)
      this.progressView.reset();
  }

  /**
   * Sets the widget to the given level, then stores the widget's resulting volume in the player's
   * PlayInfo through setHeight. Nothing happens without volumeView, and the stats step is skipped
   * when there is no player or no stats object.
   */
  public void setVolumeLevel(int level)
  {
    if (this.volumeView != null) {
      this.volumeView.setVolume(level);
      if (this.player != null) {
        PlayInfo info = this.player.getStats();
        if (info != null)
          info.setHeight(this.volumeView.getCurrentVolume());
      }
    }
  }

  /**
   * Dispatches player event codes. Any code not listed is only logged. Several branches use
   * progressView or tempProgress without a null check, so init must have run first.
   */
  public void onEvent(int eventType, Bundle bundle)
  {
    UploadLogger.logInfo(this.logTag, "eventType:" + eventType);
    switch (eventType) {
    case 106:
      // Event 106 sizes the progress bar to the duration, moves it to the current position and
      // hides the buffering overlay.
      this.progressView.configure((int)this.player.getDuration(), this.loadHidden);
      this.progressView.setPosition((int)this.player.getCurrentPosition());
      setBufferVisible(false);
      break;
    case 103:
      // Event 103 counts buffering episodes in bufferCount and shows the overlay.
      this.bufferCount += 1;

      setBufferVisible(true);
      break;
    case 109:
      this.handler.sendEmptyMessage(3);
      break;
    case 110:
      // Event 110 hides and resets the progress bar, then passes PlayResult.playEnd to the
      // onPlayUrl hook.
      if (this.progressView != null) {
        this.progressView.setVisibility(View.GONE);
        this.progressView.reset();
      }
      onPlayUrl(PlayResult.playEnd);
      break;
    case 105:
      setBufferVisible(false);
      break;
    case 113:
      setBufferVisible(false);
      break;
    case 112:
      this.mediaInfoMissing = false;
      if (this.lifecycleListener != null) {
        this.lifecycleListener.onStart();
      }
      // Cleared before copying, so repeated 112 events leave one copy of playUrls, not a growing
      // list.
      this.queuedUrls.clear();
      this.queuedUrls.addAll(this.playUrls);
      break;
    case 300:
      showSkipTip(true);
      break;
    case 301:
      showSkipTip(false);
      break;
    case 400:
      if (bundle != null) {
        // preloadTime defaults to 0 when missing and is multiplied by 1000 for both bars. For
        // example, 5 sets a secondary progress of 5000 on both.
        int preload = bundle.getInt("preloadTime", 0);
        Log.i(this.logTag, "EVENT_PRE_LOADING:" + preload);
        this.progressView.setBufferProgress(preload * 1000);
        this.tempProgress.setSecondaryProgress(preload * 1000);
        int hpload = preload * 1000;
      }
      break;
    }
  }

  /**
   * Turns a url-parse outcome into playback. It is ignored after release() or when there is no
   * player.
   */
  public void onPlayerEvent(int eventType, PlayUrlInfo urlInfo, int extra)
  {
    if (this.released)
      return;
    if (this.player != null)
    {
      this.streamInfo = urlInfo;

      UploadLogger.logInfo(this.logTag, "definitionIndex:" + this.definitionIndex);
      UploadLogger.logInfo(this.logTag, "parseEventType:" + eventType);
      // Success needs both eventType 200 and a non-null urlInfo. Any other outcome marks
      // mediaInfoMissing and calls the onPlayReady hook.
      if ((urlInfo != null) && (eventType == 200)) {
        // result[0] is the chosen definition index, result[1] its url
        String[] result = BitrateSelector.chooseUrl(urlInfo.getUrlMap(), this.definitionIndex);

        // Saved so later parses and the menu prefer the same definition.
        this.definitionIndex = Integer.parseInt(result[0]);
        UploadLogger.logInfo(this.logTag, "definitionIndex1:" + this.definitionIndex);
        String url = result[1];

        setBufferVisible(true);

        // Run before starting the player so the overlay text already carries the definition label.
        loadDefinitions(url, urlInfo);

        UploadLogger.logInfo(this.logTag, "setPlayurl before ->url:" + url);
        // Example: a source switch at 90000 ms leaves seekPosition 90000, so playback starts at
        // 90000 and the value returns to -1. Otherwise the url plays from 0.
        if (this.seekPosition > 0) {
          startPlayback(url, urlInfo, this.seekPosition);
          this.seekPosition = -1;
        } else {
          playUrl(url, urlInfo);
        }
        // Applied after every new url is set.
        this.player.setLoadTimeouts(10000L, 20000L);
        UploadLogger.logInfo(this.logTag, "setPlayurl after");
      } else {
        this.mediaInfoMissing = true;
        UploadLogger.logInfo(this.logTag, "mediaInfo is null");
        onPlayReady();
      }
    }
  }

  /**
   * Maps a menu scale to a player display mode: 0→0, 1→5, 3→3, and 2 or any other value →2. This
   * is the inverse of getVideoScale. For scale 3 the mode stays 3, because the empty case 2 below
   * changes nothing.
   */
  public void changeScale(int scale, boolean immediate)
  {
    if (this.player != null) {
      UploadLogger.logInfo(this.logTag, "changeScale：" + scale);
      int displayMode = 2;
      switch (scale) {
      case 0:
        displayMode = 0; break;
      case 1:
        displayMode = 5; break;
      case 3:
        displayMode = 3;
      case 2:
      }
      this.player.setDisplayMode(displayMode, immediate);
    }
  }

  public void seekTo(long time)
  {
    if (this.player != null) {
      UploadLogger.logInfo(this.logTag, "seekTime:" + time);
      this.player.seekTo(time);
    }
  }

  public void init(Context context, View rootView, VideoState playInfo, Rect rect, boolean isHideLoadLayout)
  {
    if (rect == null)
      this.hasRect = false;
    else {
      this.hasRect = true;
    }
    // These fields are assigned before findViews because findViews reads loadHidden.
    this.loadHidden = isHideLoadLayout;
    this.context = context;
    this.rootView = rootView;
    this.playInfo = playInfo;
    // category comes from the title, subCategory from imageUrl and extraInfo from type. category
    // drives the per-category branches throughout this class.
    this.category = playInfo.title;
    this.subCategory = playInfo.imageUrl;
    this.extraInfo = playInfo.type;
    this.sid = playInfo.sid;

    // findViews must come first: initListeners needs progressView and menuView, and createPlayer
    // needs videoView.
    findViews();
    initListeners();

    createPlayer(rect);

    setPollingEnabled(true);

    resetProgress();

    // hot, mv, xiqu and live are forced to scale 2. Other categories use the user's saved
    // proportion. The result is applied at once.
    if (this.scaleMode == -1) {
      if (("hot".equals(this.category)) || ("mv".equals(this.category)) || ("xiqu".equals(this.category)) || ("live".equals(this.category)))
      {
        this.scaleMode = 2;
      }
      else {
        this.scaleMode = UserSettings.getInstance().getVideoProportion();
      }
    }
    changeScale(this.scaleMode, true);
  }

  /**
   * The old player is destroyed first, so only one exists at a time. context must be an Activity,
   * or the cast fails.
   */
  public void createPlayer(Rect viewRect)
  {
    releasePlayer();
    this.player = Core.creatMoreTVPlayer(PlayerType.INSTANCE_SYS, (Activity)this.context, this.videoView, this.playerListener, viewRect);
  }

  public void setControlLayoutParams(RelativeLayout.LayoutParams param)
  {
    // A width of -1 (MATCH_PARENT) paints playerBg with the normal item colour. Any fixed width
    // removes the background.
    if (param.width == -1) {
      if (this.context != null)
        this.playerBg.setBackgroundColor(this.context.getResources().getColor(R.color.key_pop_item_normal));
    }
    else {
      this.playerBg.setBackgroundDrawable(null);
    }
    this.controlLayout.setLayoutParams(param);
  }

  public void setPlayerCallback(PlaybackLifecycleListener callback)
  {
    this.lifecycleListener = callback;
  }

  /**
   * Clears the released flag so parse results are handled again, and empties the url and
   * definition lists for the new sid.
   */
  public void setSid(String sid)
  {
    this.released = false;
    if (this.context != null) {
      // Returns to the first source, stops playback, and through showControls(true, false) hides
      // the panels and calls play.
      this.selectedIndex = 0;

      pausePlayer();

      showControls(true, false);

      this.playUrls.clear();
      this.definitionUrls.clear();
      this.definitionNames.clear();

      this.sid = sid;
      if ((this.playUrls != null) && (!this.playUrls.isEmpty()) && (!"live".equals(this.category))) {
        String temp = TerminalHelper.getSourceDisplayName((String)this.playUrls.get(this.selectedIndex));
        if (this.definitionNames.isEmpty()) {
          this.displayText = temp;
        } else {
          this.displayText = (temp + "<small>【" + getDefinitionLabel(this.definitionIndex) + "】</small>");
        }

        this.bufferMsg.setText(Html.fromHtml(this.displayText));
        this.loadMsg.setText(Html.fromHtml(this.displayText));
        if (("hot".equals(this.category)) || ("mv".equals(this.category)) || ("xiqu".equals(this.category)) || ("movie".equals(this.category)))
        {
          this.sid = "";
        }
      }
      // With true, tryDelayedStart returns at once without starting the delay timer.
      tryDelayedStart(true);

      resetProgress();
    }
  }

  /**
   * Rebuilds the parallel definition lists from the keys present in the url map, then refreshes
   * the overlay text.
   */
  public void loadDefinitions(String url, PlayUrlInfo info)
  {
    this.definitionNames.clear();
    this.definitionUrls.clear();
    if (info.getUrlMap().containsKey("XD")) {
      UploadLogger.logInfo(this.logTag, "添加清晰度：XD");
      this.definitionNames.add("XD");
      this.definitionUrls.add((String)info.getUrlMap().get("XD"));
    }
    if (info.getUrlMap().containsKey("HD")) {
      UploadLogger.logInfo(this.logTag, "添加清晰度：HD");
      this.definitionNames.add("HD");
      this.definitionUrls.add((String)info.getUrlMap().get("HD"));
    }
    if (info.getUrlMap().containsKey("SD")) {
      UploadLogger.logInfo(this.logTag, "添加清晰度：SD");
      this.definitionNames.add("SD");
      this.definitionUrls.add((String)info.getUrlMap().get("SD"));
    }
    if (info.getUrlMap().containsKey("ST")) {
      UploadLogger.logInfo(this.logTag, "添加清晰度：ST");
      this.definitionNames.add("ST");
      this.definitionUrls.add((String)info.getUrlMap().get("ST"));
    }

    // For non-live content, the text is the source name plus the definition label in small HTML.
    // For example, definitionIndex 1 gives the name followed by <small>【超清】</small>. If playUrls
    // is empty, the previous displayText is shown again.
    if (!"live".equals(this.category)) {
      if (!this.playUrls.isEmpty()) {
        String temp = TerminalHelper.getSourceDisplayName((String)this.playUrls.get(this.selectedIndex));
        if (this.definitionNames.isEmpty()) {
          this.displayText = temp;
        } else {
          this.displayText = (temp + "<small>【" + getDefinitionLabel(this.definitionIndex) + "】</small>");
        }
      }

      this.bufferMsg.setText(Html.fromHtml(this.displayText));
      if (this.loadMsg != null)
        this.loadMsg.setText(Html.fromHtml(this.displayText));
    }
  }

  /**
   * Stops the current stream, then loads url starting at seekTime. playUrl does the same from 0.
   */
  public void startPlayback(String url, PlayUrlInfo info, long seekTime)
  {
    if (this.player != null) {
      pausePlayer();
      this.player.setPlayUrl(url, info, seekTime);
    }
  }

  /**
   * Moves the volume one step up or down, then copies the new level into the player stats, as
   * setVolumeLevel does.
   */
  public void setVolumeOn(boolean isUp)
  {
    if (this.volumeView != null) {
      if (isUp)
        this.volumeView.setVolume(true);
      else {
        this.volumeView.setVolume(false);
      }
      if (this.player != null) {
        PlayInfo info = this.player.getStats();
        if (info != null)
          info.setHeight(this.volumeView.getCurrentVolume());
      }
    }
  }

  /**
   * With fore true, hides the shade, flag, progress and panel and resumes playback. With fore
   * false, pauses; when dealTime is also true, it first fills and shows the panel. Any pending
   * message 2 is cancelled in both cases.
   */
  public void showControls(boolean fore, boolean dealTime)
  {
    if (this.player != null) {
      this.handler.removeMessages(2);
      if (fore) {
        moveFlagIcon(false);

        this.controlsVisible = false;

        if (this.shadeView != null) {
          this.shadeView.setVisibility(View.GONE);
        }

        if (this.playFlag != null) {
          this.playFlag.setVisibility(View.GONE);
        }

        this.progressView.setVisibility(View.GONE);
        this.controlPanel.setVisibility(View.GONE);

        if (!isPlaying()) {
          this.player.play();
        }
      } else {
        this.controlsVisible = true;
        if (dealTime) {
          // When no position or duration is known yet, it returns here with controlsVisible
          // already true but without pausing.
          if ((getCurrentTime() <= 0L) || (getTotalTime() <= 0L)) {
            return;
          }

          this.progressView.configure((int)getTotalTime(), this.loadHidden);
          this.progressView.setPosition((int)getCurrentTime());
          this.progressView.setVisibility(View.VISIBLE);

          Message msg = new Message();
          msg.what = 2;
          // Schedules message 2 controlHideDelay ms (4000 by default) after the panel is shown.
          this.handler.sendMessageDelayed(msg, this.controlHideDelay);

          setBufferVisible(false);
          if (this.totalTimeView != null) {
            this.totalTimeView.setText(this.progressView.formatTime((int)this.player.getDuration()));
          }

          if (this.playFlag != null) {
            this.playFlag.setBackgroundResource(R.drawable.play_control_pause);
          }
          UploadLogger.logInfo(this.logTag, "currentTime:" + this.player.getCurrentPosition() + " totalTime:" + this.player.getDuration());

          if (this.shadeView != null) {
            this.shadeView.setVisibility(View.VISIBLE);
          }

          if (this.playFlag != null) {
            this.playFlag.setVisibility(View.VISIBLE);
          }

          this.controlPanel.setVisibility(View.VISIBLE);
        }

        // Reached with dealTime false from the menu path, so the player is paused without showing
        // the panel.
        if (isPlaying())
          this.player.pause();
      }
    }
  }

  /**
   * An open menu takes the key. Otherwise it steps the seek backward, but only once both position
   * and duration are positive. It returns false so the caller can handle the key when neither
   * applies.
   */
  public boolean onKeyLeft(KeyEvent event)
  {
    if (this.menuView.getVisibility() == View.VISIBLE)
    {
      this.menuView.dispatchKeyEvent(event);
    }
    else if ((getCurrentTime() > 0L) && (getTotalTime() > 0L))
    {
      this.progressView.configure((int)getTotalTime(), this.loadHidden);
      showSeekProgress(false);
    } else {
      return false;
    }
    return true;
  }

  /**
   * Display label for a definition code. Any code outside 0 to 2, including -1, gets the last
   * label.
   */
  public String getDefinitionLabel(int index) {
    if (index == 0)
      return "蓝光";
    if (index == 1)
      return "超清";
    if (index == 2) {
      return "高清";
    }
    return "标清";
  }

  /**
   * Stops and destroys the player and clears the field. It does nothing when there is no player.
   */
  public void releasePlayer()
  {
    if (this.player != null) {
      pausePlayer();
      this.player.destroy();
      this.player = null;
    }
  }

  /**
   * The listener is set before parsing so the result reaches onPlayerEvent's path through
   * managerCallback.
   */
  public void prepareUrl(String url)
  {
    UrlParserHelper.getInstance().setListener(this.managerCallback);

    UrlParserHelper.getInstance().parseUrl(url);
  }

  public void playUrl(String url, PlayUrlInfo info)
  {
    if (this.player != null) {
      pausePlayer();
      this.player.setPlayUrl(url, info, 0L);
    }
  }

  /**
   * Showing is skipped while the controls are up. The text is displayText followed by the current
   * download speed in a light colour. Hiding always applies.
   */
  public void setBufferVisible(boolean visible)
  {
    if (visible) {
      if (!this.controlsVisible) {
        String msg = this.displayText + " <font color='#efefef'>" + getDownloadSpeed() + "</font>";
        this.bufferMsg.setText(Html.fromHtml(msg));
        this.bufferLayout.setVisibility(View.VISIBLE);
      }
    }
    else
      this.bufferLayout.setVisibility(View.GONE);
  }

  /**
   * Same as onKeyLeft, but it steps the seek forward.
   */
  public boolean onKeyRight(KeyEvent event)
  {
    if (this.menuView.getVisibility() == View.VISIBLE)
    {
      this.menuView.dispatchKeyEvent(event);
    }
    else if ((getCurrentTime() > 0L) && (getTotalTime() > 0L))
    {
      this.progressView.configure((int)getTotalTime(), this.loadHidden);
      showSeekProgress(true);
    } else {
      return false;
    }
    return true;
  }

  /**
   * Inverse of parseDefinition for 0 to 3. Any other code, including -1, maps to ST.
   */
  public String getDefinitionKey(int definitionIndex)
  {
    if (definitionIndex == 0)
      return "XD";
    if (definitionIndex == 1)
      return "HD";
    if (definitionIndex == 2) {
      return "SD";
    }
    return "ST";
  }

  /**
   * Does nothing here. onPlayerEvent calls it when a parse gives no usable url map.
   */
  public void onPlayReady()
  {
  }

  /**
   * Does nothing here. onEvent calls it with PlayResult.playEnd on event 110.
   */
  public void onPlayUrl(String lastUrl)
  {
  }

  /**
   * Needs init to have run, and either live content or a currentMediaItem. The mv branch can
   * therefore use currentMediaItem without a null check.
   */
  public void setMenuVisible(boolean visible)
  {
    if (this.context != null)
      if (("live".equals(this.category)) || (this.currentMediaItem != null)) {
        if (visible) {
          if ("mv".equals(this.category))
          {
            // For mv, the last showMenu flag is whether the item is collected. hot and xiqu pass
            // false, live passes no definitions and no item, and the other categories use
            // mediaItem.
            UploadLogger.logInfo(this.logTag, "sid:" + this.currentMediaItem.sid + "MVIsCollected" + UserSettings.getInstance().isCollected(this.currentMediaItem.sid));

            if (UserSettings.getInstance().isCollected(this.currentMediaItem.sid)) {
              this.menuView.showMenu(this.playUrls, this.definitionNames, this.sid, this.currentMediaItem, true, true);
            }
            else {
              this.menuView.showMenu(this.playUrls, this.definitionNames, this.sid, this.currentMediaItem, true, false);
            }

          }
          else if (("hot".equals(this.category)) || ("xiqu".equals(this.category)))
          {
            this.menuView.showMenu(this.playUrls, this.definitionNames, this.sid, this.currentMediaItem, true, false);
          } else if ("live".equals(this.category)) {
            this.menuView.showMenu(this.playUrls, null, this.sid, null, true, true);
          }
          else {
            this.menuView.showMenu(this.playUrls, this.definitionNames, this.sid, this.mediaItem, true, false);
          }

          // Menu items 1, 4, 5 and 6 are set to the source position, the definition's position in
          // definitionNames, the current scale, and 0 or 1 for the player type. player must not be
          // null here.
          this.menuView.updateMenuItem(1, this.selectedIndex);
          this.menuView.updateMenuItem(4, getDefinitionIndex(this.definitionIndex));
          this.menuView.updateMenuItem(5, getVideoScale());
          if (PlayerType.INSTANCE_SYS == this.player.getPlayerType())
            this.menuView.updateMenuItem(6, 0);
          else {
            this.menuView.updateMenuItem(6, 1);
          }
          showControls(false, false);

          this.menuView.setVisibility(View.VISIBLE);
        } else {
          showControls(true, false);
          this.menuView.setVisibility(View.GONE);
        }
      }
  }

  /**
   * Returns true before init, so the key is consumed. Otherwise an open menu takes the key; device
   * type 1 on non-live content changes volume; anything else returns false.
   */
  public boolean onKeyVolumeUp(KeyEvent event)
  {
    if (this.context != null) {
      if (this.menuView.getVisibility() == View.VISIBLE)
      {
        this.menuView.dispatchKeyEvent(event);
      }
      else if ((TerminalHelper.getDeviceType() == 1) && (!"live".equals(this.category)))
      {
        setVolumeOn(true);
      }
      else {
        return false;
      }
      return true;
    }
    return true;
  }

  /**
   * Converts definitionIndex into a position in definitionNames. Example: names [HD, SD] with code
   * 2 give "SD" and so position 1. A code with no match gives 0.
   */
  public int getDefinitionIndex(int index) {
    String tag = getDefinitionKey(index);
    for (int i = 0; i < this.definitionNames.size(); i++) {
      String cur = (String)this.definitionNames.get(i);
      if (cur.equals(tag)) {
        return i;
      }
    }
    return 0;
  }

  /**
   * A null or empty message is replaced with the default failure text. The dialog is created once
   * and gets a new select listener on each call.
   */
  public void showError(String error)
  {
    UploadLogger.logInfo(this.logTag, "error exit");
    if (this.messageDialog == null) {
      this.messageDialog = new ExitDialog(this.context);
    }
    if ((error != null) && (error.length() > 0))
      this.messageDialog.showTip(error, 1);
    else {
      this.messageDialog.showTip("抱歉！播放失败，请稍后再试。", 1);
    }
    this.messageDialog.setOnSelectListener(new ModeSwitchListener(this));
    this.messageDialog.show();
  }

  /**
   * Does nothing here.
   */
  public void onPrepared(boolean result)
  {
  }

  public boolean isPlaying()
  {
    if (this.player != null) {
      return this.player.isPlaying();
    }
    return false;
  }

  /**
   * Same as onKeyVolumeUp, but it steps down and needs no prior init check.
   */
  public boolean onKeyVolumeDown(KeyEvent event)
  {
    if (this.menuView.getVisibility() == View.VISIBLE)
    {
      this.menuView.dispatchKeyEvent(event);
    }
    else if ((TerminalHelper.getDeviceType() == 1) && (!"live".equals(this.category)))
    {
      setVolumeOn(false);
    }
    else {
      return false;
    }
    return true;
  }

  /**
   * Case-insensitive lookup of a definition name: XD→0, HD→1, SD→2, ST→3, anything else →-1.
   * definition must not be null, because toUpperCase is called on it.
   */
  public int parseDefinition(String definition) {
    if ("XD".equals(definition.toUpperCase()))
      return 0;
    if ("HD".equals(definition.toUpperCase()))
      return 1;
    if ("SD".equals(definition.toUpperCase()))
      return 2;
    if ("ST".equals(definition.toUpperCase())) {
      return 3;
    }
    return -1;
  }

  public String getDownloadSpeed() {
    if (this.player != null) {
      return this.player.getDownloadSpeed();
    }
    return "";
  }

  /**
   * index is a position in definitionNames. Example: names [HD, SD] while playing HD; picking 1
   * finds "SD", sets code 2, updates the icon and restarts definitionUrls[1] at the current
   * position with the saved streamInfo. Picking the current definition does nothing.
   */
  public void selectDefinition(int index)
  {
    String definitionName = (String)this.definitionNames.get(index);

    if (!definitionName.equals(getDefinitionKey(this.definitionIndex))) {
      this.definitionIndex = parseDefinition(definitionName);
      UploadLogger.logInfo(this.logTag, "definitionIndex2:" + this.definitionIndex);

      updateDefinitionIcon();
      showControls(true, false);

      setBufferVisible(true);
      String targetUrl = (String)this.definitionUrls.get(index);
      // The position is read before pausePlayer stops the stream.
      long startTime = getCurrentTime();

      pausePlayer();

      startPlayback(targetUrl, this.streamInfo, startTime);
    }
  }

  /**
   * Enabling reuses an existing timer and restarts its 1000 ms schedule. Disabling stops it and
   * drops the reference.
   */
  public void setPollingEnabled(boolean enable)
  {
    if (enable) {
      if (this.pollTimer == null) {
        this.pollTimer = new RepeatTimer();
      }
      this.pollTimer.startRepeating(1000, this.pollTask);
    } else if (this.pollTimer != null) {
      this.pollTimer.stop();
      this.pollTimer = null;
    }
  }

  /**
   * Always consumes the key. Otherwise it arms message 4 for one second later, which onKeyEnter
   * cancels if OK is released first. keyHandled is cleared only when keyReady, so after
   * onPlayerAction the release does not toggle the controls.
   */
  public boolean onKeyDownPress(KeyEvent event)
  {
    if (this.menuView.getVisibility() == View.VISIBLE) {
      this.menuView.dispatchKeyEvent(event);
      this.keyHandled = true;
    } else if ((this.progressView.getVisibility() == View.VISIBLE) && (this.progressView.seekTarget != null)) {
      this.progressView.hideImmediately();
      this.keyHandled = true;
    } else {
      if (this.keyReady) {
        this.keyHandled = false;
      }
      Message msg = new Message();
      msg.what = 4;
      this.handler.sendMessageDelayed(msg, 1000L);
    }
    return true;
  }

  public long getCurrentTime()
  {
    if (this.player != null) {
      return this.player.getCurrentPosition();
    }
    return 0L;
  }

  /**
   * Does nothing for the current index, before init, or without a player. index is a position in
   * currentMediaItem.playList.
   */
  public void selectSource(int index)
  {
    if ((index != this.selectedIndex) && (this.context != null) && (this.player != null))
    {
      this.selectedIndex = index;
      String curUrl = ((NamedValue)this.currentMediaItem.playList.get(index)).value;
      // An earlier, still unused position is kept, so rapid switches resume from the first one.
      // Example: at 120000 ms this stores 120000 for onPlayerEvent.
      if (this.seekPosition <= 0) {
        this.seekPosition = ((int)getCurrentTime());
      }
      showControls(true, false);

      setBufferVisible(true);
      // Playback only starts again once the parse result arrives.
      prepareUrl(curUrl);
      onSourceChanged(((NamedValue)this.currentMediaItem.playList.get(index)).key);
    }
  }

  /**
   * Inside TVPlayActivity it calls onBeforeExit, stops polling, calls onStart, releases the player
   * and finishes the activity. Elsewhere it only tells the listener to release.
   */
  public void exitPlayer(String reason)
  {
    if ((this.context instanceof TVPlayActivity)) {
      onBeforeExit(reason);
      setPollingEnabled(false);
      onStart();
      releasePlayer();
      ActivityHelper.getInstance().finishActivity((TVPlayActivity)this.context);
    }
    else if (this.lifecycleListener != null) {
      this.lifecycleListener.onRelease();
    }
  }

  /**
   * Works like setPollingEnabled, but with a 500 ms period and delayedHideTask.
   */
  public void setDelayedHide(boolean enable)
  {
    if (enable) {
      if (this.delayTimer == null) {
        this.delayTimer = new RepeatTimer();
      }
      this.delayTimer.startRepeating(500, this.delayedHideTask);
    } else if (this.delayTimer != null) {
      this.delayTimer.stop();
      this.delayTimer = null;
    }
  }

  public boolean onKeyEnter(KeyEvent event)
  {
    // Releasing the key cancels message 4, so a short press never reaches the long-press action.
    this.handler.removeMessages(4);
    // 66 = KEYCODE_ENTER, 23 = KEYCODE_DPAD_CENTER
    if ((event.getKeyCode() == 66) || (event.getKeyCode() == 23)) {
      this.keyReady = true;
      // While playing it pauses and shows the panel; otherwise it resumes and hides the panel. It
      // always returns true.
      if (!this.keyHandled) {
        if (isPlaying())
          showControls(false, true);
        else {
          showControls(true, true);
        }
      }
    }
    return true;
  }

  public long getTotalTime() {
    if (this.player != null) {
      return this.player.getDuration();
    }
    return 0L;
  }

  /**
   * Does nothing here. exitPlayer calls it first with the exit reason.
   */
  public void onBeforeExit(String reason) {
  }

  /**
   * Shows the seek UI and moves the pending seek one step forward or backward. A press while the
   * controls are up restores the play flag and restarts the auto-hide.
   */
  public void showSeekProgress(boolean forward)
  {
    setBufferVisible(false);
    this.handler.removeMessages(2);
    if (this.controlsVisible) {
      moveFlagIcon(false);
      Message msg = new Message();
      msg.what = 2;
      this.handler.sendMessageDelayed(msg, this.controlHideDelay);
    }
    this.progressView.setVisibility(View.VISIBLE);
    if (forward)
      this.playFlag.setBackgroundResource(R.drawable.play_control_speed);
    else {
      this.playFlag.setBackgroundResource(R.drawable.play_control_reverse);
    }
    // The first seek press fills the total time and position and shows the panel.
    if (this.controlPanel.getVisibility() != View.VISIBLE) {
      if (this.totalTimeView != null) {
        this.totalTimeView.setText(this.progressView.formatTime((int)this.player.getDuration()));
      }
      this.progressView.setPosition((int)getCurrentTime());
      this.progressView.setVisibility(View.VISIBLE);
      this.controlPanel.setVisibility(View.VISIBLE);
      this.playFlag.setVisibility(View.VISIBLE);
    }
    // The bar is sized only when it has no duration yet.
    if (this.progressView.duration <= 0) {
      this.progressView.configure((int)getTotalTime(), this.loadHidden);
    }
    if (forward)
      this.progressView.setSeekTime(1);
    else
      this.progressView.setSeekTime(0);
  }

  /**
   * Back is handled in this order: cancel a pending seek, close the menu, resume from paused
   * controls. Otherwise it returns false so the caller handles it.
   */
  public boolean onKeyBack(KeyEvent event)
  {
    this.keyReady = true;
    UploadLogger.logInfo("debug", "keyBack:BasePlayController = " + event.getKeyCode());
    if ((this.progressView.getVisibility() == View.VISIBLE) && (this.progressView.seekTarget != null)) {
      this.progressView.hideImmediately();
      return true;
    }
    UploadLogger.logInfo("debug", "keyBack:BasePlayController:menuview.getVisibility() = " + this.menuView.getVisibility());

    if (this.menuView.getVisibility() == View.VISIBLE) {
      this.menuView.setVisibility(View.GONE);
      UploadLogger.logInfo("debug", "keyBack:BasePlayController:menuview.getVisibility() = " + this.menuView.getVisibility());

      showControls(true, false);
      return true;
    }

    if ((this.controlsVisible) && (this.playFlag.getVisibility() == View.VISIBLE)) {
      showControls(true, true);
      return true;
    }

    return false;
  }

  /**
   * Stops playback and blocks later parse results until setSid.
   */
  public void release() {
    pausePlayer();
    this.released = true;
  }

  /**
   * Does nothing here. selectSource calls it with the new source's key.
   */
  public void onSourceChanged(String sourceKey)
  {
  }

  /**
   * Toggles the menu only while the control panel is hidden. It always returns false.
   */
  public boolean onKeyMenu(KeyEvent event)
  {
    this.keyReady = true;
    UploadLogger.logInfo("debug", "keyMenu:BasePlayController = " + event.getKeyCode());
    UploadLogger.logInfo("debug", "keyMenu:BasePlayController:menuview.getVisibility() = " + this.menuView.getVisibility());

    if (this.controlPanel.getVisibility() != View.VISIBLE) {
      if (this.menuView.getVisibility() != View.VISIBLE) {
        setMenuVisible(true);
      } else {
        setMenuVisible(false);
      }

      UploadLogger.logInfo("debug", "keyMenu:BasePlayController:menuview.getVisibility() = " + this.menuView.getVisibility());
    }
    return false;
  }

  /**
   * Returns false, and starts the 500 ms delay timer, only when success is false and nothing has
   * played. Every other case returns true.
   */
  public boolean tryDelayedStart(boolean success) {
    if ((!success) && (getCurrentTime() <= 0L)) {
      setDelayedHide(true);
      return false;
    }
    return true;
  }

  /**
   * Position of sourceCode in currentMediaItem.playList. Returns 0 when there is no item or no
   * match, so an unknown code selects the first source.
   */
  public int getSourceIndex(String sourceCode)
  {
    if (this.currentMediaItem != null) {
      for (int i = 0; i < this.currentMediaItem.playList.size(); i++) {
        if (((NamedValue)this.currentMediaItem.playList.get(i)).key.equals(sourceCode))
          return i;
      }
    }
    return 0;
  }

  /**
   * Calls stop on the player, not pause, so every method that goes through here stops the stream.
   */
  public void pausePlayer()
  {
    if (this.player != null)
      this.player.stop();
  }

  /**
   * Runs only when context, shadeView and playFlag exist, and either the category is not hot, mv
   * or xiqu, or subCategory is empty.
   */
  public void moveFlagIcon(boolean shrink)
  {
    if ((this.context != null) && (this.shadeView != null) && (this.playFlag != null) && ((!this.category.equals("hot")) && (!this.category.equals("mv"))
        && (!this.category.equals("xiqu")) || (this.subCategory == null) || (this.subCategory.length() == 0))) {
      this.playFlag.bringToFront();
      // shrink true animates the flag into the corner over 500 ms and swaps the panel for the
      // small progress bar. shrink false reverses this, unless a restore is already marked as
      // running.
      if (shrink) {
        this.tempProgressShown = true;
        // shrink the play flag into the corner while the small progress bar is shown
        ViewPropertyAnimator.animate(this.playFlag).translationXBy(0.0F).translationX(ScreenScaler.scaleByRatio(577)).translationYBy(0.0F)
            .translationY(ScreenScaler.scaleByRatio(303)).scaleXBy(1.0F).scaleX(0.47619048F).scaleYBy(1.0F).scaleY(0.47619048F)
            .setDuration(500L);
        this.shadeView.setVisibility(View.GONE);
        this.controlPanel.setVisibility(View.GONE);
        this.tempProgressLayout.setVisibility(View.VISIBLE);
      } else {
        this.tempProgressShown = false;
        if (!this.animationRunning) {
          this.animationRunning = true;
          ViewPropertyAnimator.animate(this.playFlag).translationXBy(ScreenScaler.scaleByRatio(577)).translationX(0.0F)
              .translationYBy(ScreenScaler.scaleByRatio(303)).translationY(0.0F).scaleXBy(0.47619048F).scaleX(1.0F)
              .scaleYBy(0.47619048F).scaleY(1.0F).setDuration(500L).setListener(this.animationListener);
          this.shadeView.setVisibility(View.VISIBLE);
          this.controlPanel.setVisibility(View.VISIBLE);
          this.tempProgressLayout.setVisibility(View.GONE);
        }
      }
    }
  }

  /**
   * Returns false: no custom key is handled here.
   */
  public boolean onKeyCustom(KeyEvent e)
  {
    return false;
  }

  /**
   * Unlike releasePlayer, it stops the player only when it is playing, and it clears the field
   * even when the player was already null.
   */
  public void destroyPlayer() {
    if (this.player != null) {
      if (this.player.isPlaying()) {
        pausePlayer();
      }
      this.player.destroy();
    }
    this.player = null;
  }

  public void showToast(String tip)
  {
    if (this.messageDialog == null) {
      this.messageDialog = new ExitDialog(this.context);
    }
    this.messageDialog.showTip(tip, 0);
    this.messageDialog.show();
  }

  /**
   * true shows the skip_title string and false shows skip_tail, both as a toast.
   */
  public void showSkipTip(boolean isTitle) {
    if (isTitle)
      showToast(this.context.getString(R.string.skip_title));
    else
      showToast(this.context.getString(R.string.skip_tail));
  }

  /**
   * Maps getDisplayMode: 0→0, 5→1, 3→3, anything else →2.
   */
  public int getVideoScale()
  {
    if (this.player != null) {
      switch (this.player.getDisplayMode()) {
      case 0:
        return 0;
      case 5:
        return 1;
      case 3:
        return 3;
      case 2:
      }
      return 2;
    }

    // Without a player the scale is reported as 0.
    return 0;
  }

  /**
   * Does nothing here. exitPlayer calls it after polling stops and before the player is released.
   */
  public void onStart()
  {
  }

  /**
   * Runs once per press until onKeyEnter, onKeyBack or onKeyMenu sets keyReady again. It sets
   * keyHandled so the release of OK does not also toggle. With controls hidden it opens the menu;
   * otherwise it resumes.
   */
  public void onPlayerAction()
  {
    if (this.keyReady) {
      this.keyHandled = true;
      this.keyReady = false;

      if (!this.controlsVisible) {
        setMenuVisible(true);
      }
      else
        showControls(true, false);
    }
  }

  /**
   * Needs progressView and menuView from findViews.
   */
  public void initListeners()
  {
    this.progressView.setListener(new PlayControlAdapter(this));

    this.menuView.setOnMenuClick(new MenuSelectListener(this));
  }

  /**
   * Codes 0 to 3 pick the matching icon. -1 or any other code leaves the icon unchanged.
   */
  public void updateDefinitionIcon() {
    if (this.definitionIcon != null)
      switch (this.definitionIndex) {
      case 0:
        this.definitionIcon.setBackgroundResource(R.drawable.play_control_definition_xd);
        break;
      case 1:
        this.definitionIcon.setBackgroundResource(R.drawable.play_control_definition_hd);
        break;
      case 2:
        this.definitionIcon.setBackgroundResource(R.drawable.play_control_definition_sd);
        break;
      case 3:
        this.definitionIcon.setBackgroundResource(R.drawable.play_control_definition_st);
      }
  }

  /**
   * Does nothing here.
   */
  public void onResume()
  {
  }

  /**
   * Binds every view from rootView, and hides loadLayout at once when loadHidden is set. The
   * methods that dereference progressView, menuView, bufferMsg or controlPanel without a check
   * depend on these ids being present.
   */
  public void findViews()
  {
    this.loadLayout = ((RelativeLayout)this.rootView.findViewById(R.id.layout_play_load));
    if (this.loadHidden) {
      this.loadLayout.setVisibility(View.GONE);
    }
    this.loadTitle = ((TextView)this.rootView.findViewById(R.id.tv_play_load_title));
    this.loadMsg = ((TextView)this.rootView.findViewById(R.id.tv_play_load_msg));
    this.loadPrompt = ((TextView)this.rootView.findViewById(R.id.tv_play_load_prompt));

    this.videoView = ((FrameLayout)this.rootView.findViewById(R.id.videoview));

    this.bufferLayout = ((LinearLayout)this.rootView.findViewById(R.id.layout_buffer));

    this.bufferMsg = ((TextView)this.rootView.findViewById(R.id.tv_load_msg));
    this.controlPanel = ((RelativeLayout)this.rootView.findViewById(R.id.layout_play_control));

    this.progressView = ((PlayProgressView)this.rootView.findViewById(R.id.ppv));

    this.totalTimeView = ((TextView)this.rootView.findViewById(R.id.tv_totaltime));

    this.volumeView = ((VolumeControlView)this.rootView.findViewById(R.id.vcv));

    this.playFlag = ((ImageView)this.rootView.findViewById(R.id.iv_play_flag));

    this.shadeView = ((ImageView)this.rootView.findViewById(R.id.iv_shade));

    this.tempProgressLayout = ((RelativeLayout)this.rootView.findViewById(R.id.layout_temp_progress));
    this.tempProgress = ((ProgressBar)this.rootView.findViewById(R.id.pb_temp_progress));
    this.menuView = ((PlayMenuView)this.rootView.findViewById(R.id.menuview));

    this.definitionIcon = ((ImageView)this.rootView.findViewById(R.id.iv_definition));
    this.controlLayout = ((RelativeLayout)this.rootView.findViewById(R.id.layout_controlview));

    this.playerBg = this.rootView.findViewById(R.id.playerbg);
  }
}
