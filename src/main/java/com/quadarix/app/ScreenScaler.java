/*
 * Scales views relative to a 1280x720 baseline. The first getInstance call reads the display
 * metrics into static fields, then runs ScreenScaler2.scaleAll once; until then the static helpers
 * use factors of 1. scaleView walks a view tree and multiplies layout positions, sizes, margins,
 * padding and text size by scale, which takes only the values 1.0 and 1.5. scaleFloat and
 * scaleWidth use the exact width ratio instead.
 */
package com.quadarix.app;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.baseView.ExitShortVideoView;
import com.quadarix.baseView.FocusSwitchLayout;
import com.quadarix.baseView.MVPauseView;
import com.quadarix.baseView.PlayMenuView;
import com.quadarix.baseView.ShortPauseView;
import com.quadarix.baseView.SortListView;
import com.quadarix.baseView.keyboard.KeyboardView;
import com.quadarix.baseView.playcontrol.PlayProgressView;

public class ScreenScaler
{
    public static int screenWidth;
    public static int screenHeight;
    private static ScreenScaler instance = null;
    private static float scaleWidth = 1f;
    private static float scaleHeight = 1f;
    /**
     * Shared by every view-scaling call: 1.5 for wide screens, otherwise 1.0.
     */
    public static float scale = 1.0f;

    private ScreenScaler(Context paramContext)
    {
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        localDisplayMetrics = paramContext.getApplicationContext().getResources().getDisplayMetrics();
        ScreenScaler.screenWidth = localDisplayMetrics.widthPixels;
        ScreenScaler.screenHeight = localDisplayMetrics.heightPixels;
        // Exact width ratio; for example, 1920 px wide gives 1.5 and 1280 gives 1.0.
        ScreenScaler.scaleWidth = ScreenScaler.screenWidth / 1280f;
        ScreenScaler.scaleHeight = screenHeight / 720f;
        // A step rather than a ratio: 1920 gives 1.5, but 1440 still gives 1.0 while scaleWidth is
        // 1.125.
        ScreenScaler.scale = screenWidth > 1500 ? 1.5f : 1.0f;
    }

    /**
     * Truncates toward zero: 15 * 1.5 = 22.5 becomes 22.
     */
    public static int scaleByRatio(int paramInt)
    {
        return (int)(paramInt * scale);
    }

    /**
     * Not synchronized; once the instance exists, later contexts are ignored.
     */
    public static ScreenScaler getInstance(Context paramContext)
    {
        if (instance == null) {
            instance = new ScreenScaler(paramContext);
            ScreenScaler2.scaleAll();
        }
        return instance;
    }

    public float getScale()
    {
        return scale;
    }

    /**
     * Uses the exact width ratio, not scale: on a 1920 px screen 10f becomes 15f.
     */
    public static float scaleFloat(float size){
        return size * scaleWidth ;
    }

    public static int scaleWidth(int width){

        return (int)(width * scaleWidth);
    }

    /**
     * When scaleView is asked to exclude animated views, these types and all their children are
     * left unscaled.
     */
    private boolean isExcludedView(View v)
    {
        if((v instanceof ExitShortVideoView) || (v instanceof PlayProgressView)||(v instanceof ShortPauseView)||(v instanceof PlayMenuView)
                ||(v instanceof MVPauseView)||(v instanceof FocusSwitchLayout)) return true;
        else return false;
    }
    public void scaleView(View v)
    {
        scaleView(v, false);
    }

    /**
     * Multiplies in place, so calling it twice on the same tree applies the factor twice. A view
     * whose parent is none of the four layouts below keeps its layout params.
     */
    public void scaleView(View v, boolean excludeAnimView)
    {

        // At 1.0 every multiplication is a no-op, so the whole walk is skipped.
        if (scale == 1.0f) return;
        if (excludeAnimView==true && (v instanceof SortListView||isExcludedView(v)==true))
        {
            return;
        }

        // Params are cast by parent type because each layout has its own params class. A negative
        // width or height is MATCH_PARENT or WRAP_CONTENT and stays unchanged; for example, 200
        // becomes 300 at 1.5, while -2 stays -2.
        if (v.getParent() instanceof AbsoluteLayout){
            AbsoluteLayout.LayoutParams pts = (AbsoluteLayout.LayoutParams)v.getLayoutParams();
            pts.x = (int)(pts.x * scale);
            pts.y = (int)(pts.y * scale);
            pts.width = pts.width < 0 ? pts.width : (int)(pts.width * scale);
            pts.height = pts.height < 0 ? pts.height : (int)(pts.height * scale);
            v.setLayoutParams(pts);
        } else if (v.getParent() instanceof RelativeLayout) {
            RelativeLayout.LayoutParams pts = (RelativeLayout.LayoutParams)v.getLayoutParams();
            if (pts != null) {
                pts.leftMargin = (int)(pts.leftMargin * scale);
                pts.topMargin = (int)(pts.topMargin * scale);
                pts.rightMargin = (int)(pts.rightMargin * scale);
                pts.bottomMargin = (int)(pts.bottomMargin * scale);
                pts.width = pts.width < 0 ? pts.width : (int)(pts.width * scale);
                pts.height = pts.height < 0 ? pts.height : (int)(pts.height * scale);
                v.setLayoutParams(pts);
            }
        } else if (v.getParent() instanceof FrameLayout) {
            FrameLayout.LayoutParams pts = (FrameLayout.LayoutParams)v.getLayoutParams();
            if (pts != null) {
                pts.leftMargin = (int)(pts.leftMargin * scale);
                pts.topMargin = (int)(pts.topMargin * scale);
                pts.rightMargin = (int)(pts.rightMargin * scale);
                pts.bottomMargin = (int)(pts.bottomMargin * scale);
                pts.width = pts.width < 0 ? pts.width : (int)(pts.width * scale);
                pts.height = pts.height < 0 ? pts.height : (int)(pts.height * scale);
                v.setLayoutParams(pts);
            }
        } else if (v.getParent() instanceof LinearLayout) {
            LinearLayout.LayoutParams pts = (LinearLayout.LayoutParams)v.getLayoutParams();
            if (pts != null) {
                pts.leftMargin = (int)(pts.leftMargin * scale);
                pts.topMargin = (int)(pts.topMargin * scale);
                pts.rightMargin = (int)(pts.rightMargin * scale);
                pts.bottomMargin = (int)(pts.bottomMargin * scale);
                pts.width = pts.width < 0 ? pts.width : (int)(pts.width * scale);
                pts.height = pts.height < 0 ? pts.height : (int)(pts.height * scale);
                v.setLayoutParams(pts);
            }
        }

        // Padding is scaled for every view that reaches this point, whatever its parent.
        v.setPadding(this.scaleByRatio(v.getPaddingLeft()), this.scaleByRatio(v.getPaddingTop()), this.scaleByRatio(v.getPaddingRight()), this.scaleByRatio(v.getPaddingBottom()));

        if (v instanceof TextView) {
            // getTextSize is in pixels, so setting the size back with COMPLEX_UNIT_PX avoids a
            // second density conversion; 20 px becomes 30 px at 1.5.
            int f = (int)(((TextView)v).getTextSize() * scale);
            ((TextView)v).setTextSize(TypedValue.COMPLEX_UNIT_PX, f);
        }
        // When excluding, a KeyboardView is itself scaled but its children are skipped. Any other
        // ViewGroup recurses into each child with the same flag.
        if ((!(excludeAnimView==true && (v instanceof KeyboardView))) && v instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i ++) {
                scaleView(((ViewGroup) v).getChildAt(i), excludeAnimView);
            }
        }
    }

}
