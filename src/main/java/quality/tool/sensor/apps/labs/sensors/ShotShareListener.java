/*
 * Click handler that formats its stored ShotData with ShotUtils, using the activity as context,
 * and hands the text to Main_Activity for sharing.
 */
package quality.tool.sensor.apps.labs.sensors;

import android.app.Activity;
import android.view.View;

import quality.tool.sensor.apps.labs.Main_Activity;
import quality.tool.sensor.apps.labs.shots.model.ShotData;
import quality.tool.sensor.apps.labs.shots.view.utils.ShotUtils;

class ShotShareListener implements View.OnClickListener {

    final BasePanelFragment panel;
    private final Activity activity;
    private final ShotData shotData;

    ShotShareListener(BasePanelFragment panel, Activity activity, ShotData shotData) {
        this.panel = panel;
        this.activity = activity;
        this.shotData = shotData;
    }

    @Override
    public void onClick(View v) {
        Main_Activity mainActivity = (Main_Activity) activity;
        // The text is built on each click from the ShotData object held here, not from what the
        // card currently displays.
        mainActivity.shareText(ShotUtils.formatShot(activity, shotData));
    }
}
