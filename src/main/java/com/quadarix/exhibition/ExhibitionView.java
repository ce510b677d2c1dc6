/*
 * Absolute layout that forwards its key events, size changes and state flag to a single
 * ExhibitionListener. It caches the last size from onSizeChanged so that a listener attached later
 * still receives dimensions. It calls onDetached on the previous listener before replacing it.
 */
package com.quadarix.exhibition;

import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

public class
        ExhibitionView extends AbsoluteLayout
{
    private int width = 0;
    private int height = 0;
    private boolean focused = false;
    private ExhibitionListener listener;

    public ExhibitionView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While a listener is set, the default dispatch is skipped entirely and the listener's
        // return value becomes the result.
        return this.listener != null?this.listener.onKeyEvent(this, event):super.dispatchKeyEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.width = w;
        this.height = h;
        if(this.listener != null) {
            this.listener.onResized(this, this.width, this.height);
        }

        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setExhibitionListener(ExhibitionListener listener) {
        // Also runs when the same listener is set again, so that listener sees onDetached and then
        // onAttached.
        if(this.listener != null) {
            this.listener.onDetached(this);
        }

        this.listener = listener;
        if(this.listener != null) {
            ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
            // Before the first layout pass both cached sizes are 0, so the requested layout-param
            // sizes are reported instead; these may be negative constants such as MATCH_PARENT.
            if(layoutParams != null && this.width == 0 && this.height == 0) {
                this.listener.onAttached(this, layoutParams.width, layoutParams.height, this.focused);
            } else {
                this.listener.onAttached(this, this.width, this.height, this.focused);
            }
        }

    }

    public void setState(boolean state) {
        this.focused = state;
        if(this.listener != null) {
            this.listener.onStateChanged(this, this.focused);
        }

    }
}
