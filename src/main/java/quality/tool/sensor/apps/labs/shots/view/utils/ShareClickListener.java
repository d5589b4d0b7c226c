/*
 * Handles a shot row's share button: it formats the bound shot as text with ShotUtils.formatShot
 * and passes that text to the hosting activity's shareText.
 */
package quality.tool.sensor.apps.labs.shots.view.utils;

import android.view.View;

import quality.tool.sensor.apps.labs.shots.model.ShotData;
import quality.tool.sensor.apps.labs.shots.view.Quality_ShotActivity;

class ShareClickListener implements View.OnClickListener {

    final ShotAdapter adapter;
    private final ShotData shot;

    ShareClickListener(ShotAdapter adapter, ShotData shot) {
        this.adapter = adapter;
        this.shot = shot;
    }


    @Override
    public void onClick(View v) {
        ((Quality_ShotActivity) adapter.context)
                .shareText(ShotUtils.formatShot(adapter.context, shot));
    }
}
