/*
 * Shows several vertical tag columns side by side, each a VerticalTagListView with its own
 * selection marker image, and moves one shared focus frame between them. setDatas creates or
 * reuses one column per list and binds it to a TagAdapter. Left and right keys change the focused
 * column and animate the frame across; up, down and center keys are handed to the focused column.
 * When the frame moves, the new column's focused item is shifted to the same visible row as in the
 * column being left. Columns report selections through a shared RetrievalTagCallback, and a right
 * press on the last column is reported to keyEventCallBack.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadarix.adapter.TagAdapter;
import com.quadarix.app.ScreenScaler;
import com.quadarix.baseCtrl.SlideListener;
import com.quadarix.data.ItemResultListener;
import com.quadarix.util.PageState;
import com.quadarix.mv.R;

import java.util.ArrayList;

public class RetrievalTagListView extends RelativeLayout
{
    private String TAG = "RetrievalTagListView";

    private Context context = null;
    private ImageView focusImage = null;
    private AbsoluteLayout tagListLayout =null;
    private AbsoluteLayout tagSelectLayout =null;
    /**
     * Receives onResult(2, null) when right is pressed on the last column. It has to be set before
     * that happens, because it is called without a null check.
     */
    ItemResultListener keyEventCallBack = null;

    /**
     * Number of columns in use, taken from the last non-empty setDatas call; tagViews may also
     * hold extra, hidden columns.
     */
    private int tagCount = 0;
    /**
     * The column currently focused; lastFocusIndex holds the column just left, and both are
     * updated together before setTagListFocusMove runs.
     */
    int focusIndex = 0;
    int lastFocusIndex = 0;
    /**
     * Counts the focus-frame animations started; while it is 0, the next animation also hides the
     * column's own focus.
     */
    int animCount = 0;

    /**
     * tagViews, selectImages, selectParams and tagParams grow together, one entry per column, so
     * one index addresses both a column and its marker.
     */
    ArrayList tagViews =new ArrayList();

    private ArrayList selectImages = new ArrayList();
    private ArrayList selectParams = new ArrayList();
    private ArrayList tagParams =  new ArrayList();
    /**
     * Scaled sizes: tagWidth is also the horizontal step between columns, and itemHeight the step
     * between rows within a column.
     */
    private int tagWidth ;
    private int tagHeight ;
    private int selectWidth ;
    private int selectHeight ;
    private int itemHeight ;
    private int topOffset ;
    private int leftOffset ;
    private int selectOffset ;

    /**
     * A single RetrievalTagCallback bound to this view, shared by every column through
     * setItemSelectListener.
     */
    public SlideListener callBack;

    public RetrievalTagListView(Context paramContext)
    {
        super(paramContext);
        // All three constructors scale the same sizes before initViews runs.
        ScreenScaler.getInstance(getContext());
        this.tagWidth = ScreenScaler.scaleByRatio(99);
        ScreenScaler.getInstance(getContext());
        this.tagHeight = ScreenScaler.scaleByRatio(488);
        ScreenScaler.getInstance(getContext());
        this.selectWidth = ScreenScaler.scaleByRatio(98);
        ScreenScaler.getInstance(getContext());
        this.selectHeight = ScreenScaler.scaleByRatio(50);
        ScreenScaler.getInstance(getContext());
        this.itemHeight = ScreenScaler.scaleByRatio(54);
        ScreenScaler.getInstance(getContext());
        this.topOffset = ScreenScaler.scaleByRatio(6);
        ScreenScaler.getInstance(getContext());
        this.leftOffset = ScreenScaler.scaleByRatio(17);
        ScreenScaler.getInstance(getContext());
        this.selectOffset = ScreenScaler.scaleByRatio(23);

        this.callBack =  new RetrievalTagCallback(this);

        this.context = paramContext;
        initViews();
    }

    public RetrievalTagListView(Context paramContext,AttributeSet attrs)
    {
        super(paramContext, attrs);
        ScreenScaler.getInstance(getContext());
        this.tagWidth = ScreenScaler.scaleByRatio(99);
        ScreenScaler.getInstance(getContext());
        this.tagHeight = ScreenScaler.scaleByRatio(488);
        ScreenScaler.getInstance(getContext());
        this.selectWidth = ScreenScaler.scaleByRatio(98);
        ScreenScaler.getInstance(getContext());
        this.selectHeight = ScreenScaler.scaleByRatio(50);
        ScreenScaler.getInstance(getContext());
        this.itemHeight = ScreenScaler.scaleByRatio(54);
        ScreenScaler.getInstance(getContext());
        this.topOffset = ScreenScaler.scaleByRatio(6);
        ScreenScaler.getInstance(getContext());
        this.leftOffset = ScreenScaler.scaleByRatio(17);
        ScreenScaler.getInstance(getContext());
        this.selectOffset = ScreenScaler.scaleByRatio(23);

        this.callBack =  new RetrievalTagCallback(this);

        this.context = paramContext;
        initViews();
    }

    public RetrievalTagListView(Context paramContext,AttributeSet attrs,int defStyle)
    {
        super(paramContext, attrs,defStyle);
        ScreenScaler.getInstance(getContext());
        this.tagWidth = ScreenScaler.scaleByRatio(99);
        ScreenScaler.getInstance(getContext());
        this.tagHeight = ScreenScaler.scaleByRatio(488);
        ScreenScaler.getInstance(getContext());
        this.selectWidth = ScreenScaler.scaleByRatio(98);
        ScreenScaler.getInstance(getContext());
        this.selectHeight = ScreenScaler.scaleByRatio(50);
        ScreenScaler.getInstance(getContext());
        this.itemHeight = ScreenScaler.scaleByRatio(54);
        ScreenScaler.getInstance(getContext());
        this.topOffset = ScreenScaler.scaleByRatio(6);
        ScreenScaler.getInstance(getContext());
        this.leftOffset = ScreenScaler.scaleByRatio(17);
        ScreenScaler.getInstance(getContext());
        this.selectOffset = ScreenScaler.scaleByRatio(23);

        this.callBack =  new RetrievalTagCallback(this);

        this.context = paramContext;
        initViews();
    }



    private void initViews()
    {
        // Because inflate is called with attachToRoot true, the layout's children are added to
        // this view, and the ids are found on this view itself.
        View localView = LayoutInflater.from(context).inflate(R.layout.view_retrieval_taglist, this, true);
        this.focusImage = ((ImageView) localView.findViewById(R.id.retrieval_tagFocus));
        this.focusImage.setVisibility(View.INVISIBLE);

        this.tagListLayout = ((AbsoluteLayout)localView.findViewById(R.id.retrieval_tagListAbLayout));
        this.tagSelectLayout = ((AbsoluteLayout)localView.findViewById(R.id.retrieval_tagSelectAbLayout));
    }

    /**
     * TranslateAnimation takes from-X, to-X, from-Y and to-Y, so the frame travels from (x1, y1)
     * to (x2, y2) relative to its layout position. setTagListFocusPos(true) first puts that
     * position at the top of the new column, so the deltas are measured from the destination
     * column. fillAfter keeps the frame at the end point once the 120 ms animation finishes.
     */
    final void animateFocus(float x1, float y1, float x2, float y2)
    {
        TranslateAnimation localTranslateAnimation = new TranslateAnimation(x1, x2, y1, y2);
        localTranslateAnimation.setDuration(120L);
        localTranslateAnimation.setAnimationListener(new TagListFocusAnimListener(this));
        localTranslateAnimation.setFillAfter(true);
        setTagListFocusPos(true);
        focusImage.startAnimation(localTranslateAnimation);
        if (this.animCount == 0)
        {
            ((VerticalTagListView)this.tagViews.get(this.focusIndex)).getView().showFocus(false);
        }

        ++this.animCount;
    }

    /**
     * Positions one column's selection marker. x is the column origin plus leftOffset. state true
     * puts the marker on the first row. state false puts it on the row of the column's selected
     * item (row 3 adds 3 * itemHeight), or hides it when the column reports its selection as not
     * visible. The params object from selectParams is reused and reassigned to the image.
     */
    final void updateSelectPos(int index, boolean state)
    {

        AbsoluteLayout.LayoutParams localLayoutParams = (AbsoluteLayout.LayoutParams)this.selectParams.get(index);
        localLayoutParams.x = (this.tagWidth * index + this.leftOffset);
        if (state){
            localLayoutParams.y = (this.topOffset + this.selectOffset);
        } else {
            int i = ((VerticalTagListView)this.tagViews.get(index)).getSelectIndex();
            if(!((VerticalTagListView)this.tagViews.get(index)).getView().getSelectIsVisibility())
            {
                ((ImageView)this.selectImages.get(index)).setVisibility(View.INVISIBLE);
                return;
            }
            int n = this.itemHeight * ((VerticalTagListView)this.tagViews.get(index)).getView().getRowInPage(i);
            localLayoutParams.y = (this.topOffset + this.selectOffset + n);
        }
        ((ImageView)this.selectImages.get(index)).setLayoutParams(localLayoutParams);
        ((ImageView)this.selectImages.get(index)).setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the frame on the same visible row when switching columns. step is the old column's row
     * in the page minus the new column's, and it is added to the new column's focus index, clamped
     * to its last item. Example: the old focus is on row 2 and the new column's focus is index 9
     * on row 1, so step is 1 and the new focus becomes 10. The frame then animates from one column
     * to the side (the left side when moving right, state true) to x 0. The height is the old
     * row's, or the last item's when the old row is past the new column's item count.
     */
    private void setTagListFocusMove(boolean state)
    {
        int fromIndex = ((VerticalTagListView)this.tagViews.get(this.lastFocusIndex)).getView().getFocusIndex();
        int fromOffset = ((VerticalTagListView)this.tagViews.get(this.lastFocusIndex)).getView().getRowInPage(fromIndex);
        int toIndex = ((VerticalTagListView)this.tagViews.get(this.focusIndex)).getView().getFocusIndex();
        int toOffset = ((VerticalTagListView)this.tagViews.get(this.focusIndex)).getView().getRowInPage(toIndex);
        int adapterCount = ((VerticalTagListView)this.tagViews.get(this.focusIndex)).getAdapterCount();
        int step = fromOffset - toOffset;
        int fromMoveOffset = fromOffset * this.itemHeight;
        int toMoveOffset = (fromOffset >= adapterCount ? (adapterCount - 1) * this.itemHeight : fromMoveOffset);
        toIndex += step;
        toIndex = (toIndex >= adapterCount ? adapterCount - 1 : toIndex);
        ((VerticalTagListView)this.tagViews.get(this.focusIndex)).getView().setFocusIndex(toIndex);
        if (state)
            animateFocus(-this.tagWidth, fromMoveOffset, 0.0F, toMoveOffset);
        else
            animateFocus(this.tagWidth, fromMoveOffset, 0.0F, toMoveOffset);
    }

    /**
     * x is always focusIndex * tagWidth. state true puts the frame at the top of the focused
     * column, as the base for an animation. state false puts it over the focused item: topOffset
     * plus the item's y from fillItemParams, minus the column's scroll y from fillScrollParams.
     */
    final void setTagListFocusPos(boolean state)
    {
        RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)this.focusImage.getLayoutParams();
        AbsoluteLayout.LayoutParams fromPoint =  new AbsoluteLayout.LayoutParams(0, 0, 0, 0);
        ((VerticalTagListView)this.tagViews.get(this.focusIndex)).getView().fillFocusParams(fromPoint);
        localLayoutParams.leftMargin = (this.focusIndex * this.tagWidth);
        if (state){
            localLayoutParams.topMargin = this.topOffset;
        } else {
            AbsoluteLayout.LayoutParams toMoveOffset =  new AbsoluteLayout.LayoutParams(0, 0, 0, 0);
            ((VerticalTagListView)this.tagViews.get(this.focusIndex)).getView().fillScrollParams(toMoveOffset);
            ((VerticalTagListView)this.tagViews.get(this.focusIndex)).getView().fillItemParams(fromPoint);
            localLayoutParams.topMargin = (this.topOffset + fromPoint.y - toMoveOffset.y);
        }
        this.focusImage.setLayoutParams(localLayoutParams);
    }

    /**
     * index must be below the number of columns created, or ArrayList.get throws.
     */
    public int getTagSelectIndex(int index)
    {
        return  ((VerticalTagListView)this.tagViews.get(index)).getView().getSelectIndex();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent paramKeyEvent)
    {

        boolean b = true;

        // Only key-down actions (0 is KeyEvent.ACTION_DOWN) are handled here; other actions and
        // other keys fall through to the normal dispatch.
        if (paramKeyEvent.getAction() == 0)
        {
            switch (paramKeyEvent.getKeyCode())
            {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                // Left on the first column is consumed without moving the focus.
                if (this.focusIndex != 0)
                {
                    this.lastFocusIndex = this.focusIndex;
                    this.focusIndex -= 1;
                    setTagListFocusMove(false);

                }else
                {
                    return true;
                }
                break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    // Vertical moves and selection belong to the focused column, and its result is
                    // returned without the normal dispatch.
                    b = ((VerticalTagListView)this.tagViews.get(this.focusIndex)).dispatchKeyEvent(paramKeyEvent);
                    return b;
                case KeyEvent.KEYCODE_DPAD_RIGHT:

                    // Right on the last column passes control outward with code 2 and consumes the
                    // key.
                    if (this.focusIndex + 1 == this.tagCount)
                    {
                        keyEventCallBack.onResult(2, null);
                        return true;
                    }else
                    {
                        this.lastFocusIndex = this.focusIndex;
                        this.focusIndex += 1;
                        setTagListFocusMove(true);
                    }

                break;
            }
        }
        // After a column change, the event still goes through the normal dispatch.
        return super.dispatchKeyEvent(paramKeyEvent);
    }

    public int getListCount()
    {
        return this.tagCount;
    }

    /**
     * An empty list is ignored. Columns are only ever added; when fewer lists arrive than before,
     * the extra columns are hidden and focus is kept on a used column. Each list gets a new adapter
     * paged by 8, with its selection reset to 0.
     */
    public void setDatas(ArrayList data)
    {
        if (data.size() == 0){
            return;
        }
        this.tagCount = data.size();
        if (this.focusIndex >= this.tagCount)
            this.focusIndex = this.tagCount - 1;
        if (this.lastFocusIndex >= this.tagCount)
            this.lastFocusIndex = this.tagCount - 1;
        AbsoluteLayout.LayoutParams loaddingParams;
        // One PageState holding these fixed values is passed to every column created by this call.
        PageState localPageState = new PageState();
        localPageState.pageIndex = 100;
        ScreenScaler.getInstance(getContext());
        localPageState.pageSize = ScreenScaler.scaleByRatio(4);
        localPageState.totalCount = 200;
        // Example: with 3 existing columns and 5 lists, columns 3 and 4 are created at x = 3 *
        // tagWidth and 4 * tagWidth. A later call with 2 lists hides columns 2 to 4 and clamps
        // focusIndex to at most 1.
        if(tagViews.size() < this.tagCount)
        {
            for (int j = tagViews.size(); j < this.tagCount; j++) {
                AbsoluteLayout.LayoutParams localLayoutParams = new AbsoluteLayout.LayoutParams(this.tagWidth, this.tagHeight, this.tagWidth * j, 0);
                VerticalTagListView localVerticalTagListView = new VerticalTagListView(this.context);
                localVerticalTagListView.setLayoutParams(localLayoutParams);
                localVerticalTagListView.getView().setParams(localPageState);
                localVerticalTagListView.setVisibility(View.VISIBLE);
                ImageView localImageView = new ImageView(this.context);
                // The marker's initial params are replaced by its selectParams entry when
                // updateSelectPos runs for this column later in the same call.
                AbsoluteLayout.LayoutParams localLayoutParams2 = new AbsoluteLayout.LayoutParams(this.selectWidth, this.selectHeight, this.tagWidth*j, 0);
                localImageView.setLayoutParams(localLayoutParams2);
                localImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                localImageView.setBackgroundResource(R.drawable.retrieval_tag_select);

                this.tagViews.add(localVerticalTagListView);
                this.selectImages.add(localImageView);


                this.tagSelectLayout.addView(localImageView);
                this.tagListLayout.addView(localVerticalTagListView);

                AbsoluteLayout.LayoutParams loaddingParams2 = new AbsoluteLayout.LayoutParams(this.selectWidth, this.selectHeight, 0, 0);
                this.selectParams.add(loaddingParams2);
                loaddingParams = new AbsoluteLayout.LayoutParams(0, 0, 0, 0);
                this.tagParams.add(loaddingParams);
            }
        }
        for(int j=0;j<data.size();j++){
            TagAdapter localTagAdapter = new TagAdapter(this.context, (ArrayList)data.get(j));
            ((VerticalTagListView)this.tagViews.get(j)).setAdapterWithPaging(localTagAdapter, 8);
            ((VerticalTagListView)this.tagViews.get(j)).getView().setSelectIndex(0);
            ((VerticalTagListView)this.tagViews.get(j)).setItemSelectListener(j, this.callBack);
            ((VerticalTagListView)this.tagViews.get(j)).setVisibility(View.VISIBLE);
            // Each used column's marker returns to the first row, matching the selection reset
            // above.
            updateSelectPos(j, true);
        }
        for (int j = data.size(); j < this.tagViews.size(); j++) {
            ((VerticalTagListView)this.tagViews.get(j)).setVisibility(View.INVISIBLE);
            ((ImageView)this.selectImages.get(j)).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * true places the frame directly over the focused item, without animation, and shows it. false
     * first clears any running or fill-after animation, so that the next show starts from the
     * layout position, then hides the frame.
     */
    public void setFocus(boolean state)
    {
        if (state)
        {
            setTagListFocusPos(false);
            this.focusImage.setVisibility(View.VISIBLE);
            ((VerticalTagListView)this.tagViews.get(this.focusIndex)).setFocus(true);
        } else {
            this.focusImage.clearAnimation();
            this.focusImage.setVisibility(View.INVISIBLE);
            ((VerticalTagListView)this.tagViews.get(this.focusIndex)).setFocus(false);
        }
    }


    /**
     * Indexes outside 0 to tagCount - 1 are ignored. Neither the frame nor lastFocusIndex is
     * touched, so the frame follows the new index only after setFocus(true).
     */
    public void setFocusIndex(int index)
    {
        if ((index + 1 <= this.tagCount) && (index >= 0))
            this.focusIndex = index;
    }

    public void setKeyEventCB(ItemResultListener paramItemResultListener)
    {
        this.keyEventCallBack = paramItemResultListener;
    }
}
