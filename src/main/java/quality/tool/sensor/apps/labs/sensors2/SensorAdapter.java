/*
 * Adapter for a sensor list in which position 0 is a header row and each later position shows the
 * items list shifted by one. Holders are built by createSensorHolder and filled by
 * bindSensorHolder. Selection state comes from SelectableAdapter and uses the same adapter
 * positions, header included. Clicks go to the listener handed to each item holder.
 */
package quality.tool.sensor.apps.labs.sensors2;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import quality.tool.sensor.apps.labs.R;

public class SensorAdapter extends SelectableAdapter {

    private final static int VIEW_TYPE_HEADER = 0;
    private final static int VIEW_TYPE_ITEM = 1;

    /**
     * Each element is cast to SensorItem when it is bound.
     */
    private List items;

    private OnItemClickListener listener;

    public SensorAdapter(List items, OnItemClickListener listener) {
        super();
        this.listener = listener;
        this.items = items;
    }

    // Item count: one header row followed by the sensors
    @Override
    public int getItemCount() {
        // With three sensors this returns 4: the header at 0 and the sensors at 1 to 3.
        return this.items.size() + 1;
    }

    // View type of the row at the given position
    @Override
    public int getItemViewType(int position) {
        return isHeaderPosition(position) ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    // Creates the holder for a row of the given view type
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSensorHolder(parent, viewType);
    }

    // Binds the row at the given position
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindSensorHolder((SensorViewHolder) viewHolder, position);
    }

    private boolean isHeaderPosition(int position) {
        return (position == 0);
    }

    public void bindSensorHolder(SensorViewHolder holder, int i) {
        // Header rows have no title, icon or overlay views, so there is nothing to bind.
        if (holder.viewType != VIEW_TYPE_ITEM) {
            return;
        }

        // Position 1 is the first sensor, so position 2 reads items.get(1).
        SensorItem sensor = (SensorItem) items.get(i - 1);
        holder.titleView.setText(sensor.getTitle());
        holder.iconView.setImageResource(sensor.getIconRes());
        // Selection is looked up by adapter position, so selecting position 1 highlights the first
        // sensor, not the header.
        holder.selectedOverlay.setVisibility(isSelected(i) ? View.VISIBLE : View.INVISIBLE);
    }

    public SensorViewHolder createSensorHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View sensorItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.quality_row_sensor, parent, false);
            return new SensorViewHolder(sensorItem, viewType, listener);
        } else if (viewType == VIEW_TYPE_HEADER) {
            View headerSelectAll = LayoutInflater.from(parent.getContext()).inflate(R.layout.quality_header_sensor, parent, false);
            return new SensorViewHolder(headerSelectAll, viewType, listener);
        } else {
            return null;
        }
    }

}
