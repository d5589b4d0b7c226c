/*
 * Forwards the adapter's inserts, removals and full changes to its EmptyRecyclerView, which then
 * re-checks whether its empty view should be shown.
 */
package quality.tool.sensor.apps.labs.shots.view.utils;

import android.support.v7.widget.RecyclerView;

class EmptyStateObserver extends RecyclerView.AdapterDataObserver {

    final EmptyRecyclerView recyclerView;

    EmptyStateObserver(EmptyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Item-changed and item-moved events are not overridden because they leave the count
     * unchanged.
     */
    @Override
    public void onChanged() {
        recyclerView.updateEmptyState();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        recyclerView.updateEmptyState();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        recyclerView.updateEmptyState();
    }

}
