/*
 * Receives TvStationCustomView's confirmed cell index and edge hits: true for the top edge, false
 * for the left edge.
 */
package com.quadarix.baseView.mv;

public interface StationListener {

    public void onItemSelected(int tagId);

    public void onEdgeReached(boolean edge);
}
