/*
 * Builds a full-screen pause overlay on an AbsoluteLayout holding a clock view, an ExhibitionView
 * and a focus frame that starts hidden. show() attaches a TagRowController built from the given
 * items, category, start index and click listener, and that controller drives the exhibition and
 * the frame. With no items, the exhibition is left without a listener and the frame stays hidden.
 * All key events are passed to the exhibition.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quadarix.app.PanelDimens;
import com.quadarix.app.ScreenScaler2;
import com.quadarix.app.TextDimens;
import com.quadarix.baseCtrl.ExitPageTimeView;
import com.quadarix.exhibition.ExhibitionView;
import com.quadarix.mv.R;

import java.util.List;

public class ShortPauseView extends LinearLayout
{
    private ExhibitionView exhibition;
    private ImageView focusImage;

    public ShortPauseView(Context context)
    {
        super(context);
        initView();
    }

    public ShortPauseView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    private void initView()
    {
        Context context = getContext();
        AbsoluteLayout topContainer = new AbsoluteLayout(context);
        topContainer.setBackgroundColor(-1308622848);

        ExitPageTimeView timeView = new ExitPageTimeView(context);
        this.exhibition = new ExhibitionView(context);
        this.focusImage = new ImageView(context);
        this.focusImage.setImageResource(R.drawable.rect_focused);
        this.focusImage.setScaleType(ImageView.ScaleType.FIT_XY);
        this.focusImage.setVisibility(View.INVISIBLE);

        // AbsoluteLayout.LayoutParams takes width, height, x and y, and one variable is reused to
        // size and place each child in turn.
        AbsoluteLayout.LayoutParams temLayoutParams = new AbsoluteLayout.LayoutParams(
                TextDimens.itemWidth, TextDimens.itemHeight, PanelDimens.panelScreenWidth,
                PanelDimens.panelBorder);
        topContainer.addView(timeView, temLayoutParams);
        temLayoutParams = new AbsoluteLayout.LayoutParams(ScreenScaler2.screenWidth,
                PanelDimens.panelInnerWidth, 0, PanelDimens.panelInnerHeight);
        topContainer.addView(this.exhibition, temLayoutParams);

        temLayoutParams = new AbsoluteLayout.LayoutParams(PanelDimens.panelGap,
                PanelDimens.panelRowHeight, PanelDimens.panelPadding, PanelDimens.panelLeft);
        topContainer.addView(this.focusImage, temLayoutParams);

        addView(topContainer, new LayoutParams(ScreenScaler2.screenWidth, ScreenScaler2.screenHeight));
    }

    public void show(List datas, String category, int startIndex, TagItemClickListener listener)
    {
        // A null or empty list does not call setState, so the exhibition keeps whatever state an
        // earlier show() gave it.
        if ((datas == null) || (datas.isEmpty()))
        {
            this.focusImage.setVisibility(View.INVISIBLE);
            this.exhibition.setExhibitionListener(null);
        } else {
            this.focusImage.setVisibility(View.VISIBLE);
            // Each non-empty call builds a new controller that replaces the previous one.
            this.exhibition.setExhibitionListener(new TagRowController(getContext(), datas, category, startIndex, this.focusImage, listener));
            this.exhibition.setState(true);
            invalidate();
        }
    }

    /**
     * The exhibition's result is returned directly, bypassing the LinearLayout's own dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent paramKeyEvent)
    {
        return this.exhibition.dispatchKeyEvent(paramKeyEvent);
    }

    /**
     * Children are still measured by super.onMeasure; the view itself always reports the full
     * ScreenScaler2 screen size.
     */
    @Override
    protected void onMeasure(int paramInt1, int paramInt2)
    {
        super.onMeasure(paramInt1, paramInt2);
        setMeasuredDimension(ScreenScaler2.screenWidth, ScreenScaler2.screenHeight);
    }

}
