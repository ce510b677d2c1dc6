/*
 * Shows one content category as a vertical tag list beside a wall of posters, loading the posters
 * for the chosen tag in pages of 12. The category comes from the current activity params; its tags
 * come from the RequestManager cache, or from a site-list request when that cache is empty.
 * focusState routes D-pad keys: 0 sends them to the tag list, 1 to the poster wall, and anything
 * else to the base class. Two image views mark the tag highlight, and scrollPending and
 * focusPending decide where positionHighlight puts them while the tag list scrolls. Listener
 * objects built with this activity receive page data, scroll, click and timer events.
 */
package com.quadarix.mv;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.menu.HomeMenuAdapter;
import com.quadarix.app.ActivityHelper;
import com.quadarix.app.RequestManager;
import com.quadarix.app.ResultCallback2;
import com.quadarix.app.ScreenScaler;
import com.quadarix.app.UploadLogger;
import com.quadarix.baseView.BaseActivity;
import com.quadarix.baseView.ItemActionListener;
import com.quadarix.baseView.ItemSelectListener;
import com.quadarix.baseView.ListPosterLayoutView;
import com.quadarix.baseView.TagActionListener;
import com.quadarix.baseView.VerticalTagImageListView;
import com.quadarix.data.AnimOffset;
import com.quadarix.data.ItemGroup;
import com.quadarix.data.Pagination;
import com.quadarix.data.RepeatTimer;
import com.quadarix.data.SearchGroup;
import com.quadarix.data.TimerCallback;
import com.quadarix.data.VideoState;
import com.quadarix.data.VideoTag;
import com.quadarix.util.PageState;

public class ProgramListActivity extends BaseActivity {
	private String tag = "ProgramListActivity";
	View rootView;
	
	
	VerticalTagImageListView tagListView = null;
	private HomeMenuAdapter tagAdapter = null;
	private TextView pageNumText = null;
	
	String category = "";
	
	private ImageView tagSelectImage = null;
	private ImageView tagFocusImage = null;
	private ImageView tagIconImage = null;

	
	/**
	 * -1 means neither pane has focus, 0 means the tag list has focus and 1 means the poster wall
	 * has focus; every key handler switches on this value.
	 */
	int focusState = -1;
	
	int totalPages;
	int currentPage;
	/**
	 * The tag whose posters are shown; its code keys both the page cache and the page requests.
	 */
	VideoTag selectedProgram = null;
	
	ListPosterLayoutView posterListView = null;
	
	boolean scrollPending = false;			// 选中标签未移动到指定位置前，不允许移动高亮框
	private boolean focusPending = false;			// 选中标签未移动到指定位置前，不允许设置高亮框位置
	private ProgressBar loadingBar = null;
	
    private RepeatTimer keyDelayTimer;			// 延时定时器
    
    /**
     * A highlight placement still waiting for a scroll to finish is applied first, so the slide
     * starts from the settled spot. The 120 ms slide keeps its end position (fillAfter) until
     * setTagFocus clears it.
     */
    final void moveHighlight(float startX, float startY, float endX, float endY) {
		if (scrollPending)	// 如果标签视图未滚动完成，则直接将高亮框移动到指定位置
		{
			scrollPending = false;
			positionHighlight(true, true);
		}
		
    	Animation anim = new TranslateAnimation(startX, endX, startY, endY);
    	anim.setDuration(120);
    	anim.setFillAfter(true);
    	
    	tagFocusImage.startAnimation(anim);
    }
	
    
	void updatePageText(int curPage, int pageSize) {
		String curPageText = String.format("%d", curPage);
		String pageSizeText = String.format("%d", pageSize);

		// Both numbers are capped for display, so page 1234 of 2000 reads "999+/999+页" with the
		// first part in gold.
		if (curPage > 999)
			curPageText = "999+";
		if (pageSize > 999)
			pageSizeText = "999+";

		String text = String.format(
				"<font color='#dbb634'>%s</font>/%s页",
				curPageText, pageSizeText);

		pageNumText.setText(Html.fromHtml(text));
	}
	
    
	void setTagFocus(boolean bFocus) {
		if (bFocus) {
			tagFocusImage.setVisibility(View.VISIBLE);
			tagSelectImage.setVisibility(View.INVISIBLE);
		} else {
			// Clearing the animation drops the offset kept by moveHighlight's fillAfter, so the
			// hidden image returns to its layout position.
			tagFocusImage.clearAnimation();
			tagFocusImage.setVisibility(View.INVISIBLE);
			tagSelectImage.setVisibility(View.VISIBLE);
		}

		tagListView.setFocus(bFocus);		

	}
	
	
	/**
	 * bFocus picks the focus image over the select image, and bTagMoved pins the highlight to the
	 * top tag slot. Otherwise the Y is recomputed from the focus index only when the item is at
	 * index 0, or sits at the top slot with no scroll pending. With unchanged scaled values, focus
	 * index 2 gives y = 2*77 + 54 = 208 and a top margin of 208 - 21 = 187.
	 */
	void positionHighlight(boolean bFocus, boolean bTagMoved) {
		ImageView hlImage = tagSelectImage;
		if (bFocus)
			hlImage = tagFocusImage;
		
		RelativeLayout.LayoutParams sparam = (RelativeLayout.LayoutParams) hlImage.getLayoutParams();
		
		AbsoluteLayout.LayoutParams tParam = new AbsoluteLayout.LayoutParams(0, 0, 0, 0);
		tagListView.getView().fillFocusItemParams(tParam);
		
		if(bTagMoved)
		{
			tParam.y = ScreenScaler.getInstance(getApplicationContext()).scaleByRatio(54);
		}
		else
		{
			int focusIndex = tagListView.getView().getFocusIndex();
			int fXY[] = new int[2];
			tagListView.getView().getLocationInWindow(fXY);
			
			// 未选中标签，并且高亮框位于标签位置（靠近顶部或底部），不允许重置高亮框的Y坐标，避免出现跳动
			if( !(focusIndex > 0 &&
				tParam.y != ScreenScaler.getInstance(getApplicationContext()).scaleByRatio(54) ||
				focusIndex >=0 &&
				tParam.y == ScreenScaler.getInstance(getApplicationContext()).scaleByRatio(54) && scrollPending) )
			{
				// Slot formula: each tag row is 77 tall and the first row starts at 54.
				tParam.y = focusIndex * ScreenScaler.getInstance(getApplicationContext()).scaleByRatio(77) + ScreenScaler.getInstance(getApplicationContext()).scaleByRatio(54);
			}else if(focusPending)
			{
				// 当前标签未滚动至指定位置前，不允许更新高亮框位置，焦点落在标签上，需让高亮框固定在指定位置
				tParam.y = focusIndex * ScreenScaler.getInstance(getApplicationContext()).scaleByRatio(77) + ScreenScaler.getInstance(getApplicationContext()).scaleByRatio(54);
				focusPending = false;
			}else
			{
				// Converts the item's Y into window terms by removing the list's own window offset
				// and adding back the 54 top inset.
				tParam.y = tParam.y - fXY[1] + ScreenScaler.getInstance(getApplicationContext()).scaleByRatio(54);
			}
			
		}
		sparam.topMargin = tParam.y - ScreenScaler.getInstance(getApplicationContext()).scaleByRatio(21);
		hlImage.setLayoutParams(sparam);
	}

	
	/**
	 * true shows only the focus image; the select image stays as it is until setTagFocus swaps the
	 * two.
	 */
	private void setSelectVisible(boolean bVisible) {
		if (bVisible) {
			tagFocusImage.setVisibility(View.VISIBLE);

		} else {
			tagSelectImage.setVisibility(View.INVISIBLE);
			tagFocusImage.setVisibility(View.INVISIBLE);
		}
	}

	
	void loadPosterPage(int nPageIndex) {
		// Both the pagination and the items are read from cache; requested page numbers are
		// 1-based, so index 0 is page 1.
		Pagination ret = RequestManager.getInstance(this).getProgramDetail(selectedProgram.code);
		ItemGroup epg = RequestManager.getInstance(this).getProgramItem(selectedProgram.code, nPageIndex +  1);
		
		if(epg != null && ret != null)
		{
			posterListView.onPageDataLoaded(nPageIndex, totalPages, epg.items);
		}else
		{
			// 数据校验，请求的数据未拿到，判断是否越界，如果越界则设置最后一页的数据数量
			if ( ret != null && ( currentPage + 1 ) >= ret.pageCount )
			{
				int lastPageCount = 0;
				// With 12 items per page, matching requestPage, 30 items and current page 2 leave
				// 30 - 24 = 6 items on the last page; a negative result is ignored.
				lastPageCount = ret.itemCount - currentPage * 12;
				if ( lastPageCount >= 0)
				{
					posterListView.setLastPageDataCount(lastPageCount);
				}
			}
		}

	}
	
	
	void setLoadingVisible(boolean bVisible) {
		if (bVisible) {
			loadingBar.setVisibility(View.VISIBLE);
		} else {
			loadingBar.setVisibility(View.INVISIBLE);
		}
	}
	
	
	void requestPage(int nPageIndex) {
		if (selectedProgram == null)
			return;

		// The result reaches dataCallback; nothing is requested until a tag has been chosen.
		RequestManager.getInstance(this).requestProgramList(category,
				selectedProgram.code, selectedProgram.type, 12, nPageIndex + 1,
				dataCallback);
	}
	
	
	private void setTagIcon() {
		int resId = R.drawable.list_icon_movie;
		// A null or unrecognized category keeps the movie icon.
		if (category != null) {
			if (category.equals("tv"))
				resId = R.drawable.list_icon_tv;
			else if (category.equals("zongyi"))
				resId = R.drawable.list_icon_zongyi;
			else if (category.equals("jilu"))
				resId = R.drawable.list_icon_jishi;
			else if (category.equals("kids"))
				resId = R.drawable.list_icon_child;
			else if (category.equals("comic"))
				resId = R.drawable.list_icon_comic;
		}
		tagIconImage.setBackgroundResource(resId);
	}
	
	
	private void initViews() {
		tagIconImage = (ImageView) rootView
				.findViewById(R.id.list_tagIcon);
		tagListView = (VerticalTagImageListView) rootView
				.findViewById(R.id.list_tagList);
		
		tagListView.setCallBack(tagCallback);
		tagAdapter = new HomeMenuAdapter(this);

		tagSelectImage = (ImageView) rootView
				.findViewById(R.id.list_tagSelect);
		tagFocusImage = (ImageView) rootView
				.findViewById(R.id.list_tagFocus);

		// Both highlight images start hidden; loadTagData shows the focus image once more than two
		// tags exist.
		setSelectVisible(false);

		pageNumText = (TextView) rootView.findViewById(R.id.list_pageNum);

		updatePageText(0, 0);

		PageState pParam = new PageState();
		pParam.pageIndex = 100;
		pParam.pageSize = ScreenScaler.getInstance(getApplicationContext()).scaleByRatio(5);
		pParam.totalCount = 300;
		
		tagListView.setParams(pParam);
		
		loadingBar = (ProgressBar) rootView.findViewById(R.id.list_loading);
		// The timer is started by up/down keys and checked by onDpadRight, so it must exist before
		// any key arrives.
		keyDelayTimer = new RepeatTimer();
		
		// 滚动视图初始化
		initPosterList();		
	}
	
	
	private void initPosterList()
	{
		posterListView = (ListPosterLayoutView) rootView.findViewById(R.id.list_posterListWall);
		posterListView.updateWalls(165, 308);
		// The category is passed to the poster layout, so onCreate sets it before initViews runs.
		posterListView.applyLayoutStyle(2, 6, 0, category);
		posterListView.setVisibility(View.INVISIBLE);
		
		posterListView.setListeners(posterListener, posterCallback);
	}
	
	private TagActionListener tagCallback = new TagActionListener() {
		private TagActionListener moveListener = new ProgramListSelectListener(ProgramListActivity.this);

		/**
		 * 1/3 (up/down) move the highlight, a scroll (scrolled true) placing it again when it
		 * ends. OK (4) reaches the list only on a tag that opens another screen, and keeps the
		 * focus here for the way back.
		 */
		@Override
		public void onItemAction(int type, boolean scrolled, AnimOffset animOffset) {
			// Only up and down actions are acted on here; for a scroll, scrollPending is set first
			// so onTagStopScroll re-places the highlight after the move listener has run.
			if (type == 1 || type == 3) {
				if (scrolled) {
					onTagStartScroll();
				}
				moveListener.onItemAction(type, scrolled, animOffset);
				onTagStopScroll();
			}
		}

		public void onFocus() {
			focusState = 0;
			setTagFocus(true);
			
		}

		// 选中标签频道
		public void onSelect() {
			// Selecting a tag takes focus off both panes and drops the old program until the new
			// tag is confirmed.
			focusState = -1;
			setTagFocus(false);
			selectedProgram = null;
			
			int selectIndex = tagListView.getView().getSelectIndex();
			// 选定标签进行相关信息的更新
			if (selectIndex != -1) {
				SearchGroup searchResult = RequestManager.getInstance(
						ProgramListActivity.this).getSiteInfo(category);

				// 数据校验
				if ( !(selectIndex < searchResult.items.size() ))
				{
					return;
				}
				VideoTag expandTag = searchResult.items.get(selectIndex);
				if (expandTag != null) {
					selectedProgram = expandTag;
					// A new tag starts again from page index 0.
					currentPage = 0;
					requestPage(0);
					return;
				}
			}
		}

		public void onTagStartScroll() {
			scrollPending = true;
		}

		/**
		 * 选中标签滚动至指定位置时，将高亮框位置置于选中标签位置，避免因标签滚动而导致高亮框位置变化
		 * 标签Item的高度为77px，需设置高亮框的Y坐标顶部位于标签正中间
		 */
		public void onTagStopScroll() {
			if (scrollPending)
			{
				scrollPending = false;
				positionHighlight(false, true);
			}
			
		}
	};
	
	
	final void loadTagData() {
		SearchGroup searchResult = RequestManager.getInstance(this)
				.getSiteInfo(category);

		// 获取相关分类下分类标签数据
		if ( searchResult != null && searchResult.items != null)
		{
			// Tags are shown only when more than two exist; otherwise nothing is shown and no page
			// is requested.
			if (searchResult.items.size() > 2)
			{
				focusState = 0;

				setSelectVisible(true);

				tagAdapter.setItems(searchResult.items);
				tagListView.setAdapterWithArrow(tagAdapter, 8);
				
				// 跳过专题(2)与艺人(6)类型的标签，定位到第一个普通标签
				int pos;
				for (pos = 0; pos < searchResult.items.size(); ++pos)
				{
					VideoTag expandTag = searchResult.items.get(pos);
					if (expandTag.type != 6 && expandTag.type != 2)
						break;
				}
				// If every tag is a special type, the first tag is used anyway.
				if (pos == searchResult.items.size())
					pos = 0;
				
				tagListView.getView().setFocusIndex(pos);
				focusPending = true;
				// Both flags are set so the first positionHighlight call for the select image
				// takes the focusPending branch and computes the slot from the index.
				scrollPending = true;
				positionHighlight(false, false);
				focusPending = true;	// 未选中与选中状态均设置焦点Item位置
				// The same slot is computed for the focus image, because the first call has
				// already cleared focusPending.
				positionHighlight(true, false);
				
				tagListView.setFocus(true);										
				
				// 请求相关分类下分类标签的首次数据，后续按需加载
				selectedProgram = searchResult.items.get(pos);
				requestPage(0);

			}
		}
	}
	
	private ResultCallback2 dataCallback = new ProgramListDataListener(this);
	
	private ItemActionListener posterListener = new ProgramListScrollListener(this);

	private ItemSelectListener posterCallback = new ProgramListItemClickListener(this);
	
	
	final void resetHighlight() {
		RelativeLayout.LayoutParams sparam = (RelativeLayout.LayoutParams) tagSelectImage
				.getLayoutParams();

		int index = tagListView.getView().getSelectIndex();
		int curPos = tagListView.getView().getItemPosition(index);					
		if(curPos >= 0)
		{
			// Puts the select image on the selected tag's visible row, using the same 54 + row*77
			// - 21 layout, but keeps it hidden; a negative row position leaves it untouched.
			sparam.topMargin = ScreenScaler.getInstance(getApplicationContext()).scaleByRatio(54) + curPos * ScreenScaler.getInstance(getApplicationContext()).scaleByRatio(77) - ScreenScaler.getInstance(getApplicationContext()).scaleByRatio(21);
			tagSelectImage.setLayoutParams(sparam);
			tagSelectImage.setVisibility(View.INVISIBLE);
		}
	}

	// 判断是否需要进行下一页数据预获取
	final void prefetchNextPage() {
		// currentPage + 2 is the 1-based number of the next page; with currentPage 0 and 3 total
		// pages, page 2 is checked and index 1 is requested if it is missing.
		if ((currentPage + 2 <= totalPages)
				&& (RequestManager.getInstance(this).getProgramItem(
						selectedProgram.code, currentPage + 2) == null)) {
			UploadLogger.logInfo(tag, "------curPageCount:" + currentPage);
			requestPage(currentPage + 1);
		}
	}
	
	
	/**
	 * 操作选中标签
	 */
	private boolean openSelectedProgram() {
		boolean ret = true;
		int index = tagListView.getView().getFocusIndex();
		SearchGroup searchResult = RequestManager.getInstance(this).getSiteInfo(category);
		VideoTag expandTag = searchResult.items.get(index);
		// Type 2 opens mode 5 and type 6 opens mode 3, both titled with the category and an empty
		// sid; any other type returns false and stays on this screen.
		if (expandTag.type == 2) {
			VideoState vs = new VideoState();
			vs.title = category;
			vs.sid = "";
			ActivityHelper.getInstance().openMode(this, 5, vs);
		} else if (expandTag.type == 6) {
			VideoState vs = new VideoState();
			vs.title = category;
			vs.sid = "";
			ActivityHelper.getInstance().openMode(this, 3, vs);
		} else {
			ret = false;
		}

		return ret;
	}

	
	@Override
	public boolean onDpadLeft(final KeyEvent msg) {
		if(focusState == 1)
		{
			return posterListView.dispatchKeyEvent(msg);
		}
		return super.onDpadLeft(msg);
	}

	
	@Override
	public boolean onDpadRight(final KeyEvent msg) {

		boolean isUsed = false;
		switch (focusState) {
		case 0:
			// Focus moves to the posters only when they hold valid data and no up/down key has
			// arrived in the last 500 ms, so tags cannot be left while the list is still settling.
			if (posterListView.isDataValid() == true && keyDelayTimer.isRunning() == false)
			{
				focusState = 1;
				keyDelayTimer.stop();
				setTagFocus(false);
				posterListView.setFocus(true);
			}
			isUsed = super.onDpadRight(msg);
			break;
		case 1:
			isUsed =  posterListView.dispatchKeyEvent(msg);
			break;
		default:
			isUsed = super.onDpadRight(msg);
		}
		
		return isUsed;
	}

	
	
	private TimerCallback delayedKeyCallback = new ProgramListReadyListener(this);
	
	@Override
	public boolean onDpadUp(final KeyEvent msg) {
		boolean isUsed = false;
		switch (focusState) {
		case 0:
			// Each up or down key restarts the 500 ms window that onDpadRight checks.
			keyDelayTimer.start(500, delayedKeyCallback);
			isUsed =  tagListView.dispatchKeyEvent(msg);
			break;
		case 1:
			isUsed =  posterListView.dispatchKeyEvent(msg);
			break;
		default:
			isUsed = super.onDpadUp(msg);
		}
		
		return isUsed;
	}

	
	@Override
	public boolean onDpadDown(final KeyEvent msg) {

		boolean isUsed = false;
		switch (focusState) {
		case 0:
			keyDelayTimer.start(500, delayedKeyCallback);
			isUsed =  tagListView.dispatchKeyEvent(msg);
			break;
		case 1:
			isUsed =  posterListView.dispatchKeyEvent(msg);
			break;
		default:
			isUsed = super.onDpadDown(msg);
		}
				
		return isUsed;
	}

	
	@Override
	public boolean onKeyEnter(final KeyEvent msg) {
		boolean isUsed = false;
		switch (focusState) {
		case 0:
			// An ordinary tag swallows OK without forwarding it; only a tag that opened another
			// screen passes the key on to the tag list.
			if (!openSelectedProgram())
			{
				isUsed = true;
				break;
			}
			isUsed = tagListView.dispatchKeyEvent(msg);
			break;
		case 1:
			isUsed = posterListView.dispatchKeyEvent(msg);
			break;
		default:
			isUsed = super.onKeyEnter(msg);
		}
				
		return isUsed;
	}

	
	@Override
	public boolean onKeyBack(final KeyEvent msg) {
		// Cached data of type 1 is cleared before the activity is finished, so a later visit
		// requests it again.
		RequestManager.getInstance(this).clearCachesByType(1);
		ActivityHelper.getInstance().finishActivity(this);
		return super.onKeyBack(msg);
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = LayoutInflater
				.from(getApplicationContext());
		rootView = inflater.inflate(R.layout.activity_programlist, null);

		// The views must exist before setTagIcon runs, because it uses tagIconImage.
		category = ActivityHelper.getInstance().currentParams().title;
		initViews();

		setTagIcon();
		// Scaling runs on the whole inflated tree before it becomes the content view.
		ScreenScaler.getInstance(getApplicationContext())
				.scaleView(rootView);
		setContentView(rootView);

		SearchGroup searchResult = RequestManager.getInstance(this)
				.getSiteInfo(category);
		// Without cached tags, the site list is requested with a refresh listener; otherwise the
		// tags are built at once.
		if (searchResult == null) {
			RequestManager.getInstance(this).requestListSite(new ProgramListRefreshListener(this));
		} else {
			loadTagData();
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		RequestManager.getInstance((Context) null);
	}
}
