/*
 * Two callbacks from the search input: clearing it and submitting its text.
 */
package com.quadarix.mv;

public interface SearchInputCallback {
    void clear();

    void search(String content);
}
