/*
 * Row holder for SensorAdapter that looks up its title, icon and overlay views once and forwards
 * row clicks to an OnItemClickListener as the holder's adapter position.
 */
package quality.tool.sensor.apps.labs.sensors2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import quality.tool.sensor.apps.labs.R;

public class SensorViewHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener {

    TextView titleView;
    ImageView iconView;
    View selectedOverlay;
    /**
     * SensorAdapter reads this to skip binding header holders.
     */
    int viewType;
    private OnItemClickListener listener;

    public SensorViewHolder(View itemView, int viewType, final OnItemClickListener listener) {
        super(itemView);

        // Only sensor rows (view type 1) have views to bind and react to clicks
        if (viewType == 1) {
            titleView = (TextView) itemView.findViewById(R.id.sensorTitle);
            iconView = (ImageView) itemView.findViewById(R.id.sensorImage);
            selectedOverlay = itemView.findViewById(R.id.selected_overlay);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        this.viewType = viewType;

    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The position counts the header, so the first sensor row reports 1.
            listener.onItemClick(getAdapterPosition());
        }

    }
}
