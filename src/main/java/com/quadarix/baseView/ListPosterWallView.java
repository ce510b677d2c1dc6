/*
 * Lays out a grid of poster views and moves a focus index over them in response to D-pad presses,
 * leaving the focus animation to whoever registers the ItemResultListener. initGrid builds the
 * row-major poster list, and setDatas, clearPosters or setDatasCount bind content and set how many
 * cells can be reached. dispatchKeyEvent records lastFocusIndex before one of the move methods
 * updates focusIndex. Each move reports a direction code together with either an AnimOffset from
 * the old cell to the new one, or null when focus hit an edge and stayed put. setFocus(false) then
 * clears the highlight at lastFocusIndex and syncs it to focusIndex, so it relies on that pair
 * being current.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.quadarix.app.ScreenScaler;
import com.quadarix.baseCtrl.FocusableItem;
import com.quadarix.baseCtrl.ShortVideoCategoryRecommendPosterView;
import com.quadarix.baseView.mv.SingerPosterItem;
import com.quadarix.data.AnimOffset;
import com.quadarix.data.ItemResultListener;
import com.quadarix.data.ProgramItem;

import java.util.ArrayList;
import java.util.List;

public class ListPosterWallView extends AbsoluteLayout
{
    /**
     * Unscaled spacing between cell origins. createPosters places posters with these raw values,
     * while getPosterRect, getWidthGap and getHeightGap pass them through
     * ScreenScaler.scaleByRatio. setGap overwrites both values, but posters that already exist
     * keep their positions.
     */
    public int cellWidth = 170;
    public int cellHeight = 290;
    /**
     * Selects one of two navigation schemes. true lets right wrap onto the next row and reports
     * the last-item and bottom edges as code 3. false stops right at the end of each row and
     * reports edges as code 2.
     */
    private boolean animDirection = true;
    private Context context =  null;
    private List datas;

    /**
     * Poster views in creation order, row-major, so the cell at row r and column c sits at index r
     * * columnCount + c; focusIndex and lastFocusIndex index into this list.
     */
    private ArrayList posters = new ArrayList();
    private int rowCount = 0;
    private int columnCount = 0;
    private int posterType = 0;
    private int focusIndex = 0;
    private int lastFocusIndex = 0;
    /**
     * Number of cells focus may reach: the list size after setDatas, the whole grid after
     * clearPosters, or any value given to setDatasCount. moveRight and moveDown never advance
     * focus to an index at or past it.
     */
    private int datasCount = 0;
    private ItemResultListener keyCallBack = null;

    public ListPosterWallView(Context paramContext)
    {
        super(paramContext);
        this.context = paramContext;
        this.posters.clear();
    }

    public ListPosterWallView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        posters.clear();
    }

    public ListPosterWallView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        posters.clear();
    }

    /**
     * Builds the offset from the cell at paramInt (the cell being left) to the cell at focusIndex,
     * in scaled pixels. Column is index % columnCount and row is index / columnCount, each
     * multiplied by the scaled cell size. With columnCount 4 and default sizes, index 5 is column
     * 1, row 1, giving x = scaleByRatio(170) and y = scaleByRatio(290). columnCount must be
     * non-zero, so initGrid has to run first.
     */
    private AnimOffset getPosterRect(int paramInt)
    {
        ScreenScaler.getInstance(getContext());
        int i = (paramInt % this.columnCount) * ScreenScaler.scaleByRatio(this.cellWidth);
        ScreenScaler.getInstance(getContext());
        int j = (paramInt / this.columnCount) * ScreenScaler.scaleByRatio(this.cellHeight);
        ScreenScaler.getInstance(getContext());
        int k = (this.focusIndex % this.columnCount) * ScreenScaler.scaleByRatio(this.cellWidth);
        ScreenScaler.getInstance(getContext());
        int m = (this.focusIndex / this.columnCount) * ScreenScaler.scaleByRatio(this.cellHeight);
        return new AnimOffset(i, j, k, m);
    }

    /**
     * Creates one poster per cell, using the class chosen by posterType, which must be 0, 1, 2 (singer) or 4.
     * Positions use the unscaled cellWidth/cellHeight, while getPosterRect scales them. Each call
     * appends more posters and never removes earlier ones.
     */
    private void createPosters()
    {
        View temView = null;
        for (int i = 0; i < this.rowCount; ++i)
            for (int j = 0; j < this.columnCount; ++j)
            {
                switch (posterType)
                {
                    default:
                        break;
                    case 0:
                        temView = new FocusableItem(context);
                        break;

                    case 1:
                        temView = new ShortVideoCategoryRecommendPosterView(context);
                        break;

                    case 4:
                        temView = new SubjectPosterView(context);
                        break;

                    case 2:
                        temView = new SingerPosterItem(context);
                        break;

                }
                // Width and height stay 0 here; only x and y are filled in, from the unscaled cell
                // size.
                AbsoluteLayout.LayoutParams posterlayout = new AbsoluteLayout.LayoutParams(0, 0, 0, 0);

                posterlayout.x = j * this.cellWidth;
                posterlayout.y = i * this.cellHeight;

                temView.setLayoutParams(posterlayout);

                // The poster list and the child views are filled in the same order, which the
                // index arithmetic in the move methods relies on.
                this.posters.add(temView);

                this.addView(temView);
            }
    }

    /**
     * At column 0, focus stays put and code 0 is reported with a null offset; otherwise focus
     * steps one cell left. With columnCount 4, index 4 starts row 1 and therefore counts as an
     * edge.
     */
    private void moveLeft()
    {
        if (this.focusIndex % this.columnCount == 0)
        {
            if (this.keyCallBack != null)
                this.keyCallBack.onResult(0, null);

        } else {
            this.focusIndex -= 1;
            if (this.keyCallBack != null)
                this.keyCallBack.onResult(0, getPosterRect(this.lastFocusIndex));

        }
    }

    /**
     * In the true mode, focus advances one index regardless of column, so with columnCount 4,
     * index 3 moves to index 4 at the start of the next row; only the last data item stops it,
     * with code 3. In the false mode, the outer condition lets the move go ahead only if another
     * data item follows or the grid is completely full. A cell whose next index is a multiple of
     * columnCount then reports code 2 with null instead of moving. If the outer condition fails,
     * no callback fires at all.
     */
    private void moveRight()
    {
        if (this.animDirection)
        {
            if (this.focusIndex + 1 >= this.datasCount)
            {
                if (this.keyCallBack != null)
                    this.keyCallBack.onResult(3, null);

            } else {
                this.focusIndex += 1;
                if (this.keyCallBack != null)
                    this.keyCallBack.onResult(2, getPosterRect(this.lastFocusIndex));

            }

        } else if (this.focusIndex + 1 < this.datasCount || this.datasCount == this.rowCount * this.columnCount)
            if ((this.focusIndex + 1) % this.columnCount == 0)
            {
                if (this.keyCallBack != null)
                    this.keyCallBack.onResult(2, null);

            } else {
                this.focusIndex += 1;
                if (this.keyCallBack != null)
                    this.keyCallBack.onResult(2, getPosterRect(this.lastFocusIndex));

            }
    }

    /**
     * Any index below columnCount is on the first row and reports code 1 with null. Any other
     * index moves up exactly one row to a smaller index, which stays within the filled range.
     */
    private void moveUp()
    {
        if (this.focusIndex < this.columnCount)
        {
            if (this.keyCallBack != null)
                this.keyCallBack.onResult(1, null);

        } else {
            this.focusIndex -= this.columnCount;
            if (this.keyCallBack != null)
                this.keyCallBack.onResult(1, getPosterRect(this.lastFocusIndex));

        }
    }

    /**
     * j and k are the row just below the focus. If that row lies outside the grid, an edge is
     * reported with null: code 3 in the true mode, code 2 in the false mode. If that row still
     * holds data, focus moves down one row and is clamped to the last data item, and both modes
     * report code 3 with an offset. Example with 3 rows, 4 columns and datasCount 6: index 3 goes
     * to 7 and is clamped to 5. From index 5, row 2 is inside the grid but past the last data row,
     * 1, so nothing changes and no callback fires.
     */
    private void moveDown()
    {
        if (this.animDirection)
        {
            int j = (this.focusIndex + this.columnCount) / this.columnCount;

            if (j >= this.rowCount)
            {
                if (this.keyCallBack != null)
                    this.keyCallBack.onResult(3, null);

            }  else if (j <= (this.datasCount - 1) / this.columnCount) {

                this.focusIndex += this.columnCount;
                if (this.focusIndex + 1 >= this.datasCount)
                    this.focusIndex = (-1 + this.datasCount);
                if (this.keyCallBack != null)
                    this.keyCallBack.onResult(3, getPosterRect(this.lastFocusIndex));

            }

        } else {
            int k = (this.focusIndex + this.columnCount) / this.columnCount;
            if (k >= this.rowCount)
            {
                if (this.keyCallBack != null)
                    this.keyCallBack.onResult(2, null);

            }  else if (k <= (this.datasCount - 1) / this.columnCount) {

                this.focusIndex += this.columnCount;
                if (this.focusIndex + 1 >= this.datasCount)
                    this.focusIndex = (-1 + this.datasCount);
                if (this.keyCallBack != null)
                    this.keyCallBack.onResult(3, getPosterRect(this.lastFocusIndex));

            }
        }
    }

    /**
     * Returns the item at a position in the list held from setDatas, or null when no list is held
     * (as after clearPosters) or the position is out of range.
     */
    public ProgramItem getData(int paramInt)
    {
        ProgramItem localProgramItem = null;

        if (this.datas != null)
        {
            int i = this.datas.size();
            if ((paramInt >= 0) && (paramInt < i))
                localProgramItem = (ProgramItem)this.datas.get(paramInt);
        }

        return localProgramItem;
    }

    /**
     * Unbinds every poster and makes it visible again, using the bind or setData call that matches
     * posterType. It then makes the whole grid reachable by setting datasCount to the poster
     * count, and drops the held list.
     */
    public void clearPosters()
    {
        int i = 0;
        if (this.posterType == 0)
            while (true)
            {
                if (i >= this.posters.size())
                    break;
                ((FocusableItem)this.posters.get(i)).bind(null);
                ((FocusableItem)this.posters.get(i)).setVisibility(View.VISIBLE);
                ++i;
            }

        else if (this.posterType == 1)
            while (true)
            {
                if (i >= this.posters.size())
                    break;
                ((ShortVideoCategoryRecommendPosterView)this.posters.get(i)).bind(null);
                ((ShortVideoCategoryRecommendPosterView)this.posters.get(i)).setVisibility(View.VISIBLE);
                ++i;
            }
        else if (this.posterType == 2)
            for (; i < this.posters.size(); ++i)
            {
                ((SingerPosterItem)this.posters.get(i)).setData(null);
                ((SingerPosterItem)this.posters.get(i)).setVisibility(View.VISIBLE);
            }
        else if (this.posterType == 4)
            while (true)
            {
                if (i >= this.posters.size())
                    break;
                ((SubjectPosterView)this.posters.get(i)).bind(null);
                ((SubjectPosterView)this.posters.get(i)).setVisibility(View.VISIBLE);
                ++i;
            }

        this.datasCount = this.posters.size();
        this.datas = null;
    }

    /**
     * Call this before initGrid if it should affect where posters are laid out, because positions
     * are computed only in createPosters.
     */
    public void setGap(int paramInt1, int paramInt2)
    {
        this.cellWidth = paramInt1;
        this.cellHeight = paramInt2;
    }

    /**
     * With default sizes, 2 rows by 5 columns adds 10 posters at x = 0, 170, 340, 510 and 680 and
     * y = 0 and 290.
     */
    public void initGrid(int rowCount, int columnCount, int posterType)
    {
        this.rowCount = rowCount;
        this.columnCount = columnCount;
        this.posterType = posterType;
        createPosters();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent paramKeyEvent)
    {
        // Only key-down actions (0 is KeyEvent.ACTION_DOWN) move focus. lastFocusIndex is saved
        // first so that getPosterRect and setFocus(false) know which cell is being left.
        if (paramKeyEvent.getAction() == 0)
        {
            this.lastFocusIndex = this.focusIndex;
            // 19 to 22 are the D-pad up, down, left and right key codes.
            switch (paramKeyEvent.getKeyCode())
            {
                default:
                    break;
                case 19:
                    this.moveUp();
                    break;
                case 20:
                    this.moveDown();
                    break;
                case 21:
                    this.moveLeft();
                    break;
                case 22:
                    this.moveRight();
                    break;
            }
        }

        // The event always continues to the normal dispatch as well, after the focus index has
        // already changed.
        return super.dispatchKeyEvent(paramKeyEvent);
    }

    public int getDatasCount()
    {
        return this.datasCount;
    }

    public int getFocusIndex()
    {
        return this.focusIndex;
    }

    /**
     * Scaled counterpart of cellHeight, the same vertical step that getPosterRect uses.
     */
    public int getHeightGap()
    {
        ScreenScaler.getInstance(getContext());
        return ScreenScaler.scaleByRatio(this.cellHeight);
    }

    /**
     * Scaled counterpart of cellWidth, the same horizontal step that getPosterRect uses.
     */
    public int getWidthGap()
    {
        ScreenScaler.getInstance(getContext());
        return ScreenScaler.scaleByRatio(this.cellWidth);
    }

    public void setAnimDirection(boolean paramBoolean)
    {
        this.animDirection = paramBoolean;
    }

    /**
     * A null list unbinds every poster but keeps the previous list, datasCount and visibility.
     * Otherwise the list is stored and posters are bound one to one; posters past the end of the
     * list are unfocused and hidden. Example: a 3 x 4 grid given a 7-item list shows posters 0 to
     * 6, hides 7 to 11, and sets datasCount to 7. Items beyond the poster count stay in the list
     * and can be read through getData, and datasCount still includes them.
     */
    public void setDatas(List paramList)
    {
        int i = 0;

        if (paramList == null)
        {
            while (true)
            {
                if (i >= this.posters.size())
                {
                    return;
                } else {
                    switch (this.posterType)
                    {
                        case 0:
                            ((FocusableItem)this.posters.get(i)).bind(null);
                            break;
                        case 1:
                            ((ShortVideoCategoryRecommendPosterView)this.posters.get(i)).bind(null);
                            break;
                        case 4:
                            ((SubjectPosterView)this.posters.get(i)).bind(null);
                            break;
                        case 2:
                            ((SingerPosterItem)this.posters.get(i)).setData(null);
                            break;
                    }
                    ++i;
                }

            }
        }
        else {
            this.datas = paramList;
            this.datasCount = paramList.size();
            i = 0;
            while (true)
            {
                if (i >= this.posters.size())
                {
                    return;

                }
                else if (i < paramList.size()) {
                        ProgramItem localProgramItem = (ProgramItem)paramList.get(i);
                        switch (this.posterType)
                        {
                            default:
                                break;
                            case 0:
                                ((FocusableItem)this.posters.get(i)).bind(localProgramItem);
                                break;

                            case 1:
                                ((ShortVideoCategoryRecommendPosterView)this.posters.get(i)).bind(localProgramItem);
                                break;

                            case 4:
                                ((SubjectPosterView)this.posters.get(i)).bind(localProgramItem);
                                break;

                            case 2:
                                ((SingerPosterItem)this.posters.get(i)).setData(localProgramItem);
                                break;

                        }

                        ((View)this.posters.get(i)).setVisibility(View.VISIBLE);
                    }
                    else {
                        Object localObject = this.posters.get(i);
                        switch (this.posterType)
                        {
                            default:
                                break;
                            case 0:
                                ((FocusableItem)localObject).setFocus(false);
                                break;

                            case 1:
                                ((ShortVideoCategoryRecommendPosterView)localObject).setFocus(false);
                                break;

                            case 4:
                                ((SubjectPosterView)localObject).setFocus(false);
                                break;

                            case 2:
                                ((SingerPosterItem)localObject).setFocus(false);
                                break;
                        }
                        ((View)this.posters.get(i)).setVisibility(View.INVISIBLE);
                    }
                ++i;
            }
        }
    }

    /**
     * Hides posters from paramInt onward but does not make earlier ones visible again; moving
     * right or down is then limited to the first paramInt cells.
     */
    public void setDatasCount(int paramInt)
    {
        this.datasCount = paramInt;
        for(int i=paramInt;i<posters.size();i++){
            ((View)this.posters.get(i)).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Casts every poster to FocusableItem, so this applies only to grids built with posterType 0.
     */
    public void setDefaultPoster(String paramString)
    {
        for (int i = 0; i < this.posters.size(); i++)
            ((FocusableItem)this.posters.get(i)).setDefaultBg(paramString);
    }

    /**
     * true highlights the poster at focusIndex, which must be a valid poster index.
     */
    public void setFocus(boolean focused)
    {
        if (focused){
            View object = (View)this.posters.get(this.focusIndex);
            if (this.posterType == 0)
            {
                ((FocusableItem)object).setFocus(true);
            }
            if (this.posterType == 1)
            {
                ((ShortVideoCategoryRecommendPosterView)object).setFocus(true);
            }

            if (this.posterType == 4)
            {
                ((SubjectPosterView)object).setFocus(true);
            }
            if (this.posterType == 2)
            {
                ((SingerPosterItem)object).setFocus(true);
            }
        }else
        {
            View object = null;
            // The conditional yields lastFocusIndex in both cases, so the highlight is cleared on
            // the cell last left. lastFocusIndex then takes focusIndex; for example, last 3 and
            // focus 4 unfocuses poster 3 and leaves both at 4.
            int index = (this.lastFocusIndex != this.focusIndex ? this.lastFocusIndex : this.focusIndex);
            this.lastFocusIndex = ((this.lastFocusIndex == this.focusIndex) ? this.lastFocusIndex : this.focusIndex);

            object = (View)this.posters.get(index);
            if (this.posterType == 0)
            {
                ((FocusableItem)object).setFocus(false);
            }
            if (this.posterType == 1)
            {
                ((ShortVideoCategoryRecommendPosterView)object).setFocus(false);
            }

            if (this.posterType == 4)
            {
                ((SubjectPosterView)object).setFocus(false);
            }
            if (this.posterType == 2)
            {
                ((SingerPosterItem)object).setFocus(false);
            }
        }
    }

    /**
     * Sets the index with no range check, highlight change or callback; it must stay below the
     * poster count for setFocus(true) to work.
     */
    public void setFocusIndex(int paramInt)
    {
        this.focusIndex = paramInt;
    }

    /**
     * Receives onResult with a direction code and either an AnimOffset or null from each move
     * method.
     */
    public void setKeyCallBack(ItemResultListener callback)
    {
        this.keyCallBack = callback;
    }
}
