/*
 * Single-method callback that hands one ProgramItem to its implementer.
 */
package com.quadarix.baseView;

import com.quadarix.data.ProgramItem;

public interface ItemCallback {
    void onItem(ProgramItem item);
}
