/*
 * Drives a horizontal row of poster views for a list of Banner items inside an ExhibitionView,
 * which calls back through the ExhibitionListener methods. Items sit at a fixed stride in an
 * AbsoluteLayout container that is shifted left by scrollOffset. Only indices inside the visible
 * range get views, reused from viewPool or newly created, and views that leave the range are
 * pushed back into the pool. onAttached must come first, and every callback throws if the row was
 * built without items or is called for a different view. Left and right keys move a focus box and
 * an indicator with short slide animations.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.quadarix.app.PanelDimens;
import com.quadarix.app.ScreenScaler;
import com.quadarix.baseCtrl.ShortPausePosterView;
import com.quadarix.data.Banner;
import com.quadarix.exhibition.ExhibitionListener;
import com.quadarix.exhibition.ExhibitionView;
import com.quadarix.exhibition.HistoryMap;
import com.quadarix.mv.R;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 复用的列表控件，逻辑<br>
 *
 */
class TagRowController implements ExhibitionListener {

    // 上下文对象
    private Context context;
    // 检索结果列表
    private List items;

    // 检索类型
    private String category;
    /**
     * Index that starts with focus; attachItems binds its view with the flag true, and enter on it
     * reports null to the click listener.
     */
    private int initialIndex;

    /**
     * False when the constructor got a null or empty list; then no other field is set and every
     * ExhibitionListener callback throws.
     */
    private boolean hasItems;

    // 左右翻页滚动区域
    private int viewportWidth;
    /**
     * Kept only so onResized can tell whether the size really changed.
     */
    private int viewportHeight;
    /**
     * How far the container is shifted left in pixels; the container's x is set to its negative.
     */
    private int scrollOffset;
    // 滚动区域框大小固定，每个item大小固定，故用item总数算出一个理论内容宽度
    private int contentWidth;
    /**
     * Equals panelWidth, the same height layoutParamsFor gives each item.
     */
    private int contentHeight;

    // 表征当前item个数，即缓冲区最大长度
    private int itemCount;
    /**
     * True once a positive width and height are known; onStateChanged touches views only after
     * that.
     */
    private boolean sized;
    // 焦点当前位置，用于逻辑控制位移和缓冲
    private int currentIndex;
    /**
     * Maps each attached item index to its poster view; pop and push also hold detached views for
     * reuse by attachItems.
     */
    HistoryMap viewPool;
    private TagItemClickListener listener;
    // 滚动区域容器，某一时刻缓冲区中实际存在的view都添加在其中
    AbsoluteLayout container;
    // 焦点框
    View focusHighlight;
    // 焦点框动画
    Animation focusAnimation;
    // 指示器
    private View indicatorView;

    /**
     * The view this controller is attached to; the callbacks compare against it and onAttached
     * requires it to be null.
     */
    private ExhibitionView host;
    /**
     * Whether the row has focus; TagRowAnimListener reads it when swapping poster focus.
     */
    boolean focused;

    /**
     * Items must be Banner instances, since getItem casts them.
     */
    public TagRowController(Context context, List items, String category, int initialIndex, View indicatorView, TagItemClickListener listener) {
        if (items == null || items.isEmpty()) {
            hasItems = false;
            return;
        }
        hasItems = true;

        // 初始化全局变量
        this.context = context;
        this.items = items;

        this.category = category;
        this.initialIndex = initialIndex;
        this.indicatorView = indicatorView;
        this.listener = listener;
        itemCount = items.size();

        // 初始化UI
        initViews();
    }

    /**
     * Resets index, focus and scroll state and builds the container and hidden focus box; nothing
     * is laid out until a size is known.
     */
    private void initViews() {

        // 缓存池
        viewPool = new HistoryMap();

        sized = false;
        focused = false;
        currentIndex = initialIndex;
        scrollOffset = 0;

        container = new AbsoluteLayout(context);

        // Equals (itemCount - 1) * stride + panelTop, the last item's x plus its width; with
        // stride 200, panelTop 180 and 10 items it is 9 * 200 + 180 = 1980.
        contentWidth = itemCount * (PanelDimens.panelHeight + PanelDimens.panelInset) + (PanelDimens.panelTop - PanelDimens.panelHeight - PanelDimens.panelInset);
        contentHeight = PanelDimens.panelWidth;
        // 焦点框
        focusHighlight = new View(context);
        focusHighlight.setBackgroundResource(R.drawable.shortvideo_selectfocus);
        focusHighlight.setVisibility(View.INVISIBLE);
        // The focus box fades in over 100 ms; TagRowAnimListener starts this after the indicator
        // slide.
        focusAnimation = new AlphaAnimation(0.0f, 1.0f);
        focusAnimation.setDuration(100);
    }

    /**
     * Makes sure every index from startIndex to endIndex inclusive has a bound view in the
     * container. Indices already in viewPool are skipped, and the others reuse a popped view or
     * create and scale a new one. Both bounds must be valid item indices, because getItem throws
     * otherwise.
     */
    private void attachItems(int startIndex, int endIndex) {

        // 为调整位置、尺寸后，滚动区域会显示到的所有位置增加内容
        for (int i = startIndex; i <= endIndex; i++) {
            if (!viewPool.containsKey(i)) {
                ShortPausePosterView shortPausePosterView = (ShortPausePosterView) viewPool.pop();

                // 屏幕兼容比例
                if (null == shortPausePosterView) {
                    shortPausePosterView = new ShortPausePosterView(context);
                    ScreenScaler.getInstance(context).scaleView(shortPausePosterView);
                }

                // 添加到容器视图
                container.addView(shortPausePosterView, layoutParamsFor(i));

                Banner shortItem = getItem(i);
                if (i == initialIndex) {
                    shortPausePosterView.bind(shortItem.link, category, true, shortItem.title);
                } else {
                    shortPausePosterView.bind(shortItem.link, category, false, shortItem.title);
                }
                // 将Item加入到缓存对象中
                viewPool.put(Integer.valueOf(i), shortPausePosterView);
            }
        }
    }

    /**
     * Lays out container, focus box and indicator for currentIndex. All three must already carry
     * AbsoluteLayout.LayoutParams. Container and focus box get them in onAttached; the indicator
     * must get them from its own parent.
     */
    private void updateLayout() {
        AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
        AbsoluteLayout.LayoutParams focusLayoutParams = (AbsoluteLayout.LayoutParams) focusHighlight.getLayoutParams();
        AbsoluteLayout.LayoutParams indicatorLayoutParams = (AbsoluteLayout.LayoutParams) indicatorView.getLayoutParams();

        // The current item's box in content coordinates; the scroll decision and all three x
        // positions below are derived from it.
        AbsoluteLayout.LayoutParams fillLayoutParams = layoutParamsFor(currentIndex);
        // Scrolling is needed only when the current item's right edge lies past the viewport's
        // right edge.
        if (viewportWidth < fillLayoutParams.x + fillLayoutParams.width - scrollOffset) {
            // 当前item超出可视区域时
            if (contentWidth < fillLayoutParams.x + viewportWidth) {
                // 临近totalWidth边界时，滚动位移到刚好最后一张图片右侧与屏幕右侧对齐
                scrollOffset = contentWidth - viewportWidth;
            } else {
                // Otherwise the current item's left edge is aligned with the viewport's left edge.
                scrollOffset = fillLayoutParams.x;
            }
            // Example: stride 200, width 180, viewport 1000, contentWidth 1980, currentIndex 6
            // gives x 1200 and right edge 1380 > 1000. Because 1980 < 2200, scrollOffset becomes
            // 980 and the last item ends at the viewport's right edge.
            layoutParams.x = -scrollOffset;
        } else {
            // 当前item在可视区域内，保持现有滚动位置
            layoutParams.x = -scrollOffset;
        }
        // The focus box goes at the item's on-screen x plus panelShiftX.
        focusLayoutParams.x = fillLayoutParams.x - scrollOffset + PanelDimens.panelShiftX;
        // The indicator is centred within the item's panelTop width; with panelTop 180 and an
        // indicator 60 wide it sits 60 pixels in from the item's left edge.
        indicatorLayoutParams.x = fillLayoutParams.x + (PanelDimens.panelTop - indicatorLayoutParams.width) / 2 - scrollOffset;
        container.setLayoutParams(layoutParams);
        focusHighlight.setLayoutParams(focusLayoutParams);
        indicatorView.setLayoutParams(indicatorLayoutParams);

        // 绑定可视区域内的items
        updateVisibleRange(scrollOffset);

        // 当前焦点item设置焦点状态
        ShortPausePosterView shortPausePosterView = (ShortPausePosterView) viewPool.get(Integer.valueOf(currentIndex));
        // Relies on updateVisibleRange having attached a view for currentIndex.
        shortPausePosterView.setFocus(focused);
        if (focused) {
            focusHighlight.setVisibility(View.VISIBLE);
        } else {
            focusHighlight.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Turns a scroll offset into the inclusive range from the item at the viewport's left edge to
     * the one at its right edge and attaches views for it. With stride 200, viewport 1000 and
     * offset 980, indexForOffset gives 4 and 9.
     */
    private void updateVisibleRange(int scrollOffset) {
        int startIndex;
        int endIndex;
        if (scrollOffset < 0) {
            // 偏移量为负时，包含所有items
            startIndex = 0;
            endIndex = itemCount - 1;
        } else {
            // 否则只绑定滚动区域显示出的items
            startIndex = indexForOffset(scrollOffset);
            endIndex = indexForOffset(viewportWidth + scrollOffset);
        }

        attachItems(startIndex, endIndex);
    }


    // 焦点移动流程：
    // 1、目标item超出可视区域时滚动容器
    // 2、修改索引号:currentIndex=toIndex
    // 3、计算聚焦框和指示器新位置
    // 4、如果处于focused状态：指示器动画开始时切换item焦点状态，动画结束后显示聚焦框
    // 5、如果处于非focused状态：直接切换item焦点状态
    private void moveFocus(int fromIndex, int toIndex) {

        AbsoluteLayout.LayoutParams fillLayoutParams = layoutParamsFor(toIndex);

        // A right move scrolls only when the target's right edge passes the viewport's right edge.
        // The new offset is chosen as in updateLayout: the target is left-aligned, or near the end
        // the content end is right-aligned.
        if (fromIndex < toIndex && viewportWidth < fillLayoutParams.x + fillLayoutParams.width - scrollOffset) {
            //右移---〉边界区域以外：显示排序在toIndex位置右方的item
            AbsoluteLayout.LayoutParams contentLayoutParams = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
            // The old offset is kept so recycling works against the old visible range and the
            // slide can start from the old position.
            int lastScrollOffset = scrollOffset;
            if (contentWidth < fillLayoutParams.x + viewportWidth) {
                // 临近totalWidth边界时，滚动位移到刚好最后一张图片右侧与屏幕右侧对齐
                scrollOffset = contentWidth - viewportWidth;
            } else {
                scrollOffset = fillLayoutParams.x;
            }

            // 回收池中删除超出边界的item
            recycleOutOfRange(lastScrollOffset);
            // 重新绑定新的滚动区域内的item
            updateVisibleRange(scrollOffset);
            // 将容器挪到toIndex完全显示的正确位置
            contentLayoutParams.x = -scrollOffset;
            container.setLayoutParams(contentLayoutParams);
            // 直接将原始的scrollOffset坐标位移到刚好完全显示toIndex位置的scrollOffset坐标
            TranslateAnimation alignAnimation = new TranslateAnimation(scrollOffset - lastScrollOffset, 0, 0, 0);
            // The container already sits at its new x, so a translation starting at scrollOffset -
            // lastScrollOffset draws it at the old place and slides it to rest. Going from 0 to
            // 980, it starts at +980 and ends at 0 after 100 ms.
            alignAnimation.setDuration(100);
            // 容器位移
            container.startAnimation(alignAnimation);
        }

        // A left move scrolls only when the target's left edge is left of the viewport. The
        // target's right edge is then put at the viewport's right edge, or the offset is set to 0
        // if that would be negative. Example: offset 980 and target 3 give x 600 - 980 < 0, and
        // 780 - 1000 < 0, so the offset becomes 0.
        if (toIndex < fromIndex && fillLayoutParams.x - scrollOffset < 0)
        {
            //左移---〉边界区域以外：显示排序在toIndex位置左方的item
            AbsoluteLayout.LayoutParams contentLayoutParams = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
            int lastScrollOffset = scrollOffset;
            if (fillLayoutParams.x + fillLayoutParams.width - viewportWidth < 0) {
                // 临近左边界时，滚动位移归零
                scrollOffset = 0;
            } else {
                scrollOffset = fillLayoutParams.x + fillLayoutParams.width - viewportWidth;
            }
            // 回收池中删除超出边界的item
            recycleOutOfRange(lastScrollOffset);
            // 重新绑定新的滚动区域内的item
            updateVisibleRange(scrollOffset);
            // 将容器挪到toIndex完全显示的正确位置
            contentLayoutParams.x = -scrollOffset;
            container.setLayoutParams(contentLayoutParams);
            // 直接将原始的scrollOffset坐标位移到刚好完全显示toIndex位置的scrollOffset坐标
            TranslateAnimation alignAnimation = new TranslateAnimation(scrollOffset - lastScrollOffset, 0, 0, 0);
            alignAnimation.setDuration(100);
            // 容器开始位移
            container.startAnimation(alignAnimation);
        }

        // 位移完成后再修改当前索引
        currentIndex = toIndex;

        // 以新的scrollOffset计算聚焦框位置，使其刚好对齐toIndex
        AbsoluteLayout.LayoutParams focusLayoutParams = (AbsoluteLayout.LayoutParams) focusHighlight.getLayoutParams();
        // The box's previous on-screen x, used for the indicator slide's starting distance.
        int lastFocusX = focusLayoutParams.x;
        focusLayoutParams.x = fillLayoutParams.x - scrollOffset + PanelDimens.panelShiftX;
        // 聚焦框被隐藏调节位置再动画显示
        focusHighlight.clearAnimation();
        focusHighlight.setLayoutParams(focusLayoutParams);
        // The box stays hidden here; only the focused path shows it again, through
        // TagRowAnimListener.onAnimationEnd.
        focusHighlight.setVisibility(View.INVISIBLE);

        AbsoluteLayout.LayoutParams indicatorLayoutParams = (AbsoluteLayout.LayoutParams) indicatorView.getLayoutParams();
        indicatorLayoutParams.x = fillLayoutParams.x + (PanelDimens.panelTop - indicatorLayoutParams.width) / 2 - scrollOffset;
        indicatorView.setLayoutParams(indicatorLayoutParams);

        if (focused) {
            // The indicator starts displaced by how far the focus box moved and slides to its new
            // place; its listener swaps poster focus at the start and fades the box in at the end.
            TranslateAnimation indicatorPreAnimation = new TranslateAnimation(lastFocusX - focusLayoutParams.x, 0, 0, 0);
            indicatorPreAnimation.setDuration(100);
            indicatorPreAnimation.setAnimationListener(new TagRowAnimListener(this, fromIndex, toIndex));
            // 聚焦框的消失的位移被指示器得动画效果取代
            indicatorView.startAnimation(indicatorPreAnimation);
        } else {
            // 非focus状态下直接切换item焦点状态
            ShortPausePosterView shortPausePosterView = (ShortPausePosterView) viewPool.get(Integer.valueOf(fromIndex));
            shortPausePosterView.setFocus(false);
            shortPausePosterView = (ShortPausePosterView) viewPool.get(Integer.valueOf(toIndex));
            // In this branch focused is false, so the target view also gets setFocus(false),
            // though it is still brought to the front.
            shortPausePosterView.setFocus(focused);
            shortPausePosterView.bringToFront();
            container.invalidate();
        }
    }

    // 检查按键
    private boolean isNavigationKey(int keyCode) {
        boolean result;
        // onKeyEvent consumes any of these four keys; every other key is returned to the host
        // unhandled.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                result = true;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    //根据偏移量获取item索引
    private int indexForOffset(int offset) {
        // Returns the index whose stride slot contains offset, where an exact multiple counts as
        // the end of the previous slot, clamped to 0..itemCount-1. With stride 200: 450 gives 2,
        // 400 gives 1, and 0 gives -1, clamped to 0.
        int roughCount = (PanelDimens.panelHeight + PanelDimens.panelInset);
        int index = offset / roughCount;
        if (offset % roughCount == 0)
            index--;
        if (index < 0)
            index = 0;
        if (index >= itemCount)
            index = itemCount - 1;
        return index;
    }

    // 获取item对应的布局
    private AbsoluteLayout.LayoutParams layoutParamsFor(int index) {
        // Item index gets a box panelTop wide and panelWidth tall at x = index * stride and y 0;
        // AbsoluteLayout.LayoutParams takes width, height, x and y in that order.
        return new AbsoluteLayout.LayoutParams(PanelDimens.panelTop, PanelDimens.panelWidth, (PanelDimens.panelHeight + PanelDimens.panelInset) * index, 0);
    }

    // 从回收池中删除无效缓存
    private void recycleOutOfRange(int lastScrollOffset) {
        // Detaches every pooled view whose index lies outside the range visible at
        // lastScrollOffset and pushes it back for reuse. The caller then attaches the range for
        // the new offset, so during the slide the previously visible views stay attached along
        // with the new ones. Removal goes through the iterator so the loop can continue.
        int newMinIndex;
        int newMaxIndex;
        if (lastScrollOffset < 0) {
            // 偏移量为负时，包含所有items
            newMinIndex = 0;
            newMaxIndex = itemCount - 1;
        } else {
            // 否则只保留滚动区域显示出的items
            newMinIndex = indexForOffset(lastScrollOffset);
            newMaxIndex = indexForOffset(viewportWidth + lastScrollOffset);
        }

        Iterator poolIterator = viewPool.entries();
        while (poolIterator.hasNext()) {
            Map.Entry poolEntryMap = (Map.Entry) poolIterator.next();
            int poolIndex = ((Integer) poolEntryMap.getKey()).intValue();
            if (poolIndex < newMinIndex || poolIndex > newMaxIndex) {
                ShortPausePosterView carouselView = (ShortPausePosterView) poolEntryMap.getValue();
                container.removeView(carouselView);
                viewPool.push(carouselView);
                poolIterator.remove();
            }
        }
    }

    public Banner getItem(int index) {
        // Throws for any index outside 0..itemCount-1, which also stops attachItems on a bad
        // range.
        if (index < 0 || index >= itemCount)
            throw new RuntimeException("索引不合法");

        return (Banner) items.get(index);
    }

    // ExhibitionListener回调函数

    @Override
    public void onDetached(ExhibitionView exhibitionView) {
        // 各个前提条件
        if (!hasItems || host == null || host != exhibitionView)
            throw new RuntimeException("状态不一致");
        // Removes the container, focus box and any other children from the host; host is not
        // cleared, and onAttached requires it to be null.
        exhibitionView.removeAllViews();
    }

    @Override
    public void onResized(ExhibitionView exhibitionView, int w, int h) {
        // Lays out again only when the size is first known or really changes; repeated calls with
        // the same size do nothing.
        if (!hasItems || host == null || host != exhibitionView)
            throw new RuntimeException("状态不一致");
        if (sized) {
            if (viewportWidth != w || viewportHeight != h) {
                // 与初始化大小不符
                viewportWidth = w;
                viewportHeight = h;
                updateLayout();
            }
        }
        else {

            // 首次尺寸已知
            viewportWidth = w;
            viewportHeight = h;
            sized = true;
            updateLayout();
        }
    }

    @Override
    public void onAttached(ExhibitionView exhibitionView, int w, int h, boolean focus) {
        // Must be the first callback, with host still null; a zero or negative width or height
        // defers layout to onResized.
        if (!hasItems || host != null)
            throw new RuntimeException("状态不一致");

        // 保存该挂接视图
        this.host = exhibitionView;
        this.focused = focus;

        // The container gets the full content size at x 0, and updateLayout moves it afterwards;
        // both views now carry the AbsoluteLayout params that updateLayout casts.
        host.addView(container, new AbsoluteLayout.LayoutParams(contentWidth, contentHeight, 0, 0));
        // The focus box's x is recomputed in updateLayout and moveFocus, while its y stays
        // panelShiftY.
        host.addView(focusHighlight, new AbsoluteLayout.LayoutParams(PanelDimens.panelOffsetY, PanelDimens.panelOffsetX, PanelDimens.panelShiftX, PanelDimens.panelShiftY));

        if (w > 0 && h > 0){

            this.viewportWidth = w;
            this.viewportHeight = h;
            sized = true;
            updateLayout();
        }
        else
            sized = false;
    }

    @Override
    public void onStateChanged(ExhibitionView exhibitionView, boolean hasFocus) {
        if (!hasItems || host == null || host != exhibitionView)
            throw new RuntimeException("状态不一致");

        focused = hasFocus;
        // 尺寸尚未OK时，updateLayout流程中将根据focused来设定视图展示状态
        if (sized) {
            if (focused)
                focusHighlight.setVisibility(View.VISIBLE);
            else
                focusHighlight.setVisibility(View.INVISIBLE);
            ShortPausePosterView carouselView = (ShortPausePosterView) viewPool.get(Integer.valueOf(currentIndex));
            carouselView.setFocus(focused);
            // 以当前最高z层凸显当前item
            carouselView.bringToFront();
            container.invalidate();
        }
    }

    @Override
    public boolean onKeyEvent(ExhibitionView exhibitionView, KeyEvent keyEvent) {
        if (!hasItems || host == null || host != exhibitionView)
            throw new RuntimeException("状态不一致");

        int keyCode = keyEvent.getKeyCode();
        // On key down, left and right move focus by one and return true, or return false at either
        // end so the host can act. Enter or center reports the current item, or null at
        // initialIndex, to the listener. Every other event on these four keys, including key up
        // and enter with no listener, is consumed with true.
        if (isNavigationKey(keyCode)) {
            int action = keyEvent.getAction();
            if (action == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
                if (currentIndex > 0) {
                    moveFocus(currentIndex, currentIndex - 1);
                    return true;
                }
                else
                    return false;
            }
            if (action == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
                if (currentIndex < itemCount - 1) {
                    moveFocus(currentIndex, currentIndex + 1);
                    return true;
                }
                else
                    return false;
            }
            if (action == KeyEvent.ACTION_DOWN && (KeyEvent.KEYCODE_DPAD_CENTER == keyCode || KeyEvent.KEYCODE_ENTER == keyCode) && listener != null) {
                if (currentIndex == initialIndex)
                    listener.onItemClick(null);
                else
                    listener.onItemClick(getItem(currentIndex));
                return true;
            }
            return true;
        }
        else
            return false;
    }

}
