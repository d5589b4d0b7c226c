/*
 * Feeds a list of ShotData to a RecyclerView, one row per shot. Each bind clears the recycled
 * row's text, fills in the timestamp, sensor icon and up to three name/value pairs, and attaches
 * share and delete listeners tied to that shot. Deleting by button or by swipe goes through the
 * hosting Quality_ShotActivity first and then through removeItem, which updates the list and
 * notifies the view.
 */
package quality.tool.sensor.apps.labs.shots.view.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import quality.tool.sensor.apps.labs.R;
import quality.tool.sensor.apps.labs.sensors2.SelectableAdapter;
import quality.tool.sensor.apps.labs.sensors2.SensorUtils;
import quality.tool.sensor.apps.labs.shots.model.ShotData;
import quality.tool.sensor.apps.labs.shots.view.Quality_ShotActivity;

public class ShotAdapter extends SelectableAdapter implements ItemSwipeListener {


    /**
     * Package-visible so the click listeners can reach the hosting activity; it is cast to
     * Quality_ShotActivity wherever shots are deleted or shared.
     */
    Context context;

    /**
     * Held by reference, so setShots clears and refills the caller's own list.
     */
    private List shots;

    public ShotAdapter(Context context, List shots) {
        this.context = context;
        this.shots = shots;
    }

    /**
     * Rows are recycled, so a shot with fewer than three data names would otherwise show stale
     * text left over from an earlier row.
     */
    private void clearTextFields(ShotViewHolder holder) {
        holder.firstName.setText("");
        holder.firstValue.setText("");
        holder.secondName.setText("");
        holder.secondValue.setText("");
        holder.thirdName.setText("");
        holder.thirdValue.setText("");
    }

    private void bindDeleteClick(ShotViewHolder holder, long shotId, int position) {
        ArrayList<Long> ids = new ArrayList<Long>();
        ids.add(shotId);
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, ids, position));
    }

    private void bindShot(ShotViewHolder holder, ShotData shot) {
        holder.shotName.setText(SensorUtils.formatTimestamp(shot.getDate()));
        holder.sensorImage.setImageResource(
                SensorUtils.getSensorIcon(shot.getSensorId()));
        // Only the first three pairs are shown. With two names, the third pair keeps the empty
        // text set by clearTextFields; a fourth name is ignored. Values are read at the same index
        // as names.
        for (int i = 0; i < 3; i++) {
            if (i < shot.getDataNames().size()) {
                if (i == 0) {
                    holder.firstName.setText(shot.getDataNames().get(i));
                    holder.firstValue.setText(shot.getDataValues().get(i));
                } else if (i == 1) {
                    holder.secondName.setText(shot.getDataNames().get(i));
                    holder.secondValue.setText(shot.getDataValues().get(i));
                } else if (i == 2) {
                    holder.thirdName.setText(shot.getDataNames().get(i));
                    holder.thirdValue.setText(shot.getDataValues().get(i));
                }
            }
        }
    }


    private void bindShareClick(ShotViewHolder holder, ShotData shot) {
        holder.shareButton.setOnClickListener(new ShareClickListener(this, shot));
    }

    /**
     * notifyItemRemoved animates the removal. The range change then rebinds the rows from position
     * onward, so their delete listeners pick up their shifted indexes. In an EmptyRecyclerView,
     * the removal also re-checks the empty state.
     */
    final void removeItem(int position) {
        shots.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, shots.size());
    }

    @Override
    public int getItemCount() {
        return shots.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder shotViewHolder, int i) {
        bindItem((ShotViewHolder) shotViewHolder, i);
    }

    public void setShots(List shots) {
        this.shots.clear();
        this.shots.addAll(shots);
        notifyDataSetChanged();
    }

    /**
     * The delete listener captures index i, which stays right only because removeItem rebinds the
     * rows after a removal.
     */
    public void bindItem(ShotViewHolder holder, int i) {
        ShotData shot = (ShotData) shots.get(i);
        clearTextFields(holder);
        bindShot(holder, shot);
        bindShareClick(holder, shot);
        bindDeleteClick(holder, shot.getId(), i);
    }


    @Override
    public void onItemSwiped(int position) {
        ArrayList<Long> ids = new ArrayList<Long>();
        ids.add(((ShotData) shots.get(position)).getId());
        ((Quality_ShotActivity) context).deleteShots(ids);
        removeItem(position);
    }

    public ShotViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // getDimension gives the margin in pixels. The vertical padding of 8 is raw pixels, not
        // dp.
        int margin = (int) parent.getContext().getResources()
                .getDimension(R.dimen.activity_horizontal_margin);

        View layout = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.quality_shot_fragment, parent, false);
        // The row layout is nested inside the fragment layout's info_frame, and ShotViewHolder
        // then finds views across the combined tree.
        FrameLayout shotFrame = (FrameLayout) layout.findViewById(R.id.info_frame);
        View row = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.quality_row_shot, parent, false);
        shotFrame.addView(row);
        layout.setPadding(margin, 8, margin, 8);
        return new ShotViewHolder(layout);
    }

}
