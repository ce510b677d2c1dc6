/*
 * Callback through which a chosen ProgramItem is handed to a listener.
 */
package com.quadarix.baseView.mv;

import com.quadarix.data.ProgramItem;

public interface MvItemListener {
    void onSelect(ProgramItem item);
}
