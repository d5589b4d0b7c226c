package quality.tool.sensor.apps.labs.shots.view.utils;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.fa;

/**
 * Forwards each completed swipe to an ItemSwipeListener.
 */
public class SwipeDeleteCallback extends android.support.v7.widget.a.g {

    private final ItemSwipeListener swipeListener;

    public SwipeDeleteCallback(ItemSwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    @Override
    public boolean b() {
        return true;
    }

    @Override
    public boolean c() {
        return true;
    }

    @Override
    public int a(RecyclerView recyclerView, fa viewHolder) {
        // no drag; swipe towards start or end (16 | 32)
        return android.support.v7.widget.a.g.b(0, 48);
    }

    @Override
    public boolean b(RecyclerView recyclerView, fa viewHolder
            , fa target) {
        return true;
    }

    @Override
    public void a(fa viewHolder, int swipeDir) {
        swipeListener.onItemSwiped(viewHolder.f());
    }
}
