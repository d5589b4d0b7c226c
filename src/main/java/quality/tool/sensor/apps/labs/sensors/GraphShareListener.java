/*
 * Click handler that builds share text from the panel view it was created with and passes it to
 * the hosting Main_Activity for sharing.
 */
package quality.tool.sensor.apps.labs.sensors;

import android.app.Activity;
import android.view.View;

import quality.tool.sensor.apps.labs.Main_Activity;

class GraphShareListener implements View.OnClickListener {
    private final Activity activity;
    private final View view;
    final BasePanelFragment panel;

    GraphShareListener(BasePanelFragment panel, Activity activity, View view) {
        this.panel = panel;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The stored activity must be a Main_Activity, or this cast throws ClassCastException.
        Main_Activity mainActivity = (Main_Activity) activity;
        mainActivity.shareText(panel.getShareText(view));
    }
}
