/*
 * Wraps an inflated layout that holds a TagLineView list between previous-page and next-page arrow
 * views and keeps the arrows' visibility in step with the list's paging. Keys are forwarded to the
 * list. After the list consumes a key, or after setParams, the arrows are shown or hidden from
 * isFirstPage and isLastPage. The other methods pass settings and focus straight through to the
 * list.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.quadarix.app.ScreenScaler;
import com.quadarix.baseCtrl.SlideListener;
import com.quadarix.baseCtrl.TagLineView;
import com.quadarix.mv.R;
import com.quadarix.util.PageState;
import com.quadarix.util.ViewActionListener;

/**
 * 纵向标签列表视图<br>
 */
public class VerticalTagListView extends LinearLayout {

    private LayoutParams defaultParams;
    private TagLineView titleList;

    private View nextArrow;
    private View prevArrow;

    public VerticalTagListView(Context context) {
        super(context);
        defaultParams = this.generateDefaultLayoutParams();
        inflateLayout();
    }

    /**
     * The layout is inflated without a parent, scaled, and added with this layout's default
     * params. Both arrows start hidden until an adapter or a handled key changes them. The outer
     * view is made focusable so it can take focus and receive keys.
     */
    private void inflateLayout() {
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.view_vertical_tag_list, null);
        ScreenScaler.getInstance(getContext()).scaleView(view);

        // 预先获取前向后向提示View
        prevArrow = view.findViewById(R.id.view_vertical_tag_list_prev_page);
        nextArrow = view.findViewById(R.id.view_vertical_tag_list_next_page);
        // 预先获取列表数据容器
        titleList = (TagLineView) view
                .findViewById(R.id.view_vertical_tag_list_titlelist);
        prevArrow.setVisibility(View.INVISIBLE);
        nextArrow.setVisibility(View.INVISIBLE);
        this.addView(view, defaultParams);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
    }

    public void setItemSelectListener(int offsetX, SlideListener card) {
        if (titleList != null)
            titleList.setItemSelectListener(offsetX, card);
    }

    /**
     * Only the next arrow is set here: it is shown when the adapter holds more than maxPageCount
     * items and otherwise left as it was, so 25 items with maxPageCount 10 show it.
     */
    public void setAdapterWithPaging(ListAdapter adapter, int maxPageCount) {
        titleList.setAdapter(adapter);
        if (adapter.getCount() > maxPageCount)
            nextArrow.setVisibility(View.VISIBLE);
    }

    /**
     * 更新向前向后箭头提示状态
     */
    private void updateArrows() {
        if (titleList.isFirstPage()) {
            prevArrow.setVisibility(View.INVISIBLE);
        } else {
            prevArrow.setVisibility(View.VISIBLE);
        }
        if (titleList.isLastPage()) {
            nextArrow.setVisibility(View.INVISIBLE);
        } else {
            nextArrow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Every key goes to the list first, and the arrows are refreshed only when it returns
        // true; that result is returned so unhandled keys keep propagating.
        boolean rs = titleList.dispatchKeyEvent(keyEvent);
        if (rs) {
            updateArrows();
        }
        return rs;
    }

    public int getAdapterCount() {
        return titleList.getAdapter().getCount();
    }

    public int getSelectIndex() {
        return titleList.getSelectIndex();
    }

    public TagLineView getView() {
        return titleList;
    }

    /**
     * true asks the list to restore its focus and false clears it.
     */
    public void setFocus(boolean focused) {
        if (focused ) {
            titleList.restoreFocus();
        } else {
            titleList.clearFocus();
        }
    }

    public void setFocusView(View view) {
        titleList.setFocusView(view);
    }

    public void setOnItemViewClickListener(ViewActionListener viewActionListener) {
        titleList.setOnItemViewClickListener(viewActionListener);
    }

    public void setParams(PageState ps) {
        // selected is reset on the caller's PageState object itself before the list takes it, and
        // the arrows are refreshed for the new paging.
        ps.selected = false;
        titleList.setParams(ps);
        updateArrows();
    }

}
