package com.quadarix.mv;

/** Callback when selected */
public interface SearchSelectCallback {
    /**
     * text becomes the search keyword. category becomes the result frame's default type.
     */
    void onSearchSelected(String text, String category);
}
