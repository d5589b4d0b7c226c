/*
 * A RecyclerView that switches between itself and a separate empty view according to the adapter's
 * item count. An EmptyStateObserver holding this view is registered on whichever adapter is
 * current and re-checks the count whenever items change.
 */
package quality.tool.sensor.apps.labs.shots.view.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class EmptyRecyclerView extends RecyclerView {

    /**
     * Created with this view during construction, so it exists before any setAdapter call.
     */
    private final RecyclerView.AdapterDataObserver observer = new EmptyStateObserver(this);
    private View emptyView;

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter oldAdapter = getAdapter();
        // The old adapter's observer is removed first, so its later changes cannot toggle this
        // view's visibility.
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        // Runs even when the adapter is null; updateEmptyState then does nothing.
        updateEmptyState();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyState();
    }

    /**
     * Does nothing until both an empty view and an adapter are set, so setEmptyView and setAdapter
     * may be called in either order. With 0 items, the empty view is VISIBLE and the list GONE;
     * with 3 items it is the other way round.
     */
    void updateEmptyState() {
        if (emptyView != null && getAdapter() != null) {
            final boolean emptyViewVisible =
                    getAdapter().getItemCount() == 0;
            emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
            setVisibility(emptyViewVisible ? GONE : VISIBLE);
        }
    }

}
