/*
 * Callback receiving a view's id, action code, last-position flag and broadcast text.
 */
package com.quadarix.baseView;

public interface ActionListener {
    public abstract void onAction(String viewId, int action, boolean isLastPosition, String broadcast);
}
