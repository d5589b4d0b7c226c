/*
 * Configures ItemTouchHelper so that rows can be swiped toward either side but not dragged, and
 * reports each swiped row's adapter position to an ItemSwipeListener such as ShotAdapter, which
 * deletes the shot.
 */
package quality.tool.sensor.apps.labs.shots.view.utils;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class SwipeDeleteCallback extends ItemTouchHelper.Callback {

    private final ItemSwipeListener swipeListener;

    public SwipeDeleteCallback(ItemSwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // no drag; swipe towards start or end
        return ItemTouchHelper.Callback.makeMovementFlags(0, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder
            , RecyclerView.ViewHolder target) {
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
        swipeListener.onItemSwiped(viewHolder.getAdapterPosition());
    }
}
