/*
 * A singer poster tile made of a loaded image, a highlight zone and a wrapped title. It measures
 * 161 by 210, or 241 by 315 when the screen scale is above 1. Gaining focus plays a 100 ms
 * scale-up on the image. The bright title and highlight zone appear only when that animation ends
 * with the item still focused, via PosterFocusInListener. Losing focus resets the image layout,
 * plays the reverse scale and dims the title at once. setData binds a ProgramItem or, for null,
 * clears the title and image.
 */
package com.quadarix.baseView.mv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.app.ScreenScaler;
import com.quadarix.app.TerminalHelper;
import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.data.ProgramItem;
import com.quadarix.mv.R;

public class SingerPosterItem extends LinearLayout {

    private ImageLoadView   posterImage;
    private View            focusZone;
    private TextView        titleView;

    private Animation       focusInAnim;
    private Animation       focusOutAnim;

    /**
     * Holds the bound item's contentType; empty means nothing is bound. It picks the placeholder
     * shown when the tile is cleared.
     */
    private String          posterId    = "";

    /**
     * Read by PosterFocusInListener to decide whether to apply the focused style once the grow
     * animation ends.
     */
    boolean                 focused     = false;

    private Context context;

    private Animation.AnimationListener focusInListener = new PosterFocusInListener(this);

    private Animation.AnimationListener focusOutListener = new PosterFocusOutListener(
            this);

    public SingerPosterItem(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.view_singer_item_poster, null);

        posterImage = (ImageLoadView) view
                .findViewById(R.id.view_singer_item_poster_img);
        focusZone = view.findViewById(R.id.view_singer_item_poster_focused_zone);
        titleView = (TextView) view
                .findViewById(R.id.view_singer_item_poster_title);

        // Tiles start in the dim, unfocused style.
        setFocusStyle(false);

        addView(view, new LinearLayout.LayoutParams(161, 210));

        createAnimations();
    }

    void setFocusStyle(boolean focus) {
        if (focus) {
            titleView.setTextColor(0xFFEFEFEF);
            focusZone.setVisibility(View.VISIBLE);
        }
        else {
            titleView.setTextColor(0x80EFEFEF);
            focusZone.setVisibility(View.INVISIBLE);
        }
    }

    private void createAnimations() {
        // For a 151-pixel image, the size setFocus(false) sets before screen scaling, these
        // factors give about 161 by 162 pixels. The pivot (75, 75) is in absolute pixels, near the
        // image's centre.
        focusInAnim = new ScaleAnimation(1, 1.0662252f, 1,
                1.0728477f, 75f, 75f);
        focusInAnim.setDuration(100);
        // Fill-after keeps the image enlarged while focused. The out animation has no fill-after,
        // so the image drops back to its layout size when that animation ends.
        focusInAnim.setFillAfter(true);
        focusInAnim.setAnimationListener(focusInListener);

        focusOutAnim = new ScaleAnimation(1.0662252f, 1, 1.0728477f, 1,
                75f, 75f);
        focusOutAnim.setDuration(100);
        focusOutAnim.setAnimationListener(focusOutListener);
    }

    public void setData(ProgramItem item) {
        if (item == null) {
            // The image is reset only if something was bound, using the placeholder for the
            // previous item's contentType.
            if (posterId.length() > 0) {
                posterImage.setSrcWithPlaceholder("",
                        TerminalHelper.getPosterResId(posterId));
            }

            titleView.setText("");
            posterId = "";
        }
        else {
            posterId = item.contentType;
            bindPoster(item.sid, "", item.icon, item.contentType, item.title);
        }
    }

    public void bindPoster(String lid, String sid, String url, String contentType,
            String title) {
        // The placeholder comes from the fixed "mv_singer" key. A result of -1 means no
        // placeholder exists, so the image loads without one.
        int resId = TerminalHelper.getPosterResId("mv_singer");

        if (resId != -1) {
            posterImage.setSrcWithPlaceholder(url, resId);
        }
        else {
            posterImage.setSrc(url);
        }

        title = TerminalHelper.wrapText(title, 24, 222, 2);

        titleView.setText(title);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (ScreenScaler.getInstance(context).getScale() > 1) {
            // Overrides whatever the parent measured: 241 by 315 on scaled-up screens, otherwise
            // the 161 by 210 used for the inflated view.
            this.setMeasuredDimension(161 + 80, 210 + 105);
        }
        else {
            this.setMeasuredDimension(161, 210);
        }

    }

    public void setFocus(boolean focus) {
        focused = focus;
        if (focus) {
            posterImage.startAnimation(focusInAnim);
            titleView.requestFocus();
        }
        else {
        	// Both sides use scaleWidth(151), so the image becomes a square at offset (5, 5)
        	// before shrinking back. Dimming happens immediately, unlike the focus-in style, which
        	// waits for its animation.
        	posterImage.setLayoutParams(new AbsoluteLayout.LayoutParams(
        			ScreenScaler.scaleWidth(151), ScreenScaler.scaleWidth(151), 5, 5));
            posterImage.startAnimation(focusOutAnim);
            setFocusStyle(false);
            titleView.clearFocus();
        }
    }
}
