package quality.tool.sensor.apps.labs.shots.view.utils;

import android.support.v7.widget.eb;

/**
 * Every callback here re-runs updateEmptyState, so these data events keep the empty view in sync.
 */
class EmptyStateObserver extends eb {

    final EmptyRecyclerView recyclerView;

    EmptyStateObserver(EmptyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void a() {
        recyclerView.updateEmptyState();
    }

    @Override
    public void b(int positionStart, int itemCount) {
        recyclerView.updateEmptyState();
    }

    @Override
    public void c(int positionStart, int itemCount) {
        recyclerView.updateEmptyState();
    }

}
