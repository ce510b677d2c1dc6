package com.quadarix.baseView.mv;

/**
 * The singer grid's listener as the screens implement it.
 */
public interface MvGridListener extends MvActionListener {
}
