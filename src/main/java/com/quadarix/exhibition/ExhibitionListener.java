/*
 * Contract through which an ExhibitionView hands its key events, size changes, state flag and
 * listener attach and detach to one handler.
 */
package com.quadarix.exhibition;

import android.view.KeyEvent;

public abstract interface ExhibitionListener
{
    public abstract boolean onKeyEvent(ExhibitionView view, KeyEvent event);

    public abstract void onAttached(ExhibitionView view, int width, int height, boolean state);

    public abstract void onDetached(ExhibitionView view);

    public abstract void onStateChanged(ExhibitionView view, boolean state);

    public abstract void onResized(ExhibitionView view, int width, int height);
}
