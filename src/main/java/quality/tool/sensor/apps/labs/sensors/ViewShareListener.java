/*
 * Click handler that shares the panel's details text for the view it was created with, through the
 * hosting Main_Activity.
 */
package quality.tool.sensor.apps.labs.sensors;

import android.app.Activity;
import android.view.View;

import quality.tool.sensor.apps.labs.Main_Activity;

class ViewShareListener implements View.OnClickListener {

    final BasePanelFragment panel;

    private final Activity activity;
    private final View view;

    ViewShareListener(BasePanelFragment panel, Activity activity, View view) {
        this.panel = panel;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Main_Activity mainActivity = (Main_Activity) activity;
        // Uses getDetailsText, where GraphShareListener uses getShareText, on the same kind of
        // view.
        mainActivity.shareText(panel.getDetailsText(view));
    }

}
