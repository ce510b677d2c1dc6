/*
 * Shows one page of a poster grid at a time on two walls that take turns: the even wall holds
 * even-numbered pages and the odd wall odd ones, so a page switch slides the current wall out
 * while the other slides in. pageForward and pageBackward gate a switch through requestScroll's
 * 620 ms direction state, animate it with slideWalls, move currentPage and notify the page
 * listener; onPageDataLoaded then fills the wall for the new page. A focus frame and a select
 * overlay are placed over the focused cell from the wall's focus index, its gaps and
 * per-layoutType offsets. applyLayoutStyle must run before any placement or paging, since its
 * columnCount is the divisor there. Key presses go to the current wall, except center and enter,
 * which select its focused item.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadarix.app.ScreenScaler;
import com.quadarix.data.ItemResultListener;
import com.quadarix.data.ProgramItem;
import com.quadarix.data.RepeatTimer;
import com.quadarix.data.TimerCallback;
import com.quadarix.mv.R;

import java.util.List;

public class ListPosterLayoutView extends RelativeLayout {
    /**
     * 0 when no switch is pending, 2 after a forward switch and 1 after a backward one;
     * requestScroll reads it to drop repeated presses in the same direction.
     */
    int scrollState;

    /**
     * columnCount splits a focus index into a column (index % columnCount) and a row (index /
     * columnCount). It stays 0 until applyLayoutStyle, and placement before then would divide by
     * zero.
     */
    private int columnCount, pageRows;
    /**
     * layoutType picks sizes and offsets (0, 1 or 4; other values leave them untouched), the
     * parity of currentPage picks the wall, and dataCount is the page count given to
     * onPageDataLoaded.
     */
    int layoutType, currentPage, dataCount;

    private ImageView focusImage;
    private ImageView selectImage;

    private Context context;

    /**
     * True while the focus frame's margins sit on the first cell, so slideFocusTo's coordinates
     * act as offsets from that cell; placing the frame on a focused cell sets it false.
     */
    private boolean focusMarginDefault;

    private RepeatTimer switchTimer;

    private TimerCallback resetFocusCallback;

    private ListPosterWallView evenPosterWall;
    private ListPosterWallView oddPosterWall;

    /**
     * Set false while the walls slide; dispatchKeyEvent reports a selection only while it is true.
     */
    boolean lostFocus;

    private ItemSelectListener onProgramSelectListener;
    ItemActionListener onPageChangedChangeListener;

    private ItemResultListener keyCallback;

    /**
     * Chooses a vertical page slide measured by height or a horizontal one measured by width in
     * slideWalls.
     */
    boolean verticalMove;
    boolean resetFocusSelect;
    boolean listFocusLost;

    /**
     * Kept apart from switchTimer so the post-slide callback and the scroll gate run on their own
     * timers.
     */
    private RepeatTimer focusTimer;

    private TimerCallback stateSwitchCallback;

    private Animation.AnimationListener slideEndListener;

    /**
     * Callbacks and context are set before initViews, because initViews inflates with the context
     * and hands keyCallback to both walls.
     */
    public ListPosterLayoutView(Context context) {
        super(context);
        this.context = null;
        this.evenPosterWall = null;
        this.oddPosterWall = null;
        this.selectImage = null;
        this.focusImage = null;
        this.focusMarginDefault = true;
        this.listFocusLost = false;
        this.resetFocusSelect = false;
        this.scrollState = 0;
        this.pageRows = 0;
        this.columnCount = 0;
        this.layoutType = 0;
        this.currentPage = 0;
        this.dataCount = 0;
        this.onPageChangedChangeListener = null;
        this.onProgramSelectListener = null;
        this.verticalMove = true;
        this.lostFocus = true;
        this.keyCallback = new PosterSelectListener(this);
        this.stateSwitchCallback = new PosterResetListener(this);
        // Fires 700 ms after a slide starts, once the 500 ms slide has ended, and reports the page.
        this.resetFocusCallback = new PosterEndListener(this);
        this.slideEndListener = new PosterAnimEndListener(this);
        this.context = context;
        this.initViews();
    }

    /**
     * Same setup as the one-argument constructor, for inflation from XML attributes.
     */
    public ListPosterLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = null;
        this.evenPosterWall = null;
        this.oddPosterWall = null;
        this.selectImage = null;
        this.focusImage = null;
        this.focusMarginDefault = true;
        this.listFocusLost = false;
        this.resetFocusSelect = false;
        this.scrollState = 0;
        this.pageRows = 0;
        this.columnCount = 0;
        this.layoutType = 0;
        this.currentPage = 0;
        this.dataCount = 0;
        this.onPageChangedChangeListener = null;
        this.onProgramSelectListener = null;
        this.verticalMove = true;
        this.lostFocus = true;
        this.keyCallback = new PosterSelectListener(this);
        this.stateSwitchCallback = new PosterResetListener(this);
        // Fires 700 ms after a slide starts, once the 500 ms slide has ended, and reports the page.
        this.resetFocusCallback = new PosterEndListener(this);
        this.slideEndListener = new PosterAnimEndListener(this);
        this.context = context;
        this.initViews();
    }

    /**
     * Same setup again, with a default style attribute.
     */
    public ListPosterLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = null;
        this.evenPosterWall = null;
        this.oddPosterWall = null;
        this.selectImage = null;
        this.focusImage = null;
        this.focusMarginDefault = true;
        this.listFocusLost = false;
        this.resetFocusSelect = false;
        this.scrollState = 0;
        this.pageRows = 0;
        this.columnCount = 0;
        this.layoutType = 0;
        this.currentPage = 0;
        this.dataCount = 0;
        this.onPageChangedChangeListener = null;
        this.onProgramSelectListener = null;
        this.verticalMove = true;
        this.lostFocus = true;
        this.keyCallback = new PosterSelectListener(this);
        this.stateSwitchCallback = new PosterResetListener(this);
        // Fires 700 ms after a slide starts, once the 500 ms slide has ended, and reports the page.
        this.resetFocusCallback = new PosterEndListener(this);
        this.slideEndListener = new PosterAnimEndListener(this);
        this.context = context;
        this.initViews();
    }

    /**
     * Moves the focus frame from (x, y) to (x2, y2) over i ms with an accelerating curve and keeps
     * it at the end. The select overlay is hidden first. If the frame's margins were on a cell
     * they go back to the first cell, because a TranslateAnimation is measured from the view's
     * laid-out position.
     */
    final void slideFocusTo(float x, float y, float x2, float y2, int i) {
        Animation animation = new TranslateAnimation(x, x2, y, y2);
        animation.setDuration(((long)i));
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setFillAfter(true);
        this.selectImage.clearAnimation();
        this.selectImage.setVisibility(View.INVISIBLE);
        if(!this.focusMarginDefault) {
            this.focusMarginDefault = true;
            this.resetFocusImagePosition(true);
        }

        animation.setAnimationListener(new PosterRefreshListener(this));
        this.focusImage.startAnimation(animation);
    }

    /**
     * eve is the change type passed on unchanged when no switch happens. Example: with dataCount 3
     * and currentPage 1, 2 < 3 holds, so the walls slide and the page becomes 2; at currentPage 2,
     * 3 < 3 fails.
     */
    final void pageForward(int eve) {
        int change_type = eve;
        int page = -1;
        if(this.currentPage + 1 < this.dataCount) {
            if(this.requestScroll(true)) {
                return;
            }
            // Wall focus is dropped before the slide. slideWalls has to run before currentPage
            // changes, since it picks the outgoing wall by the old page's parity.
            this.setListFocus(false);
            this.slideWalls(true);
            page = ++this.currentPage;
            // After a switch the listener gets (5, newPage). At the last page it gets (eve, -1).
            // It gets nothing when requestScroll dropped the press.
            change_type = 5;
        }

        if(this.onPageChangedChangeListener != null) {
            this.onPageChangedChangeListener.onAction(change_type, page);
        }
    }

    // Returns true while a page switch in the same direction is still running.
    private boolean requestScroll(boolean acton) {
        boolean request_scroll = false;
        // From idle, either direction passes and is recorded. Example: forward from 0 gives state
        // 2; a second forward before the state is cleared returns true; a backward then passes and
        // sets 1. Each pass restarts the 620 ms timer with stateSwitchCallback.
        if(this.scrollState == 0) {
            this.scrollState = 1;
            if(acton) {
                this.scrollState = 2;
            }

            this.switchTimer.start(620, this.stateSwitchCallback);
        }else if((acton) && (this.scrollState == 1)) {
            this.scrollState = 2;
            this.switchTimer.start(620, this.stateSwitchCallback);
        }else if(!acton && this.scrollState == 2) {
            this.scrollState = 1;
            this.switchTimer.start(620, this.stateSwitchCallback);
        }else {
            request_scroll = true;
        }

        return request_scroll;
    }

    /**
     * Inflates the layout into this view and finds the frame, the overlay and both walls. Both
     * walls route keys to the same keyCallback. Only the even wall starts visible, since page 0 is
     * even.
     */
    private void initViews() {
        View root = LayoutInflater.from(this.context).inflate(R.layout.view_listposter_layout, this, true);
        this.focusImage = (ImageView) root.findViewById(R.id.list_focusImage);
        this.selectImage = (ImageView) root.findViewById(R.id.list_selectImage);
        this.evenPosterWall = (ListPosterWallView) root.findViewById(R.id.list_current_posterWall);
        this.oddPosterWall = (ListPosterWallView) root.findViewById(R.id.list_other_posterWall);
        this.evenPosterWall.setKeyCallBack(this.keyCallback);
        this.oddPosterWall.setKeyCallBack(this.keyCallback);
        this.oddPosterWall.setVisibility(View.INVISIBLE);
        this.switchTimer = new RepeatTimer();
        this.focusTimer = new RepeatTimer();
    }

    /**
     * Mirror of pageForward with a lower bound only: from page 2 it slides back and reports (5,
     * 1).
     */
    final void pageBackward(int eve) {
        int change_type = eve;
        int page = -1;
        // At page 0 the listener receives (eve, -1) instead of a switch.
        if(this.currentPage != 0) {
            if(this.requestScroll(false)) {
                return;
            }
            this.setListFocus(false);
            this.slideWalls(false);
            page = --this.currentPage;
            change_type = 5;
        }

        if(this.onPageChangedChangeListener != null) {
            this.onPageChangedChangeListener.onAction(change_type, page);
        }
    }

    /**
     * Hiding clears both running animations first, so neither keeps running on an invisible image.
     */
    private void setFocusViewVisible(boolean visible) {
        if(visible) {
            this.focusImage.setVisibility(View.VISIBLE);
            this.selectImage.setVisibility(View.VISIBLE);
        }else {
            this.focusImage.clearAnimation();
            this.selectImage.clearAnimation();
            this.focusImage.setVisibility(View.INVISIBLE);
            this.selectImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Puts the frame over the focused cell of the current wall. Example for type 0 with 5 columns,
     * focus index 7, column gap 200 and row gap 300: column 2 and row 1, so leftMargin is 2*200+29
     * = 429 and topMargin is 300+29 = 329. Types 0 and 1 add raw pixels; type 4 adds scaled
     * offsets.
     */
    private void placeFocusImage() {
        int focus_index = 0;
        int row_gap = 0;
        int column_gap = 0;
        LayoutParams param = (LayoutParams) this.focusImage.getLayoutParams();
        if(this.currentPage % 2 == 0) {
            focus_index = this.evenPosterWall.getFocusIndex();
            row_gap = this.evenPosterWall.getHeightGap();
            column_gap = this.evenPosterWall.getWidthGap();
        }else {
            focus_index = this.oddPosterWall.getFocusIndex();
            row_gap = this.oddPosterWall.getHeightGap();
            column_gap = this.oddPosterWall.getWidthGap();
        }

        if(this.layoutType == 0) {
            param.leftMargin = column_gap * (focus_index % this.columnCount) + 29;
            this.focusMarginDefault = false;
            param.topMargin = (focus_index / this.columnCount) * row_gap + 29;
        }else if(this.layoutType == 1) {
            param.leftMargin = column_gap * (focus_index % this.columnCount) + 28;
            this.focusMarginDefault = false;
            param.topMargin = (focus_index / this.columnCount) * row_gap + 28;
        }else if(this.layoutType == 4) {
            int offset_x = ScreenScaler.scaleByRatio(28);
            param.leftMargin = column_gap * (focus_index % this.columnCount) + offset_x;
            this.focusMarginDefault = false;
            param.topMargin = (focus_index / this.columnCount) * row_gap + ScreenScaler.scaleByRatio(25);
        }

        // Clearing the animation drops any fill-after translation left by slideFocusTo, so the
        // frame shows at the new margins.
        this.focusImage.clearAnimation();
        this.focusImage.setLayoutParams(param);
    }

    /**
     * With reset true, puts the frame on the first cell (scaled 29/29, 28/28 or 28 left and 25 top
     * by type) and leaves focusMarginDefault to the caller. With false, places it over the focused
     * cell like placeFocusImage, but with every offset scaled.
     */
    private void resetFocusImagePosition(boolean reset) {
        int focus_index = 0;
        int row_gap = 0;
        int column_gap = 0;
        LayoutParams param = (LayoutParams) this.focusImage.getLayoutParams();
        if(this.currentPage % 2 == 0) {
            focus_index = this.evenPosterWall.getFocusIndex();
            row_gap = this.evenPosterWall.getHeightGap();
            column_gap = this.evenPosterWall.getWidthGap();
        }else {
            focus_index = this.oddPosterWall.getFocusIndex();
            row_gap = this.oddPosterWall.getHeightGap();
            column_gap = this.evenPosterWall.getWidthGap();
        }

        if(this.layoutType == 0) {
            if(reset) {
                // getInstance runs before each scaleByRatio in type 0; the instance it returns is
                // not used here.
                ScreenScaler.getInstance(this.getContext());
                int offset_left = ScreenScaler.scaleByRatio(29);
                param.leftMargin = offset_left;
                ScreenScaler.getInstance(this.getContext());
                int offset_top = ScreenScaler.scaleByRatio(29);
                param.topMargin = offset_top;
            }else {
                int offset_left = column_gap * (focus_index % this.columnCount);
                ScreenScaler.getInstance(this.getContext());
                param.leftMargin = offset_left + ScreenScaler.scaleByRatio(29);
                this.focusMarginDefault = false;
                int offset_top = (focus_index / this.columnCount) * row_gap;
                ScreenScaler.getInstance(this.getContext());
                param.topMargin = offset_top + ScreenScaler.scaleByRatio(29);
            }
        }else if(this.layoutType == 1) {
            if(reset) {
                param.topMargin = ScreenScaler.scaleByRatio(28);
                param.leftMargin = ScreenScaler.scaleByRatio(28);
            }else {
                this.focusMarginDefault = false;
                param.leftMargin = column_gap * (focus_index % this.columnCount) + ScreenScaler.scaleByRatio(28);
                param.topMargin = (focus_index / this.columnCount) * row_gap + ScreenScaler.scaleByRatio(28);
            }
        }else if(this.layoutType == 4) {
            if(reset) {
                param.topMargin = ScreenScaler.scaleByRatio(25);
                param.leftMargin = ScreenScaler.scaleByRatio(28);
            }else {
                this.focusMarginDefault = false;
                param.leftMargin = column_gap * (focus_index % this.columnCount) + ScreenScaler.scaleByRatio(28);
                param.topMargin = (focus_index / this.columnCount) * row_gap + ScreenScaler.scaleByRatio(25);
            }
        }

        this.focusImage.clearAnimation();
        this.focusImage.setLayoutParams(param);
    }

    /**
     * Gives both walls the same margins so the incoming wall lands where the outgoing one was.
     * Types 1 and 4 also push the wall container down 23 px and the walls a further 2 px.
     */
    private void layoutPosterWalls() {
        LayoutParams layoutParams1 = (LayoutParams) this.evenPosterWall.getLayoutParams();
        LayoutParams layoutParams2 = (LayoutParams) this.oddPosterWall.getLayoutParams();
        if(this.layoutType == 0) {
            layoutParams2.leftMargin = 28;
            layoutParams1.leftMargin = 28;
            layoutParams2.topMargin = 0;
            layoutParams1.topMargin = 0;
        }else if(this.layoutType == 1 ||this.layoutType == 4){
            RelativeLayout layout_posterwall = (RelativeLayout) this.findViewById(R.id.list_posterwall_layout);
            LayoutParams param_layout = (LayoutParams) layout_posterwall.getLayoutParams();
            param_layout.topMargin = 23;
            layout_posterwall.setLayoutParams(param_layout);
            layoutParams2.leftMargin = 30;
            layoutParams1.leftMargin = 30;
            layoutParams2.topMargin = 2;
            layoutParams1.topMargin = 2;
        }

        this.evenPosterWall.setLayoutParams(layoutParams1);
        this.oddPosterWall.setLayoutParams(layoutParams2);
    }

    /**
     * action true means forward. On a forward vertical slide the old wall moves up by the view
     * height while the new one rises from height to 0; backward reverses the signs; horizontal
     * does the same with width. Both slides run 500 ms and stay at their end.
     */
    private void slideWalls(boolean action) {
        int width = this.getWidth();
        int height = this.getHeight();
        Animation oldAnimation = null;
        Animation newAnimation = null;
        if(this.verticalMove) {
            if(action) {
                oldAnimation = new TranslateAnimation(0f, 0f, 0f, ((float)(-height)));
                newAnimation = new TranslateAnimation(0f, 0f, (float)height, 0f);
            }else {
                oldAnimation = new TranslateAnimation(0f, 0f, 0f, ((float)height));
                newAnimation = new TranslateAnimation(0f, 0f, ((float)(-height)), 0f);
            }
        }else if(action) {
            oldAnimation = new TranslateAnimation(0f, ((float)(-width)), 0f, 0f);
            newAnimation = new TranslateAnimation(((float)width), 0f, 0f, 0f);
        }else {
            oldAnimation = new TranslateAnimation(0f, ((float)width), 0f, 0f);
            newAnimation = new TranslateAnimation(((float)(-width)), 0f, 0f, 0f);
        }

        oldAnimation.setDuration(500L);
        newAnimation.setDuration(500L);
        oldAnimation.setFillAfter(true);
        newAnimation.setFillAfter(true);
        // Only the incoming animation carries slideEndListener, so its end is handled once per
        // switch.
        newAnimation.setAnimationListener(this.slideEndListener);
        oldAnimation.setInterpolator(new AccelerateInterpolator());
        newAnimation.setInterpolator(new AccelerateInterpolator());
        this.lostFocus = false;
        // currentPage still holds the old page here: on an even page the odd wall is the incoming
        // one. Its posters are cleared so content from two pages back does not slide in before
        // onPageDataLoaded fills it.
        if(this.currentPage % 2 == 0) {
            this.oddPosterWall.clearPosters();
            this.evenPosterWall.startAnimation(oldAnimation);
            this.oddPosterWall.startAnimation(newAnimation);
            // Copying the index keeps the frame on the same cell during the slide and on the new
            // page.
            this.oddPosterWall.setFocusIndex(this.evenPosterWall.getFocusIndex());
        }else {
            this.evenPosterWall.clearPosters();
            this.oddPosterWall.startAnimation(oldAnimation);
            this.evenPosterWall.startAnimation(newAnimation);
            this.evenPosterWall.setFocusIndex(this.oddPosterWall.getFocusIndex());
        }

        // 700 ms waits out the 500 ms slide before the page is reported.
        this.focusTimer.start(700, this.resetFocusCallback);
    }

    /**
     * Places the overlay at the focused cell's grid origin with no frame inset; type 0 adds a
     * scaled 2 px on the left and type 4 lifts it 5 px. Example on type 1 with 4 columns, index 5,
     * column gap 250 and row gap 280: left 250, top 280.
     */
    final void placeSelectImage() {
        int focus_index = 0;
        int row_gap = 0;
        int column_gap = 0;
        LayoutParams param = (LayoutParams) this.selectImage.getLayoutParams();
        if(this.currentPage % 2 == 0) {
            focus_index = this.evenPosterWall.getFocusIndex();
            row_gap = this.evenPosterWall.getHeightGap();
            column_gap = this.evenPosterWall.getWidthGap();
        }else {
            focus_index = this.oddPosterWall.getFocusIndex();
            row_gap = this.oddPosterWall.getHeightGap();
            column_gap = this.oddPosterWall.getWidthGap();
        }

        if(this.layoutType == 0) {
            ScreenScaler.getInstance(this.getContext());
            int offset_left = ScreenScaler.scaleByRatio(2);
            param.leftMargin = column_gap * (focus_index % this.columnCount) + offset_left;
            param.topMargin = (focus_index / this.columnCount) * row_gap;
        }else if(this.layoutType == 1) {
            param.leftMargin = column_gap * (focus_index % this.columnCount);
            param.topMargin = (focus_index / this.columnCount) * row_gap;
        }else if(this.layoutType == 4) {
            param.leftMargin = column_gap * (focus_index % this.columnCount);
            param.topMargin = (focus_index / this.columnCount) * row_gap - 5;
        }

        this.selectImage.setLayoutParams(param);
    }

    /**
     * Moves focus to the last item of the current wall, e.g. index 5 when it holds 6. Wall focus
     * is dropped while the index changes and restored once both images are placed; then both
     * images are shown.
     */
    final void focusLastItem() {
        ListPosterWallView posterWall = this.getCurPosterWallView();
        this.resetFocusSelect = false;
        int focus_index = posterWall.getDatasCount() - 1;
        posterWall.setFocus(false);
        posterWall.setFocusIndex(focus_index);
        this.placeFocusImage();
        this.placeSelectImage();
        posterWall.setFocus(true);
        this.setFocusViewVisible(true);
    }

    /**
     * Fades the overlay in over 200 ms and makes it visible again after slideFocusTo hid it.
     */
    final void showSelectImage() {
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(200L);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setFillAfter(true);
        this.selectImage.startAnimation(animation);
        this.selectImage.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the wall matching the parity of currentPage.
     */
    private ListPosterWallView getCurPosterWallView() {
        ListPosterWallView posterWall = this.oddPosterWall;
        if(this.currentPage % 2 == 0) {
            posterWall = this.evenPosterWall;
        }

        return posterWall;
    }

    /**
     * True when the focus index lies past the last item. This happens when a wall holds fewer
     * items than the index carried over by slideWalls. Example: with 3 items, index 4 gives 5 > 3,
     * true; index 2 gives 3 > 3, false. An empty wall never reports true. The flag is cleared on
     * every call.
     */
    final boolean getIsResetFocusSelect() {
        boolean ret_val = false;
        ListPosterWallView posterWall = this.getCurPosterWallView();
        int focus_index = posterWall.getFocusIndex();
        int datas_count = posterWall.getDatasCount();
        this.resetFocusSelect = false;
        if(datas_count != 0 && ++focus_index > datas_count) {
            this.resetFocusSelect = true;
            ret_val = true;
        }

        return ret_val;
    }

    /**
     * Focuses or unfocuses only the wall of the current page.
     */
    final void setListFocus(boolean focus) {
        if(this.currentPage % 2 == 0) {
            this.evenPosterWall.setFocus(focus);
        }else {
            this.oddPosterWall.setFocus(focus);
        }
    }

    /**
     * Fills the current page's wall. On page 0 the other wall also gets the same list when it
     * holds nothing.
     */
    private void setShowPageData(List datas) {
        ListPosterWallView backup_list = this.oddPosterWall;
        if(this.currentPage % 2 == 0) {
            this.evenPosterWall.setDatas(datas);
        }else {
            this.oddPosterWall.setDatas(datas);
            backup_list = this.evenPosterWall;
        }

        if((this.currentPage == 0) &&(backup_list.getDatasCount() == 0)) {
            backup_list.setDatas(datas);
        }
    }

    /**
     * Returns to page 0 with no page count, so isDataValid is false and pageForward cannot advance
     * until onPageDataLoaded reports a count. scrollState, layout style and listeners are kept.
     */
    public void reset() {
        this.currentPage = 0;
        this.dataCount = 0;
        this.evenPosterWall.setFocus(false);
        this.oddPosterWall.setFocus(false);
        this.evenPosterWall.setFocusIndex(0);
        this.oddPosterWall.setFocusIndex(0);
        this.evenPosterWall.clearAnimation();
        this.evenPosterWall.clearPosters();
        this.oddPosterWall.clearAnimation();
        this.oddPosterWall.clearPosters();
    }

    /**
     * Gives both walls the same row and column gaps, so cell placement matches on either page.
     */
    public void updateWalls(int row_gap, int column_gap) {
        this.evenPosterWall.setGap(row_gap, column_gap);
        this.oddPosterWall.setGap(row_gap, column_gap);
    }

    /**
     * Stores the grid size and type, then sizes the frame and overlay and sets their drawables for
     * types 0, 1 and 4 (type 0: frame 166 by 250, overlay 220 by 310). It builds both grids and
     * lays out the walls. Call it before any focus placement or paging.
     */
    public void applyLayoutStyle(int rows, int columns, int type, String style) {
        LayoutParams param = (LayoutParams) this.focusImage.getLayoutParams();
        this.pageRows = rows;
        this.columnCount = columns;
        this.layoutType = type;
        if(this.layoutType == 0) {
            this.selectImage.setBackgroundResource(R.drawable.universal_poster_shade_selectfocus);
            LayoutParams select_param = (LayoutParams) this.selectImage.getLayoutParams();
            select_param.width = 220;
            select_param.height = 310;
            this.selectImage.setLayoutParams(select_param);
            this.focusImage.setBackgroundResource(R.drawable.listposter_focus);
            LayoutParams focus_param = (LayoutParams) this.focusImage.getLayoutParams();
            focus_param.width = 166;
            focus_param.height = 250;
            this.focusImage.setLayoutParams(focus_param);

        }else if(this.layoutType == 1) {
            this.selectImage.setBackgroundResource(R.drawable.shortvideo_selectfocus);
            LayoutParams select_param = (LayoutParams) this.selectImage.getLayoutParams();
            select_param.width = 296;
            select_param.height = 207;
            this.selectImage.setLayoutParams(select_param);
            param.width = 240;
            param.height = 148;
            this.focusImage.setLayoutParams(param);
            this.focusImage.setBackgroundResource(R.drawable.shortvideo_focus);
        }else if(this.layoutType == 4) {
            this.selectImage.setBackgroundResource(R.drawable.mvsubject_selectfocus);
            LayoutParams select_param = (LayoutParams) this.selectImage.getLayoutParams();
            select_param.width = 434;
            select_param.height = 274;
            this.selectImage.setLayoutParams(select_param);
            param.width = 380;
            param.height = 215;
            this.focusImage.setLayoutParams(param);
            this.focusImage.setBackgroundResource(R.drawable.mvsubject_focus);
        }

        this.evenPosterWall.initGrid(rows, columns, type);
        this.oddPosterWall.initGrid(rows, columns, type);
        this.layoutPosterWalls();
    }

    /**
     * Drops results for a page the user has already left: if paging moved from 1 to 2 before page
     * 1's data arrived, the late list is ignored.
     */
    public void onPageDataLoaded(int page, int model_id, List datas) {
        if(page == this.currentPage) {
            // model_id is stored as the page count that pageForward and isDataValid use.
            this.dataCount = model_id;
            this.setShowPageData(datas);
        }
    }

    public void setListeners(ItemActionListener freshHandler, ItemSelectListener listener) {
        this.onPageChangedChangeListener = freshHandler;
        this.onProgramSelectListener = listener;
    }

    /**
     * Only a key-down of center or enter counts as a selection. It is always consumed, and it is
     * reported only when the current wall has an item at its focus index and no slide is running.
     * Every other event, including the key-up of those keys, goes to the current wall, and its
     * result is returned.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent key_event) {
        boolean ret_value = true;
        if((key_event.getAction() == KeyEvent.ACTION_DOWN)
                && ((key_event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)
                ||(key_event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                ) {
            ProgramItem item = null;
            if(this.currentPage % 2 == 0) {
                item = this.evenPosterWall.getData(this.evenPosterWall.getFocusIndex());
            }else {
                item = this.oddPosterWall.getData(this.oddPosterWall.getFocusIndex());
            }

            if(this.onProgramSelectListener != null && item != null && this.lostFocus) {
                this.onProgramSelectListener.onSelected(item);
            }
        }else if(this.currentPage % 2 == 0) {
            ret_value = this.evenPosterWall.dispatchKeyEvent(key_event);
        }else {
            ret_value = this.oddPosterWall.dispatchKeyEvent(key_event);
        }

        return ret_value;
    }

    /**
     * True once a positive page count has arrived; reset sets it back to false.
     */
    public boolean isDataValid() {
        boolean valid = false;
        if(this.dataCount > 0)
        {
            valid = true;
        }
        return valid;
    }

    public boolean getIsLostFocus() {
        return this.lostFocus;
    }

    /**
     * Same lookup that dispatchKeyEvent uses, without the lostFocus check.
     */
    public ProgramItem getSelectProgramItem() {
        ProgramItem item = null;
        if(this.currentPage % 2 == 0) {
            item = this.evenPosterWall.getData(this.evenPosterWall.getFocusIndex());
        }else {
            item = this.oddPosterWall.getData(this.oddPosterWall.getFocusIndex());
        }

        return item;
    }

    /**
     * Gaining focus focuses the current wall, shows both images and puts them over the focused
     * cell. Losing focus hides them and unfocuses both walls, not only the current one.
     */
    public void setFocus(boolean focus) {
        this.setListFocus(focus);
        if(focus) {
            this.listFocusLost = false;
            this.setFocusViewVisible(true);
            this.placeSelectImage();
            this.resetFocusImagePosition(false);
        }else {
            this.listFocusLost = true;
            this.setFocusViewVisible(false);
            this.evenPosterWall.setFocus(focus);
            this.oddPosterWall.setFocus(focus);
        }
    }

    /**
     * Sets the item count on the current wall; focusLastItem and getIsResetFocusSelect read it.
     */
    public void setLastPageDataCount(int count) {
        this.getCurPosterWallView().setDatasCount(count);
    }

    /**
     * Sets slideWalls' slide axis and passes the same choice to both walls.
     */
    public void setVerticalMoveMode(boolean vertical) {
        this.verticalMove = vertical;
        this.evenPosterWall.setAnimDirection(vertical);
        this.oddPosterWall.setAnimDirection(vertical);
    }
}
