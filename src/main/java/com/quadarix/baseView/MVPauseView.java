/*
 * Builds a full-screen pause overlay on an AbsoluteLayout holding a clock view, an ExhibitionView
 * and a focus frame that starts hidden. The exhibition stays empty until show() builds a TagPager
 * from the poster URL and JSON. show() then hands the pager, the focus frame and the caller's
 * ItemCallback to a PosterScrollController, which becomes the exhibition's listener. Key events
 * reach that controller through the exhibition, while moveNext calls the controller directly.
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
import com.quadarix.app.RequestManager;
import com.quadarix.app.ScreenScaler2;
import com.quadarix.app.TextDimens;
import com.quadarix.baseCtrl.ExitPageTimeView;
import com.quadarix.exhibition.ExhibitionView;
import com.quadarix.mv.R;

public class MVPauseView  extends LinearLayout
{
    private ImageView focusImage;
    private ExhibitionView exhibition;
    private TagPager data;
    private PosterScrollController listener;

    public MVPauseView(Context context) {
        super(context);
        initView();
    }

    public MVPauseView(Context context,AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Each AbsoluteLayout.LayoutParams takes width, height, x and y in that order. The clock, the
     * exhibition and the focus frame are therefore each sized and placed by the PanelDimens,
     * TextDimens and ScreenScaler2 values passed.
     */
    private void initView() {
        Context localContext = getContext();
        AbsoluteLayout localLayout = new AbsoluteLayout(localContext);
        localLayout.setBackgroundColor(-1308622848);
        ExitPageTimeView timeView = new ExitPageTimeView(localContext);
        this.exhibition = new ExhibitionView(localContext);
        this.focusImage = new ImageView(localContext);
        this.focusImage.setImageResource(R.drawable.rect_focused);
        this.focusImage.setScaleType(ImageView.ScaleType.FIT_XY);
        this.focusImage.setVisibility(View.INVISIBLE);
        AbsoluteLayout.LayoutParams
                timeViewParams = new AbsoluteLayout.LayoutParams(TextDimens.itemWidth, TextDimens.itemHeight, PanelDimens.panelScreenWidth, PanelDimens.panelBorder);
        AbsoluteLayout.LayoutParams
                exhibitionParams = new AbsoluteLayout.LayoutParams(ScreenScaler2.screenWidth, PanelDimens.panelInnerWidth, 0, PanelDimens.panelInnerHeight);
        AbsoluteLayout.LayoutParams
                focusParams = new AbsoluteLayout.LayoutParams(PanelDimens.panelGap, PanelDimens.panelRowHeight, PanelDimens.panelPadding, PanelDimens.panelLeft);
        localLayout.addView(timeView, timeViewParams);
        localLayout.addView(exhibition, exhibitionParams);
        localLayout.addView(focusImage, focusParams);
        addView(localLayout, new LayoutParams(ScreenScaler2.screenWidth, ScreenScaler2.screenHeight));

    }

    /**
     * Each call replaces the pager and controller from the previous call, then switches the
     * exhibition on and requests a redraw.
     */
    public void show(String posterURL, ItemCallback callback, String jsonStr)
    {
        Context localContext = getContext();
        this.focusImage.setVisibility(View.VISIBLE);
        this.data = new TagPager(posterURL, RequestManager.getInstance(localContext), jsonStr);
        this.listener = new PosterScrollController(localContext, this.data, this.focusImage, callback);
        this.exhibition.setExhibitionListener(this.listener);
        this.exhibition.setState(true);
        invalidate();
    }


    /**
     * Returns false until show() has created a controller.
     */
    public boolean moveNext(){
        if(this.listener != null){
            return this.listener.moveNext();
        }else{
            return false;
        }
    }

    /**
     * Every key event goes straight to the exhibition instead of the LinearLayout's own dispatch,
     * and its result is returned unchanged.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return this.exhibition.dispatchKeyEvent(event);
    }



    /**
     * Returns 0 before the first show().
     */
    public int getCount(){
        if(this.data!=null){
            return this.data.getTotalCount();
        }else{
            return 0;
        }
    }

    /**
     * super.onMeasure still measures the children; the view's own size is then forced to the full
     * ScreenScaler2 screen, whatever the parent's measure specs.
     */
    @Override
    protected void onMeasure(int paramInt1, int paramInt2)
    {
        super.onMeasure(paramInt1, paramInt2);
        setMeasuredDimension(ScreenScaler2.screenWidth, ScreenScaler2.screenHeight);
    }
}
