/*
 * Builds a horizontal row holding a clock icon and a text view that shows the app time formatted
 * by TimeTicker. The text is filled once at construction, and a MinuteListener created with this
 * view is registered with TimeTicker. onMeasure always reports TextDimens.itemWidth by itemHeight,
 * so the parent's size constraints do not change the reported size.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.app.MinuteListener;
import com.quadarix.app.TextDimens;
import com.quadarix.app.TimeTicker;
import com.quadarix.mv.R;

public class ExitPageTimeView extends LinearLayout {
    TextView timeText;
    /**
     * The listener is built during field initialisation, before the constructor body runs
     * initViews and registers it.
     */
    private MinuteListener timeListener = new TimeUpdateCallback(this);

    public ExitPageTimeView(Context context) {
        super(context);
        initViews();
    }

    public ExitPageTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        Context c = this.getContext();
        ImageView timerIcon = new ImageView(c);
        timerIcon.setImageResource(R.drawable.exit_page_time_icon);
        timerIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        // The icon's width, height and top margin come from TextDimens.iconWidth, iconHeight and
        // iconGap.
        LayoutParams params = new LayoutParams(TextDimens.iconWidth, TextDimens.iconHeight);
        params.setMargins(0, TextDimens.iconGap, 0, 0);
        addView(timerIcon, params);
        timeText = new TextView(c);
        timeText.setGravity(17);
        timeText.setTextColor(-855638017);
        timeText.setTextSize(0, TextDimens.textSize);
        // Weight 1.0 gives the text the width that the icon leaves.
        addView(timeText, new LayoutParams(-1, -1, 1.0F));
        // The first value is set right away, so the view is not blank before any minute callback.
        timeText.setText(TimeTicker.formatTime(TimeTicker.getAppTime()));
        TimeTicker.addMinuteListener(timeListener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super.onMeasure still measures the children, but the reported size is then replaced by
        // the fixed TextDimens size.
        setMeasuredDimension(TextDimens.itemWidth, TextDimens.itemHeight);
    }
}
