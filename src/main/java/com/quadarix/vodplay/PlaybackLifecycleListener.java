/*
 * Callbacks for the start, pause, stop and release of playback.
 */
package com.quadarix.vodplay;

public interface PlaybackLifecycleListener {

    public void onStart();

    public void onPause();

    public void onStop();

    public void onRelease();

}
