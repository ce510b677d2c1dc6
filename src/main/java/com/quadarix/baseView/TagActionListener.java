/*
 * Callback that receives an item action with its type, focus flag and AnimOffset.
 */
package com.quadarix.baseView;

import com.quadarix.data.AnimOffset;

public interface TagActionListener {
    public void onItemAction(int type, boolean focus, AnimOffset animOffset);
}
