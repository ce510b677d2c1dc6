/*
 * Callback that receives the ProgramItem a view reports as selected.
 */
package com.quadarix.baseView;

import com.quadarix.data.ProgramItem;

public interface ItemSelectListener {
	public void onSelected(ProgramItem item);
}
