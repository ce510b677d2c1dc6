/*
 * Callbacks that MvPopView and its player and station listeners raise to their owner.
 */
package com.quadarix.baseView.mv;

public interface MvPopListener {
    void onButtonAction(String action);

    void onExit();

    void onNext();

    void onPrepared();

    void onStationSelected(int position);
}
