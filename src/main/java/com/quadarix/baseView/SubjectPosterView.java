/*
 * Lays out one subject poster tile: an image, plus two copies of the title for the unfocused and
 * focused looks. bind or bindContent fills the image and both titles. setFocus and clearFocus go
 * through animateFocus, which scales the poster frame and swaps which title is visible. The tile's
 * measured size is fixed at a scaled 380 by 215, whatever its parent asks for.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsoluteLayout;

import com.quadarix.app.ScreenScaler;
import com.quadarix.app.TerminalHelper;
import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.baseCtrl.ScrollingTextView;
import com.quadarix.data.ProgramItem;
import com.quadarix.mv.R;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class SubjectPosterView extends AbsoluteLayout {
    private AbsoluteLayout posterFrame;
    private ImageLoadView poster;
    private ScrollingTextView unfocusTitle;
    private ScrollingTextView focusTitle;

    public SubjectPosterView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_mv_subject_poster, this, true);

        poster = (ImageLoadView) rootView.findViewById(R.id.mv_special_img);
        unfocusTitle = (ScrollingTextView) rootView.findViewById(R.id.mv_special_title_unfocus);
        focusTitle = (ScrollingTextView) rootView.findViewById(R.id.mv_special_title_focus);
        posterFrame = (AbsoluteLayout) rootView.findViewById(R.id.mv_special_poster_scale_frame);
    }

    /**
     * A null item blanks the image and both titles, so a recycled tile shows no stale content.
     */
    public void bind(ProgramItem item) {
        if (item == null) {
            poster.setSrc(null);
            unfocusTitle.setText("");
            focusTitle.setText("");
        } else {
            String url = item.icon;
            String title = item.title;
            // The episode count is passed as bindContent's third argument.
            String tip = item.episodeCount;
            bindContent(url, title, tip);
        }
    }

    public void bindContent(String image, String text, String videoContent) {
        // getPosterResId returns -1 when it has no placeholder for this key. Then the image loads
        // without one; otherwise the placeholder shows while the image loads.
        int id = TerminalHelper.getPosterResId("subect");
        if (id != -1) {
            poster.setSrcWithPlaceholder(image, id);
        } else {
            poster.setSrc(image);
        }
        // Both titles get the same text, so swapping their visibility on focus changes only their
        // look, never the wording.
        unfocusTitle.setText(text);

        focusTitle.setText(text);
    }

    protected void animateFocus(boolean hasFocus) {
        if (hasFocus) {
            // The frame grows to 108% over 100 ms; the unfocused branch scales back to 100% over
            // the same time, so repeated focus changes keep the size stable.
            ViewPropertyAnimator.animate(posterFrame).scaleX(1.08F).scaleY(1.08F).setDuration(100).setInterpolator(new AccelerateDecelerateInterpolator());

            unfocusTitle.setVisibility(View.GONE);
            focusTitle.setVisibility(View.VISIBLE);
        } else {
            ViewPropertyAnimator.animate(posterFrame).scaleX(1.0F).scaleY(1.0F).setDuration(100).setInterpolator(new AccelerateDecelerateInterpolator());

            unfocusTitle.setVisibility(View.VISIBLE);
            focusTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void clearFocus() {
        // If the tile holds real focus, the framework's clearFocus handles it. Otherwise only the
        // unfocused look is applied, so a tile styled through setFocus can still be reset.
        if (hasFocus())
            super.clearFocus();
        else
            animateFocus(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super.onMeasure runs first so the children are measured; the tile's own size then
        // overrides the measure specs.
        setMeasuredDimension(ScreenScaler.scaleByRatio(380), ScreenScaler.scaleByRatio(215));
    }

    /**
     * Applies the focused or unfocused look without requesting Android focus.
     */
    public void setFocus(boolean hasFocus) {
        animateFocus(hasFocus);
    }
}
