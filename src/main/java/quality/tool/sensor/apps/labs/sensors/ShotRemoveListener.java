/*
 * Click handler for a shot card. It asks Main_Activity to delete the shots in its stored list,
 * then takes the card view out of its container.
 */
package quality.tool.sensor.apps.labs.sensors;

import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import quality.tool.sensor.apps.labs.Main_Activity;

class ShotRemoveListener implements View.OnClickListener {

    private final ArrayList list;
    private final LinearLayout container;
    final BasePanelFragment panel;
    private final View view;

    ShotRemoveListener(BasePanelFragment panel, ArrayList list, LinearLayout container, View view) {
        this.panel = panel;
        this.list = list;
        this.container = container;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The activity is looked up from the panel at click time instead of being stored; it must
        // be a Main_Activity.
        Main_Activity mainActivity = (Main_Activity) panel.getActivity();
        mainActivity.deleteShots(list);
        container.removeView(view);
    }
}
