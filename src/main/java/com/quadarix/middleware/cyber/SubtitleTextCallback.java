/*
 * Receives subtitle text to show, or null when it should be cleared.
 */
package com.quadarix.middleware.cyber;

public interface SubtitleTextCallback{
    public void onText(String text);
}
