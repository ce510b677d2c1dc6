/*
 * Applies a chosen search suggestion: the key becomes the keyword shown in the key pad, the range
 * sets the result frame's default type, and focus moves from the key pad to the result frame.
 */
package com.quadarix.mv;

class SearchSelectListener implements SearchSelectCallback {
    final SearchPageActivity activity;

    SearchSelectListener(SearchPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearchSelected(String key, String range) {
        activity.keyword = key;
        activity.keyPad.setEditTextString(activity.keyword);

        if (null != activity.resultFrame) {
            activity.resultFrame.setDefaultType(range);
        }

        activity.focusedView = activity.resultFrame;
        activity.resultFrame.setFocus(true);
        activity.keyPad.setFocus(false);
    }

}
