/*
 * Drives a TV-style screen for one category: a horizontal tag strip across the top, and below it a
 * content area whose panel depends on the selected tag's templateCode (collection list, singer
 * grid, subject posters, a random MV station player, short-video tiles, an about panel, or the
 * shared poster wall). onCreate builds the views and either loads the tags from cached site info
 * or asks RequestManager for them, and loadTagList picks the first tag that stays on this screen
 * and calls resetPage. resetPage hides every panel that does not belong to the tag, then shows or
 * lazily creates the one that does and issues its page request. The currentPage field routes
 * D-pad, Enter, Back and Menu keys to whichever view holds focus, and Down moves focus from the
 * tags into the panel once it has data, while result callbacks and handler messages are separate
 * listener objects that hold this activity and work on its package-visible fields.
 */
package com.quadarix.mv;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.app.ActivityHelper;
import com.quadarix.app.NetworkReceiver;
import com.quadarix.app.RequestManager;
import com.quadarix.app.ResultCallback2;
import com.quadarix.app.ScreenScaler;
import com.quadarix.app.TerminalHelper;
import com.quadarix.app.UploadLogger;
import com.quadarix.app.UserSettings;
import com.quadarix.baseCtrl.ExitDialog;
import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.baseCtrl.PositionSelectListener;
import com.quadarix.baseView.BaseActivity;
import com.quadarix.baseView.HorizontalTagImageListView;
import com.quadarix.baseView.ItemActionListener;
import com.quadarix.baseView.ItemSelectListener;
import com.quadarix.baseView.ListPosterLayoutView;
import com.quadarix.baseView.TagActionListener;
import com.quadarix.baseView.mv.CollectCustomListener;
import com.quadarix.baseView.mv.CollectListView;
import com.quadarix.baseView.mv.ListPosterLayoutViewSinger;
import com.quadarix.baseView.mv.MvActionListener;
import com.quadarix.baseView.mv.MvItemListener;
import com.quadarix.baseView.mv.MvPopListener;
import com.quadarix.baseView.mv.MvPopView;
import com.quadarix.baseView.mv.ShortVideoLayout;
import com.quadarix.baseView.mv.ShortVideoListener;
import com.quadarix.data.ItemGroup;
import com.quadarix.data.Pagination;
import com.quadarix.data.ProgramItem;
import com.quadarix.data.SearchGroup;
import com.quadarix.data.VideoState;
import com.quadarix.data.VideoTag;
import com.quadarix.menu.DateGrouper;
import com.quadarix.menu.HomeMenuAdapter;
import com.quadarix.util.PageState;

import java.util.ArrayList;

public class ShortProgramListActivity extends BaseActivity {
   ImageLoadView backgroundView = null;

   /**
    * Set true in onCreate when UserSettings reports a non-zero pending count; this class only ever
    * sets it.
    */
   boolean hasPendingUpdate = false;
   HorizontalTagImageListView tagListView = null;
   private HomeMenuAdapter tagAdapter = null;
   TextView pageNumView = null;
   private TextView hotNoteView = null;
   TextView delButton = null;
   private TextView collectCountView = null;
   private ImageView leftArrowView = null;
   private ImageView rightArrowView = null;
   ListPosterLayoutView posterWallView = null;
   ListPosterLayoutView subjectView = null;
   ListPosterLayoutViewSinger singerView = null;
   /**
    * Taken from the launch params' title in onCreate; it keys the site info lookup and is the
    * first argument of every list request.
    */
   String categoryId = "";
   /**
    * The tag currently selected in the strip: its templateCode picks the panel and its code and
    * type go into requests. It stays null until loadTagList runs, and resetPage, onResume and the
    * key handlers read it directly, so they must only run after a tag is chosen.
    */
   VideoTag currentItem = null;
   /**
    * Zero-based page shown in the poster panels; requests and cache lookups use pageIndex + 1.
    */
   int pageIndex = 0;
   int pageCount = 0;
   MvPopView mvPlayerView = null;
   RelativeLayout contentView = null;
   ShortVideoLayout shortVideoView = null;
   CollectListView collectView = null;
   private RelativeLayout aboutUsView = null;
   private RelativeLayout.LayoutParams layoutParams = null;
   /**
    * Names the view that owns key focus; every key handler branches on it, and Down from the tag
    * strip is the main place it changes.
    */
   PageType currentPage;
   View rootView;
   private final int pageSize = 10;
   private final int singerPageSize = 12;
   ProgramItem currentMv = null;
   ProgramItem nextMv = null;
   /**
    * Sub-lists of the MV station, read once from getSiteList when the player is first built;
    * randomIndex picks which one feeds requests.
    */
   ArrayList mvList = new ArrayList();
   int randomIndex = 0;
   /**
    * Page argument passed to requestMVProgramList for the station's next batch.
    */
   int requestOffset = 1;
   /**
    * When greater than 1 the request offset is drawn from 0..randomRange-1; otherwise it comes
    * from a fixed window starting at 999900. showMvView resets it to 1.
    */
   int randomRange = 1;
   /**
    * Position in mvPlaylist.items of the MV to describe next; loadNextMv advances and wraps it.
    */
   int playIndex = 0;
   /**
    * Set when loadNextMv sends a batch request so later calls do nothing; this class never clears
    * it, so the response handling has to reset it before the station can advance again.
    */
   boolean loadingMore = false;
   VideoState channelInfo = null;
   /**
    * Current batch of station MVs; loadNextMv removes entries as they are played and asks for a
    * new batch when it empties.
    */
   ItemGroup mvPlaylist = null;
   private TextView aboutVersionView;
   private ScreenScaler screenScaler = null;
   private final int stateIdle = 1;
   private final int stateLoading = 2;
   private final int stateError = 3;
   private final int stateEmpty = 4;
   private final int stateReady = 5;
   private final int stateRefresh = 6;
   private final int stateDone = 7;
   /**
    * True from showMvView until the first loadNextMv or a resetPage away from the station; while
    * set, loadNextMv first turns scale mode off.
    */
   boolean mvStarted = false;
   boolean playerPrepared = false;
   /**
    * When set, showMvView skips choosing a new random sub-list and only reposts message 1, then
    * clears the flag.
    */
   private boolean resumeFromPlayer = false;
   private View shadowView;
   NetworkReceiver networkReceiver = null;
   private final String connectivityAction = "android.net.conn.CONNECTIVITY_CHANGE";
   /**
    * While true, onKeyBack swallows Back; initViews and onResume clear it.
    */
   boolean keyBlocked = false;
   private DateGrouper collectData;
   /**
    * Set true when views are built and on resume; cleared when Enter on a type 2 or 6 tag releases
    * the player before opening another screen.
    */
   boolean backgroundRequested = false;
   /**
    * Collection edit mode, toggled by Menu and left by Back or by the collection list emptying; it
    * decides whether the delete button is shown.
    */
   boolean editMode = false;
   /**
    * Handler for messages 1 and 6 posted by the station code; each post is preceded by
    * removeMessages for the same what, so at most one of each is queued from here.
    */
   Handler uiHandler = new ShortProgramHandler(this);
   /**
    * Each listener below wraps this activity and is created once with it, so the same instance is
    * handed to a view every time that view is built.
    */
   private TagActionListener tagListener = new ShortProgramSelectListener(this);
   private CollectCustomListener collectListener = new ShortProgramPanelListener(this);
   private MvPopListener mvListener = new ShortProgramPlayerListener(this);
   private ShortVideoListener shortVideoListener = new ShortProgramItemListener(this);
   ResultCallback2 mvRequestCallback = new MvListProgramCallback(this);
   ResultCallback2 collectRequestCallback = new ShortProgramRefreshCallback(this);
   private ItemActionListener posterListener = new ShortProgramScrollListener(this);
   private ItemSelectListener posterCallback = new ShortProgramClickListener(this);
   private MvActionListener singerGridListener = new ShortProgramGridListener(this);
   private MvItemListener singerItemListener = new ShortProgramItemSelectListener(this);
   private ResultCallback2 hotLoadCallback = new ShortProgramHotLoadListener(this);
   private ResultCallback2 subjectRequestCallback = new ShortProgramStationLoadListener(this);
   private ResultCallback2 singerRequestCallback = new ShortProgramListLoadListener(this);
   ResultCallback2 playLoadCallback = new ShortProgramPlayLoadListener(this);
   ResultCallback2 featuredLoadCallback = new ShortProgramFeaturedLoadListener(this);
   private PositionSelectListener exitDialogListener = new ShortProgramFinishListener(this);

   /**
    * Renders "page/total页" with the page number in the highlight color and makes it visible; a
    * total above 999 is shown as "999+", e.g. (3, 1200) gives a colored 3 followed by "/999+页".
    * The page is printed exactly as passed, so callers choose one- or zero-based.
    */
   void showPageNum(int page, int total) {
      String totalText = String.format("%d", new Object[]{Integer.valueOf(total)});
      String pageText = String.format("%d", new Object[]{Integer.valueOf(page)});
      if(total > 999) {
         totalText = "999+";
      }

      pageText = String.format("<font color=\'#dbb634\'>%s</font>/%s页", new Object[]{pageText, totalText});
      this.pageNumView.setText(Html.fromHtml(pageText));
      this.pageNumView.setVisibility(View.VISIBLE);
   }

   /**
    * True means focus sits on the tag strip, which shows its own arrows while the page arrows
    * hide; false recomputes the page arrows from pageIndex and pageCount and hides the strip's
    * arrows.
    */
   void setArrowMode(boolean showTagArrow) {
      if(showTagArrow) {
         this.tagListView.setShowArrow(true);
         this.leftArrowView.setVisibility(View.INVISIBLE);
         this.rightArrowView.setVisibility(View.INVISIBLE);
      } else {
         this.updateArrowVisibility(this.pageIndex, this.pageCount);
         this.tagListView.setShowArrow(false);
      }
   }

   /**
    * Picks which page arrows show from a page number and total: (1,5) shows only right, (3,5)
    * both, (5,5) only left, and (1,1) or (1,0) neither. A first page of a multi-page list skips
    * the outer if and keeps the initial right-only state.
    */
   final void updateArrowVisibility(int page, int total) {
      int leftVisibility = View.INVISIBLE;
      int rightVisibility = View.VISIBLE;
      if(page > 1 || total <= 1) {
         if(page == total && total > 1) {
            leftVisibility = View.VISIBLE;
            rightVisibility = View.INVISIBLE;
         } else if(page > 1 && total > 1) {
            leftVisibility = View.VISIBLE;
         } else {
            rightVisibility = View.INVISIBLE;
         }
      }

      this.leftArrowView.setVisibility(leftVisibility);
      this.rightArrowView.setVisibility(rightVisibility);
   }

   /**
    * Looks the label up on each call; the text set is always the collection no-result string.
    */
   private void setNoResultVisible(boolean visible) {
      TextView noResultView = (TextView)this.rootView.findViewById(R.id.list_noresult);
      if(visible) {
         noResultView.setText(this.getString(R.string.mv_collect_noresult));
         noResultView.setVisibility(View.VISIBLE);
      } else {
         noResultView.setVisibility(View.INVISIBLE);
      }

   }

   /**
    * Requests one page for the selected tag, turning the zero-based page into the one-based page
    * the server takes. Page size and callback follow the template: singer asks for 12, mv_subject
    * for 6, and every other template, hot_station included, for 10 through hotLoadCallback.
    * Without a selected tag nothing is sent.
    */
   void loadPageData(int page) {
      if(this.currentItem != null) {
         if(this.currentItem.templateCode.equals("singer")) {
            RequestManager.getInstance(this).requestProgramList(this.categoryId, this.currentItem.code, this.currentItem.type, 12, page + 1, this.singerRequestCallback);
         } else if(this.currentItem.templateCode.equals("mv_subject")) {
            RequestManager.getInstance(this).requestProgramList(this.categoryId, this.currentItem.code, this.currentItem.type, 6, page + 1, this.subjectRequestCallback);
         } else {
            RequestManager.getInstance(this).requestProgramList(this.categoryId, this.currentItem.code, this.currentItem.type, 10, page + 1, this.hotLoadCallback);
         }
      }

   }

   /**
    * Pushes a cached page into the poster wall when both the tag's pagination and that page's
    * items are in RequestManager's cache. Otherwise, if pageIndex is on the last page or beyond,
    * it tells the wall how many items remain using 10 per page: itemCount 47 with pageIndex 4
    * gives 7, and a negative result is skipped.
    */
   void updatePosterPage(int page) {
      Pagination pagination = RequestManager.getInstance(this).getProgramDetail(this.currentItem.code);
      ItemGroup pageItems = RequestManager.getInstance(this).getProgramItem(this.currentItem.code, page + 1);
      if(pageItems != null && pagination != null) {
         this.posterWallView.onPageDataLoaded(page, this.pageCount, pageItems.items);
      } else if(this.pageIndex + 1 >= pagination.pageCount) {
         int remaining = pagination.itemCount - this.pageIndex * 10;
         if(remaining >= 0) {
            this.posterWallView.setLastPageDataCount(remaining);
         }
      }

   }

   /**
    * Fills the singer grid, not the poster wall, with the cached items for the one-based page page
    * + 1; an uncached page leaves the grid unchanged.
    */
   final void updatePosterFocus(int page) {
      ItemGroup pageItems = RequestManager.getInstance(this).getProgramItem(this.currentItem.code, page + 1);
      if(pageItems != null) {
         this.singerView.setData(page, this.pageCount, pageItems.items);
      }

   }

   /**
    * Looks up the fixed widgets in rootView, wires the poster wall and configures the tag strip;
    * screenScaler must already be set because the last step scales the tree.
    */
   private void initViews() {
      this.keyBlocked = false;
      this.backgroundRequested = true;
      this.backgroundView = (ImageLoadView)this.rootView.findViewById(R.id.shortActivityBackground);
      this.pageNumView = (TextView)this.rootView.findViewById(R.id
            .list_pagenum_title);
      this.tagListView = (HorizontalTagImageListView)this.rootView.findViewById(R.id
            .list_horizontalTag);
      this.tagAdapter = new HomeMenuAdapter(this);
      this.contentView = (RelativeLayout)this.rootView.findViewById(R.id.content_view_below);
      this.aboutUsView = (RelativeLayout)this.rootView.findViewById(R.id.about_us);
      this.aboutVersionView = (TextView)this.rootView.findViewById(R.id.about_version);
      this.shadowView = this.rootView.findViewById(R.id.shadow_view);
      this.hotNoteView = (TextView)this.rootView.findViewById(R.id.singer_hot_note);
      this.delButton = (TextView)this.rootView.findViewById(R.id.delBtn);
      this.collectCountView = (TextView)this.rootView.findViewById(R.id.my_collect_count);
      // Must come after pageNumView is found, because bindViews calls showPageNum.
      this.bindViews();
      PageState pageState = new PageState();
      pageState.pageIndex = 100;
      // The strip's page size is the scaled value of 12 for the current screen.
      pageState.pageSize = ScreenScaler.scaleByRatio(12);
      pageState.totalCount = 300;
      this.tagListView.setParams(pageState, this.tagListener);
      // Scales the inflated tree once; panels created later in the show methods are not in it yet
      // and are scaled on their own.
      this.screenScaler.scaleView(this.rootView);
   }

   /**
    * Rebuilds the collection panel from the user session list: shows the Menu-to-edit hint and an
    * "已收藏N个MV" count, groups the entries by date into collectView, then reapplies its 32-unit
    * scaled top margin and scaling. An empty list shows the no-result text, hides the page number
    * and edit state, and pulls focus back to the tags if it was on the collection.
    */
   void refreshCollectList(int index) {
      ArrayList collectList = RequestManager.getInstance(this).getUserSession();
      if(this.collectData == null) {
         this.collectData = new DateGrouper();
      }

      this.hotNoteView.setVisibility(View.VISIBLE);
      this.hotNoteView.setText(Html.fromHtml("按‘<font color=\'#dbb634\'>菜单</font>’键编辑我的音乐"));
      // The count header is blank for an empty list rather than reading zero.
      if(collectList.size() > 0) {
         this.collectCountView.setText("已收藏" + collectList.size() + "个MV");
      } else {
         this.collectCountView.setText("");
      }

      this.collectView.setData(this.collectData.groupByDate(collectList));
      this.layoutParams = (android.widget.RelativeLayout.LayoutParams)this.collectView.getLayoutParams();
      this.layoutParams.topMargin = (int)(32.0F * ScreenScaler.getInstance(this).getScale());
      this.collectView.setLayoutParams(this.layoutParams);
      this.screenScaler.scaleView(this.collectView);
      // showCollectView leaves the list INVISIBLE while the request is pending; it becomes visible
      // here.
      if(this.collectView.getVisibility() == View.INVISIBLE) {
         this.collectView.setVisibility(View.VISIBLE);
      }

      // Re-applies focus to the list after setData replaced its content, only when the collection
      // page owns focus and the list had it.
      if(this.currentPage == PageType.MyCollectPage && this.collectView.getFocus()) {
         this.collectView.setFocus(true);
      }

      if(collectList.size() == 0) {
         this.setNoResultVisible(true);
         this.pageNumView.setVisibility(View.INVISIBLE);
         if(this.currentPage == PageType.MyCollectPage) {
            // With nothing left to focus, key routing goes back to the tag strip and the strip
            // arrows return.
            this.currentPage = PageType.TagImageListPage;
            this.tagListView.setFocus(true);
            this.setArrowMode(true);
         }

         this.hotNoteView.setVisibility(View.INVISIBLE);
         this.editMode = false;
         this.delButton.setVisibility(View.INVISIBLE);
      }

   }

   /**
    * Returns 0..bound-1 for a positive bound, e.g. bound 5 gives 0 to 4; a bound of 0 always
    * yields 0.
    */
   int randomInt(int bound) {
      return (int)(Math.random() * (double)bound);
   }

   /**
    * Rebuilds the content area for currentItem, which must be non-null. It zeroes paging, hides
    * the shared widgets, hides each panel whose template is not the current one, then shows the
    * matching panel. The station returns early so its player keeps its listener enabled; every
    * other template reaches the end, where the player's listener is disabled.
    */
   void resetPage() {
      this.pageIndex = 0;
      this.pageCount = 0;
      this.setNoResultVisible(false);
      this.posterWallView.setVisibility(View.INVISIBLE);
      this.contentView.setVisibility(View.INVISIBLE);
      this.hotNoteView.setVisibility(View.GONE);
      this.pageNumView.setVisibility(View.INVISIBLE);
      this.collectCountView.setText("");
      if(this.aboutUsView.getVisibility() == View.VISIBLE) {
          this.aboutUsView.setVisibility(View.GONE);
      }

      // The shadow overlay belongs to the station and is kept only while the station tag is
      // selected.
      if(this.shadowView.getVisibility() == View.VISIBLE && !this.currentItem.templateCode.equals
             ("mv_station")) {
          this.shadowView.setVisibility(View.GONE);
      }

      // Leaving the station hides the player, turns scale mode on, and clears the started and
      // prepared flags.
      if(this.mvPlayerView != null && !this.currentItem.templateCode.equals("mv_station")) {
         this.mvPlayerView.setVisibility(View.INVISIBLE);
         this.mvPlayerView.setScaleMode(true);
         this.mvStarted = false;
         this.playerPrepared = false;
      }

      // Any template other than the collection drops the list's data and leaves edit mode.
      if(!this.currentItem.templateCode.equals("mv_collect") && this.collectView != null) {
         this.collectView.setVisibility(View.INVISIBLE);
         this.collectView.clearData();
         this.editMode = false;
      }

      // The delete button is hidden for every template except mv_subject; on the collection tab it
      // comes back only through Menu.
      if(!this.currentItem.templateCode.equals("mv_subject")) {
         if(this.subjectView != null) {
            this.subjectView.setVisibility(View.INVISIBLE);
         }
         this.delButton.setVisibility(View.INVISIBLE);
      }

      // The singer grid and the hot tiles share contentView with the other tabs.
      if(!this.currentItem.templateCode.equals("singer") && this.singerView != null) {
         this.singerView.setVisibility(View.INVISIBLE);
      }

      if(!this.currentItem.templateCode.equals("hot_station") && this.shortVideoView != null) {
         this.shortVideoView.setVisibility(View.INVISIBLE);
      }

      // Every template except the station gets the default background drawable with no image URL.
      if(!this.currentItem.templateCode.equals("mv_station")) {
         this.backgroundView.setSrcWithPlaceholder(null, R.drawable.bg_second);
      }

      if(this.currentItem.templateCode.equals("mv_collect")) {
         this.showCollectView();
      } else if(this.currentItem.templateCode.equals("singer")) {
         this.showSingerView();
      } else if(this.currentItem.templateCode.equals("mv_subject")) {
         if(this.subjectView != null) {
            this.subjectView.reset();
         }

         this.showSubjectView();
      } else if(this.currentItem.templateCode.equals("mv_station")) {
          this.showMvView();
          // the station keeps its player listener enabled
          return;
      } else if(this.currentItem.templateCode.equals("hot_station")) {
         this.showShortVideoView();
      } else if(this.currentItem.templateCode.equals("mv_about")) {
         this.pageNumView.setVisibility(View.INVISIBLE);
         this.aboutUsView.setVisibility(View.VISIBLE);
         this.aboutVersionView.setText(TerminalHelper.getAppVersionName
               (this.getApplicationContext()));
      } else {
         // Templates with no panel of their own use the shared poster wall, which stays hidden at
         // this point; its first page goes through hotLoadCallback.
         this.loadPageData(0);
      }

      if(this.mvPlayerView != null) {
         this.mvPlayerView.setPlayerListener(false);
      }

   }

   /**
    * Creates the collection list on first use, with a 32-unit scaled top margin, inside
    * contentView; on later calls it only hides the existing list. It then requests login info, and
    * refreshCollectList makes the list visible again once it is refilled.
    */
   private void showCollectView() {
      if(this.singerView != null && this.singerView.getVisibility() == View.VISIBLE) {
         this.singerView.setVisibility(View.INVISIBLE);
      }

      if(this.collectView == null) {
         this.collectView = new CollectListView(this);
         this.collectData = new DateGrouper();
         this.layoutParams = new android.widget.RelativeLayout.LayoutParams
                 (android.widget.RelativeLayout.LayoutParams.FILL_PARENT, android.widget
                       .RelativeLayout.LayoutParams.FILL_PARENT);
         this.layoutParams.topMargin = (int)(32.0F * ScreenScaler.getInstance(this).getScale());
         this.collectView.setLayoutParams(this.layoutParams);
         this.collectView.setCollectCustomListener(this.collectListener);
         this.contentView.addView(this.collectView);
      } else {
         this.collectView.setVisibility(View.INVISIBLE);
      }

      this.contentView.setVisibility(View.VISIBLE);
      RequestManager.getInstance(this).requestLoginInfo(this.collectRequestCallback);
   }

   /**
    * Shows the singer hint and grid, creating the grid on first use with a scaled top margin and
    * an unscaled left margin of 30. A new grid starts INVISIBLE and an existing one is made
    * visible, then page 0 is requested with 12 per page through the singer callback.
    */
   private void showSingerView() {
      this.hotNoteView.setVisibility(View.VISIBLE);
      this.hotNoteView.setText(R.string.singer_hot_note);
      if(this.mvPlayerView != null && this.mvPlayerView.getVisibility() == View.VISIBLE) {
         this.mvPlayerView.setVisibility(View.INVISIBLE);
      }

      if(this.singerView == null) {
         this.layoutParams = new android.widget.RelativeLayout.LayoutParams(android.widget
               .RelativeLayout.LayoutParams.FILL_PARENT, android.widget.RelativeLayout
               .LayoutParams.FILL_PARENT);
         this.layoutParams.topMargin = (int)(150.0F * ScreenScaler.getInstance(this).getScale());
         this.layoutParams.leftMargin = 30;
         this.singerView = new ListPosterLayoutViewSinger(this);
         this.singerView.updateWalls(202, 242);
         this.singerView.applyLayoutStyle(2, 6, 1, this.categoryId);
         this.singerView.setVisibility(View.INVISIBLE);
         this.singerView.setListeners(this.singerGridListener, this.singerItemListener);
         this.singerView.setLayoutParams(this.layoutParams);
         this.screenScaler.scaleView(this.singerView);
         this.contentView.addView(this.singerView);
      } else if(this.singerView.getVisibility() != View.VISIBLE) {
         this.singerView.setVisibility(View.VISIBLE);
      }

      this.contentView.setVisibility(View.VISIBLE);
      this.loadPageData(0);
   }

   /**
    * Hides the player and singer grid, then creates the subject poster panel on first use. An
    * existing panel that is visible is hidden while page 0 is reloaded with 6 per page; resetPage
    * has already reset it.
    */
   private void showSubjectView() {
      if(this.mvPlayerView != null && this.mvPlayerView.getVisibility() == View.VISIBLE) {
         this.mvPlayerView.setVisibility(View.INVISIBLE);
      }

      if(this.singerView != null && this.singerView.getVisibility() == View.VISIBLE) {
         this.singerView.setVisibility(View.INVISIBLE);
      }

      if(this.subjectView == null) {
         this.layoutParams = new android.widget.RelativeLayout.LayoutParams(android.widget
               .RelativeLayout.LayoutParams.FILL_PARENT, android.widget.RelativeLayout
               .LayoutParams.FILL_PARENT);
         this.layoutParams.topMargin = (int)(150.0F * ScreenScaler.getInstance(this).getScale());
         this.layoutParams.leftMargin = (int)(30.0F * ScreenScaler.getInstance(this).getScale());
         this.subjectView = new ListPosterLayoutView(this);
         this.subjectView.updateWalls(387, 239);
         this.subjectView.applyLayoutStyle(2, 3, 4, this.categoryId);
         this.subjectView.setListeners(this.posterListener, this.posterCallback);
         this.subjectView.setLayoutParams(this.layoutParams);
         this.subjectView.setVerticalMoveMode(false);
         this.screenScaler.scaleView(this.subjectView);
         this.contentView.addView(this.subjectView);
      } else if(this.subjectView.getVisibility() == View.VISIBLE) {
         this.subjectView.setVisibility(View.INVISIBLE);
      }

      this.contentView.setVisibility(View.VISIBLE);
      this.loadPageData(0);
   }

   /**
    * Starts or resumes the station. The player is created once, with mvList read from getSiteList
    * only at that point, and is added to the window through addContentView rather than
    * contentView, so it lies over the whole layout. On resume it just reposts message 1; otherwise
    * it picks a random sub-list, hands the list and index to the player and requests a 10-item
    * batch. mvList must not be empty, since randomInt(0) returns 0 and get(0) would throw.
    */
   private void showMvView() {
      UploadLogger.getInstance().setDetailId(this.currentItem.code);
      this.shadowView.setVisibility(View.VISIBLE);
      if(this.singerView != null && this.singerView.getVisibility() == View.VISIBLE) {
         this.singerView.setVisibility(View.INVISIBLE);
      }

      if(this.mvPlayerView == null) {
         this.layoutParams = new android.widget.RelativeLayout.LayoutParams(android.widget
               .RelativeLayout.LayoutParams.FILL_PARENT, android.widget.RelativeLayout
               .LayoutParams.FILL_PARENT);
         this.mvList = RequestManager.getInstance(this).getSiteList(this.currentItem.code);
         this.mvPlayerView = new MvPopView(this);
         this.mvPlayerView.setListener(this.mvListener);
         this.mvPlayerView.setLayoutParams(this.layoutParams);
         this.screenScaler.scaleView(this.mvPlayerView);
         this.addContentView(this.mvPlayerView, this.layoutParams);
      } else if(this.mvPlayerView.getVisibility() != View.VISIBLE) {
         this.mvPlayerView.setVisibility(View.VISIBLE);
      }

      if(!this.mvStarted) {
         this.mvStarted = true;
      }

      if(this.resumeFromPlayer) {
         this.mvPlayerView.setPlayerListener(true);
         this.uiHandler.removeMessages(1);
         this.uiHandler.sendEmptyMessage(1);
         this.resumeFromPlayer = false;
      } else {
         this.mvPlayerView.setPlayerListener(true);
         this.randomIndex = this.randomInt(this.mvList.size());
         this.mvPlayerView.setStationList(this.mvList, this.randomIndex);
         this.randomRange = 1;
         // randomRange was just set to 1, so 1 - 1 is 0 and this always takes the else branch,
         // giving an offset from 999900 to 999998.
         if(this.randomRange - 1 > 0) {
            this.requestOffset = this.randomInt(this.randomRange);
         } else {
            this.requestOffset = 999900 + this.randomInt(99);
         }

         RequestManager.getInstance(this).requestMVProgramList(this.categoryId, ((VideoTag)this
               .mvList.get(this.randomIndex)).code, ((VideoTag)this.mvList.get(this.randomIndex))
               .type, 10, this.requestOffset, this.mvRequestCallback);
         // Message 6 is posted right away, replacing any copy still queued.
         this.uiHandler.removeMessages(6);
         this.uiHandler.sendEmptyMessage(6);
         this.pageNumView.setVisibility(View.INVISIBLE);
      }

   }

   /**
    * Moves the station to its next MV. It does nothing while a batch request is pending, and it
    * needs randomIndex to point into mvList. With no playlist yet it requests a batch; otherwise
    * it removes the played item and advances playIndex, e.g. [A,B,C] at 0 becomes [B,C] at 1, so C
    * is next. [A,B,C] at 1 becomes [A,C] at 2, which wraps to 0, so A is next. An emptied list
    * triggers a new request; otherwise the player's labels are updated and message 1 is posted
    * after 500 ms.
    */
   final void loadNextMv() {
      if(!this.loadingMore) {
         if(this.mvStarted) {
            if(this.mvPlayerView == null) {
               return;
            }

            // The first advance after showMvView turns scale mode off; with no player view there
            // is nothing to advance and it returns.
            this.mvPlayerView.setScaleMode(false);
            this.mvStarted = false;
         }

         if(this.mvPlaylist == null) {
            if(this.randomRange - 1 > 0) {
               this.requestOffset = this.randomInt(this.randomRange);
            } else {
               this.requestOffset = this.randomInt(99) + 999900;
            }

            RequestManager.getInstance(this).requestMVProgramList(this.categoryId, ((VideoTag)
                  this.mvList.get(this.randomIndex)).code, ((VideoTag)this.mvList.get(this
                  .randomIndex)).type, 10, this.requestOffset, this.mvRequestCallback);
            this.loadingMore = true;
         } else {
            if(this.playIndex < this.mvPlaylist.items.size()) {
               this.mvPlaylist.items.remove(this.playIndex);
               ++this.playIndex;
            }

            if(this.mvPlaylist.items.size() == 0) {
               if(this.randomRange - 1 > 0) {
                  this.requestOffset = this.randomInt(this.randomRange);
               } else {
                  this.requestOffset = this.randomInt(99) + 999900;
               }

               RequestManager.getInstance(this).requestMVProgramList(this.categoryId, ((VideoTag)
                     this.mvList.get(this.randomIndex)).code, ((VideoTag)this.mvList.get(this
                     .randomIndex)).type, 10, this.requestOffset, this.mvRequestCallback);
               this.loadingMore = true;
            } else {
               if(this.playIndex > this.mvPlaylist.items.size() - 1) {
                  this.playIndex = 0;
               }

               if(this.mvPlayerView != null) {
                  this.mvPlayerView.setNameAndDuration(this.mvPlaylist.items.get
                        (this.playIndex).title, this.mvPlaylist.items.get(this
                        .playIndex).actor, this.mvPlaylist.items.get(this.playIndex)
                        .duration);
               }

               this.uiHandler.removeMessages(1);
               this.uiHandler.sendEmptyMessageDelayed(1, 500L);
            }
         }

      }
   }

   /**
    * Shows the short-video tiles, created once with a 100-unit scaled top margin, and requests
    * page 0 of 10 through hotLoadCallback.
    */
   private void showShortVideoView() {
      if(this.shortVideoView == null) {
         this.layoutParams = new android.widget.RelativeLayout.LayoutParams(android.widget
               .RelativeLayout.LayoutParams.FILL_PARENT, android.widget.RelativeLayout
               .LayoutParams.FILL_PARENT);
         this.layoutParams.topMargin = (int)(100.0F * ScreenScaler.getInstance(this).getScale());
         this.shortVideoView = new ShortVideoLayout(this);
         this.shortVideoView.setListener(this.shortVideoListener);
         this.shortVideoView.setLayoutParams(this.layoutParams);
         this.screenScaler.scaleView(this.shortVideoView);
         this.contentView.addView(this.shortVideoView);
      } else {
         this.shortVideoView.setVisibility(View.VISIBLE);
      }

      this.contentView.setVisibility(View.VISIBLE);
      this.loadPageData(0);
   }

   /**
    * Wires the page arrows and the shared poster wall, which starts hidden. Paging is still 0/0
    * here, so the arrows get (1, 0) and both hide, and showPageNum fills the label with "0/0页"
    * before it is hidden.
    */
   private void bindViews() {
      this.leftArrowView = (ImageView)this.rootView.findViewById(R.id.list_leftArrow);
      this.rightArrowView = (ImageView)this.rootView.findViewById(R.id.list_rightArrow);
      this.posterWallView = (ListPosterLayoutView)this.rootView.findViewById(R.id
            .list_horizontalPosterWall);
      this.posterWallView.updateWalls(234, 242);
      this.posterWallView.applyLayoutStyle(2, 5, 1, this.categoryId);
      this.posterWallView.setVisibility(View.INVISIBLE);
      this.posterWallView.setVerticalMoveMode(false);
      this.posterWallView.setListeners(this.posterListener, this.posterCallback);
      this.updateArrowVisibility(this.pageIndex + 1, this.pageCount);
      this.showPageNum(0, 0);
      this.pageNumView.setVisibility(View.INVISIBLE);
   }

   /**
    * Fills the tag strip from cached site info when it holds more than one tag; with zero or one
    * tag nothing happens and currentItem stays null. For example, tag types [6, 2, 1] select index
    * 2, and a list made only of types 6 and 2 falls back to index 0. The chosen tag becomes
    * currentItem and resetPage builds its panel.
    */
   final void loadTagList() {
      SearchGroup siteInfo = RequestManager.getInstance(this).getSiteInfo(this.categoryId);
      if(siteInfo != null && siteInfo.items != null && siteInfo.items.size() > 1) {
         this.currentPage = PageType.TagImageListPage;
         this.tagAdapter.enableBadge();
         this.tagAdapter.setItems(siteInfo.items);
         this.tagListView.setAdapter(this.tagAdapter, 6);
         int index = 0;

         // skip leading tags that open another screen (types 6 and 2)
         while(index < siteInfo.items.size()) {
            if(siteInfo.items.get(index).type != 6 && siteInfo.items.get(index).type != 2) {
               break;
            }

            ++index;
         }

         if(index == siteInfo.items.size()) {
            index = 0;
         }
         this.tagListView.setSelectIndex(index);
         this.tagListView.setFocus(true);
         this.currentItem = siteInfo.items.get(index);
         this.resetPage();
      }

   }

   /**
    * Prefetches the following page: with zero-based pageIndex, the next one-based page is
    * pageIndex + 2. For example, pageIndex 0 of 3 checks whether page 2 is cached and, if not,
    * calls loadPageData(1).
    */
   final void prefetchNextPage() {
      if(this.pageIndex + 2 <= this.pageCount && RequestManager.getInstance(this)
            .getProgramItem(this.currentItem.code, this.pageIndex + 2) == null) {
         this.loadPageData(this.pageIndex + 1);
      }

   }

   /**
    * Key releases go to the player only while it asks for key protection and focus is on the
    * station; otherwise the base class handles them.
    */
   @Override
   public boolean onKeyRelease(KeyEvent event) {
      return this.mvPlayerView != null && this.mvPlayerView.getKeyProtect() && this.currentPage == PageType.MvPage?this.mvPlayerView.dispatchKeyEvent(event):super.onKeyRelease(event);
   }

   /**
    * Routes Left to the focused view. Tags, poster wall, subject and singer panels return that
    * view's result. The player, short-video tiles and collection list get the key and the base
    * class still sees it. The collection list receives it only while it holds focus rather than
    * the delete button.
    */
   @Override
   public boolean onDpadLeft(KeyEvent event) {
      if(this.currentPage == PageType.TagImageListPage) {
         return this.tagListView.dispatchKeyEvent(event);
      } else if(this.currentPage == PageType.ListPosterPage) {
         return this.posterWallView.dispatchKeyEvent(event);
      } else {
         if(this.currentPage == PageType.MvPage) {
            this.mvPlayerView.dispatchKeyEvent(event);
         } else {
            if(this.currentPage == PageType.MvSubject) {
               return this.subjectView.dispatchKeyEvent(event);
            }

            if(this.currentPage == PageType.SingerPage) {
               return this.singerView.dispatchKeyEvent(event);
            }

            if(this.currentPage == PageType.ShortVideoPage) {
               this.shortVideoView.setKeyEvent(event);
            } else if(this.currentPage == PageType.MyCollectPage && this.collectView.getFocus()) {
               this.collectView.dispatchKeyEvent(event);
            }
         }

         return super.onDpadLeft(event);
      }
   }

   /**
    * Routes Right exactly as onDpadLeft routes Left.
    */
   @Override
   public boolean onDpadRight(KeyEvent event) {
      if(this.currentPage == PageType.TagImageListPage) {
         return this.tagListView.dispatchKeyEvent(event);
      } else if(this.currentPage == PageType.ListPosterPage) {
         return this.posterWallView.dispatchKeyEvent(event);
      } else {
         if(this.currentPage == PageType.MvPage) {
            this.mvPlayerView.dispatchKeyEvent(event);
         } else {
            if(this.currentPage == PageType.MvSubject) {
               return this.subjectView.dispatchKeyEvent(event);
            }

            if(this.currentPage == PageType.SingerPage) {
               return this.singerView.dispatchKeyEvent(event);
            }

            if(this.currentPage == PageType.ShortVideoPage) {
               this.shortVideoView.setKeyEvent(event);
            } else if(this.currentPage == PageType.MyCollectPage && this.collectView.getFocus()) {
               this.collectView.dispatchKeyEvent(event);
            }
         }

         return super.onDpadRight(event);
      }
   }

   /**
    * Up has no tag-strip branch, so on the tags it goes straight to the base class. On the
    * collection page, with the delete button focused, Up deselects the button and hands focus back
    * to the list.
    */
   @Override
   public boolean onDpadUp(KeyEvent event) {
      if(this.currentPage == PageType.ListPosterPage) {
         return this.posterWallView.dispatchKeyEvent(event);
      } else {
         if(this.currentPage == PageType.MvPage) {
            this.mvPlayerView.dispatchKeyEvent(event);
         } else {
            if(this.currentPage == PageType.MvSubject) {
               return this.subjectView.dispatchKeyEvent(event);
            }

            if(this.currentPage == PageType.SingerPage) {
               return this.singerView.dispatchKeyEvent(event);
            }

            if(this.currentPage == PageType.ShortVideoPage) {
               this.shortVideoView.setKeyEvent(event);
            } else if(this.currentPage == PageType.MyCollectPage) {
               if(this.collectView.getFocus()) {
                  this.collectView.dispatchKeyEvent(event);
               } else {
                  this.delButton.setSelected(false);
                  this.collectView.setFocus(true);
               }
            }
         }

         return super.onDpadUp(event);
      }
   }

   /**
    * On the tag strip, Down moves focus into the current template's panel. The strip must not be
    * key-protected, and the singer, subject, collection and poster panels must also report valid
    * data. The strip gets the key first, then loses focus, and currentPage and the arrow mode
    * switch. The station branch needs mvPlayerView, which resetPage creates for that template.
    * Elsewhere Down is routed to the focused view as in onDpadLeft.
    */
   @Override
   public boolean onDpadDown(KeyEvent event) {
      if(this.currentPage == PageType.TagImageListPage) {
         this.tagListView.syncFocusIndex();
         if(this.currentItem.templateCode.equals("mv_station") && !this.tagListView.getKeyProtected()) {
            this.tagListView.dispatchKeyEvent(event);
            this.tagListView.setFocus(false);
            this.mvPlayerView.setFocus(true);
            this.currentPage = PageType.MvPage;
            this.setArrowMode(false);
         } else if(this.currentItem.templateCode.equals("singer")) {
            if(this.singerView.isDataValid() && !this.tagListView.getKeyProtected()) {
               this.tagListView.dispatchKeyEvent(event);
               this.tagListView.setFocus(false);
               this.singerView.setFocus(true);
               this.currentPage = PageType.SingerPage;
               this.setArrowMode(false);
            }
         } else if(this.currentItem.templateCode.equals("mv_subject")) {
            if(this.subjectView.isDataValid() && !this.tagListView.getKeyProtected()) {
               this.tagListView.dispatchKeyEvent(event);
               this.tagListView.setFocus(false);
               this.subjectView.setFocus(true);
               this.currentPage = PageType.MvSubject;
               this.setArrowMode(false);
            }
         } else if(this.currentItem.templateCode.equals("mv_collect")) {
            if(this.collectView != null && !this.tagListView.getKeyProtected() && this.collectView.isDataValid()) {
               this.tagListView.dispatchKeyEvent(event);
               this.tagListView.setFocus(false);
               this.currentPage = PageType.MyCollectPage;
               this.setArrowMode(false);
               this.collectView.setFocus(true);
            }
         } else if(this.currentItem.templateCode.equals("hot_station")) {
            if(this.shortVideoView != null && !this.tagListView.getKeyProtected()) {
               this.tagListView.dispatchKeyEvent(event);
               this.tagListView.setFocus(false);
               this.shortVideoView.setFocus(true);
               this.currentPage = PageType.ShortVideoPage;
               this.setArrowMode(false);
            }
         } else if(this.posterWallView.isDataValid() && !this.tagListView.getKeyProtected()) {
            this.tagListView.dispatchKeyEvent(event);
            this.tagListView.setFocus(false);
            this.posterWallView.setFocus(true);
            this.currentPage = PageType.ListPosterPage;
            this.setArrowMode(false);
         }
      } else if(this.currentPage == PageType.ListPosterPage) {
         return this.posterWallView.dispatchKeyEvent(event);
      } else {
         if(this.currentPage == PageType.MvPage) {
            this.mvPlayerView.dispatchKeyEvent(event);
         } else {
            if(this.currentPage == PageType.SingerPage) {
               return this.singerView.dispatchKeyEvent(event);
            }

            if(this.currentPage == PageType.MvSubject) {
               return this.subjectView.dispatchKeyEvent(event);
            }

            if(this.currentPage == PageType.ShortVideoPage) {
               this.shortVideoView.setKeyEvent(event);
            } else if(this.currentPage == PageType.MyCollectPage && this.collectView.getFocus()) {
               this.collectView.dispatchKeyEvent(event);
            }
         }
      }

      return super.onDpadDown(event);
   }

   /**
    * On the tag strip, Enter reads the focused tag from cached site info. Types 2 and 6 release
    * the player and open another screen through ActivityHelper: mode 5 for type 2 and mode 3 for
    * type 6, with the category in title and the tag code in doubanId. Other types are consumed
    * without action. On the collection page with the delete button focused, Enter clears every
    * stored collection and reloads the panel.
    */
   @Override
   public boolean onKeyEnter(KeyEvent event) {
      if(this.currentPage == PageType.TagImageListPage) {
         int focusIndex = this.tagListView.getView().getFocusIndex();
         VideoTag tag = RequestManager.getInstance(this).getSiteInfo(this.categoryId).items.get(focusIndex);
         VideoState params = new VideoState();
         params.title = this.categoryId;
         params.sid = "";
         if(tag.type == 2) {
            if(this.mvPlayerView != null) {
               this.mvPlayerView.release();
               this.backgroundRequested = false;
            }

            params.doubanId = tag.code;
            ActivityHelper.getInstance().openMode(this, 5, params);
         } else if(tag.type == 6) {
            if(this.mvPlayerView != null) {
               this.mvPlayerView.release();
               this.backgroundRequested = false;
            }

            params.doubanId = tag.code;
            ActivityHelper.getInstance().openMode(this, 3, params);
         }

         return true;
      } else if(this.currentPage == PageType.ListPosterPage) {
         return this.posterWallView.dispatchKeyEvent(event);
      } else {
         if(this.currentPage == PageType.MvPage) {
            this.mvPlayerView.dispatchKeyEvent(event);
         } else {
            if(this.currentPage == PageType.SingerPage) {
               return this.singerView.dispatchKeyEvent(event);
            }

            if(this.currentPage == PageType.MvSubject) {
               return this.subjectView.dispatchKeyEvent(event);
            }

            if(this.currentPage == PageType.ShortVideoPage) {
               this.shortVideoView.setKeyEvent(event);
            } else if(this.currentPage == PageType.MyCollectPage) {
               if(this.collectView.getFocus()) {
                  this.collectView.dispatchKeyEvent(event);
               } else {
                  this.delButton.setSelected(false);
                  this.delButton.setVisibility(View.INVISIBLE);
                  UserSettings.getInstance().clearCollects();
                  this.showCollectView();
               }
            }
         }

         return super.onKeyEnter(event);
      }
   }

   /**
    * Back is swallowed while keyBlocked is set. In collection edit mode it leaves edit mode,
    * restores the Menu hint and returns the list's own handling of the key. A key-protected player
    * consumes Back. Otherwise an exit dialog is shown with exitDialogListener, and the key still
    * goes on to the base class. With no collection list, edit mode falls through to the later
    * checks.
    */
   @Override
   public boolean onKeyBack(KeyEvent event) {
      if(!this.keyBlocked) {
         if(this.currentPage == PageType.MyCollectPage && this.editMode) {
            this.editMode = false;
            this.delButton.setVisibility(View.INVISIBLE);
            this.hotNoteView.setText(Html.fromHtml("按‘<font color=\'#dbb634\'>菜单</font>’键编辑我的音乐"));
            if(this.collectView != null) {
               return this.collectView.dispatchKeyEvent(event);
            }
         }

         if(this.mvPlayerView != null && this.mvPlayerView.getKeyProtect()) {
            this.mvPlayerView.dispatchKeyEvent(event);
            return true;
         } else {
            ExitDialog exitDialog = new ExitDialog(this.getApplicationContext());
            if(exitDialog != null) {
               exitDialog.showTip("是否退出应用？", 5);
               exitDialog.setOnSelectListener(this.exitDialogListener);
               exitDialog.show();
            }

            return super.onKeyBack(event);
         }
      } else {
         return true;
      }
   }

   /**
    * During protected station playback, Menu goes to the player and is consumed. On the collection
    * page it toggles edit mode, showing or hiding the delete button and switching the hint between
    * the Menu-to-edit and Back-to-exit texts. The list receives the key, then the base class does.
    */
   @Override
   public boolean onKeyMenu(KeyEvent event) {
      if(this.currentItem != null && this.currentItem.templateCode.equals("mv_station") && this.mvPlayerView != null && this.mvPlayerView.getKeyProtect()) {
         this.mvPlayerView.dispatchKeyEvent(event);
      } else {
         if(this.currentPage == PageType.MyCollectPage) {
            if(this.editMode) {
               this.editMode = false;
               this.delButton.setVisibility(View.INVISIBLE);
               this.hotNoteView.setText(Html.fromHtml("按‘<font color=\'#dbb634\'>菜单</font>’键编辑我的音乐"));
            } else {
               this.editMode = true;
               this.delButton.setVisibility(View.VISIBLE);
               this.hotNoteView.setText(Html.fromHtml("按‘<font color=\'#dbb634\'>返回</font>’键退出编辑"));
            }

            this.collectView.dispatchKeyEvent(event);
         }

         return super.onKeyMenu(event);
      }

      return true;
   }

   /**
    * Sets up the scaler before initViews, which uses it, and inflates the root without a parent,
    * setting it as content once the views are bound. Without launch params nothing beyond the
    * scaler, root and channelInfo is built. The network receiver is registered at most once. Tags
    * load at once from cached site info, or after requestListSite answers through
    * ShortProgramDataListener.
    */
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.screenScaler = ScreenScaler.getInstance(this.getApplicationContext());
      this.rootView = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.activity_shortprogramlist, null);
      this.getWindow().setFormat(-3);
      this.channelInfo = new VideoState();
      VideoState params = ActivityHelper.getInstance().currentParams();
      if(params != null) {
         this.categoryId = params.title;
         SearchGroup siteInfo = RequestManager.getInstance(this).getSiteInfo(this.categoryId);
         this.initViews();
         this.setContentView(this.rootView);
         if(this.networkReceiver == null) {
            this.networkReceiver = new NetworkReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            this.registerReceiver(this.networkReceiver, filter);
         }

         if(siteInfo == null) {
            RequestManager.getInstance(this).requestListSite(new ShortProgramDataListener(this));
         } else {
            this.loadTagList();
         }

         if(UserSettings.getInstance().getPendingCount() != 0) {
            this.hasPendingUpdate = true;
         }
      }

   }

   /**
    * Turns the player's scale mode off whenever the activity leaves the foreground.
    */
   @Override
   protected void onPause() {
      super.onPause();
      if(this.mvPlayerView != null) {
         this.mvPlayerView.setScaleMode(false);
      }

   }

   /**
    * Runs only once the category's site info is cached, and then needs a selected tag. It
    * re-enables the background flag and keys, and rebuilds the page only for the station and
    * collection templates; other panels stay as they were. On a first launch with cached info and
    * one of those two templates, resetPage therefore runs both from loadTagList and here.
    */
   @Override
   protected void onResume() {
      super.onResume();
      if(RequestManager.getInstance(this).getSiteInfo(this.categoryId) != null) {
         this.backgroundRequested = true;
         this.keyBlocked = false;
         if(!this.currentItem.templateCode.equals("mv_station")) {
            if(this.currentItem.templateCode.equals("mv_collect")) {
               this.resetPage();
            }
         } else {
            this.resetPage();
         }
      }

   }
}
