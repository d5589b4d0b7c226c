/*
 * RecyclerView adapter base that tracks selected row positions in a SparseBooleanArray and asks
 * RecyclerView to redraw rows whose selection changes. At most one position is selected at a time,
 * because each new selection first clears all others.
 */
package quality.tool.sensor.apps.labs.sensors2;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectableAdapter extends RecyclerView.Adapter {

    private static final String TAG = SelectableAdapter.class.getSimpleName();

    /**
     * Keys are adapter positions. Only true is ever stored, so the presence of a key means that
     * position is selected.
     */
    private SparseBooleanArray selectedItems;

    public SelectableAdapter() {
        selectedItems = new SparseBooleanArray();
    }

    public boolean isSelected(int position) {
        return getSelectedItems().contains(position);
    }

    /**
     * Selecting a position that is already selected leaves it selected, after redrawing it.
     */
    public void toggleSelection(int position) {
        clearSelection();
        selectedItems.put(position, true);
        notifyItemChanged(position);
    }

    public void clearSelection() {
        // The copy is taken before clearing so that each previously selected row can still be
        // redrawn.
        List<Integer> selection = getSelectedItems();
        selectedItems.clear();
        for (Integer i : selection) {
            notifyItemChanged(i);
        }
    }

    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

}
