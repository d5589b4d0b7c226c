/*
 * Handles a shot row's delete button. On click it hands the id list to the hosting
 * Quality_ShotActivity's deleteShots, then has the adapter drop the row at the position captured
 * when the row was bound.
 */
package quality.tool.sensor.apps.labs.shots.view.utils;

import android.view.View;

import java.util.ArrayList;

import quality.tool.sensor.apps.labs.shots.view.Quality_ShotActivity;

class DeleteClickListener implements View.OnClickListener {

    final ShotAdapter adapter;
    private final ArrayList ids;
    private final int position;

    DeleteClickListener(ShotAdapter adapter, ArrayList ids, int position) {
        this.adapter = adapter;
        this.ids = ids;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        ((Quality_ShotActivity) adapter.context).deleteShots(ids);
        adapter.removeItem(position);
    }
}
