/*
 * Callbacks that DetailExitView fires when Enter is pressed on a control.
 */
package com.quadarix.baseView.exit;

public interface ExitActionListener {
    void onExit();

    void onPraise();

    void onTread();

    void onNext();
}
