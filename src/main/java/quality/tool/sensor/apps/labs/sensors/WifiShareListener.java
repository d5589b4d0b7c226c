/*
 * Click handler bound to a Wi-Fi detail card. It builds the fragment's label-and-value text for
 * that card and hands it to Main_Activity for sharing.
 */
package quality.tool.sensor.apps.labs.sensors;

import android.app.Activity;
import android.view.View;

import quality.tool.sensor.apps.labs.Main_Activity;

class WifiShareListener implements View.OnClickListener {

    private final Activity activity;
    private final View detailLayout;
    final WifiFragment fragment;

    WifiShareListener(WifiFragment fragment, Activity activity, View detailLayout) {
        this.fragment = fragment;
        this.activity = activity;
        this.detailLayout = detailLayout;
    }

    @Override
    public void onClick(View v) {
        Main_Activity mainActivity = (Main_Activity) activity;
        // The text reflects the values from the latest poll, read at click time; the activity must
        // be a Main_Activity.
        mainActivity.shareText(fragment.getShareText(detailLayout));
    }

}
