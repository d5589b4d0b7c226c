/*
 * On click, adds a new shot card to the panel's main layout, right after the series views. It
 * builds a ShotData, dated now, from the layout just before that slot, shows the shot's view and
 * its formatted date, and then binds the card's delete and share buttons. The delete button gets
 * the result of saving the shot.
 */
package quality.tool.sensor.apps.labs.sensors;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import quality.tool.sensor.apps.labs.R;
import quality.tool.sensor.apps.labs.shots.model.ShotData;

class ShotCreateListener implements View.OnClickListener {

    private final Activity activity;
    private final SimpleDateFormat dateFormat;
    final BasePanelFragment panel;

    ShotCreateListener(BasePanelFragment panel, Activity activity, SimpleDateFormat dateFormat) {
        this.panel = panel;
        this.activity = activity;
        this.dateFormat = dateFormat;
    }

    @Override
    public void onClick(View v) {

        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // get last shot layout
        RelativeLayout lastShotLayout = (RelativeLayout) panel.mainLayout.getChildAt(panel.getSeriesCount() - 1);

        // The margins are in pixels: 12 above the card and none on the other sides.
        LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 12, 0, 0);

        // The view is inflated with a null parent, so the XML root's layout params are dropped and
        // must be set by hand on the next line.
        RelativeLayout shotLayout = (RelativeLayout) layoutInflater.inflate(R.layout.quality_shot_fragment, null);
        shotLayout.setLayoutParams(layoutParams);
        // The new card goes at index getSeriesCount(), just after the child that lastShotLayout
        // was read from. With 2 series, the source is child 1 and the new card becomes child 2,
        // and any later children move down one.
        panel.mainLayout.addView(shotLayout, panel.getSeriesCount());

        // create shot from last series of data points
        ShotData shotData = panel.createShot(lastShotLayout, new Date());
        // display shot data
        FrameLayout infoLayout = (FrameLayout) shotLayout.findViewById(R.id.info_frame);
        // The shot's details go inside the card's info_frame, below the title set from the shot
        // date.
        infoLayout.addView(panel.createShotView(shotData, layoutInflater));
        // display shot name
        ((TextView) shotLayout.findViewById(R.id.shot_name)).setText(dateFormat.format(shotData.getDate()));

        // bind remove button
        panel.bindDeleteButton(panel.mainLayout, shotLayout, panel.saveShot(shotData));

        // Sharing uses this same ShotData, so the shared text matches what the card shows.
        panel.bindShotShareButton(activity, shotLayout, shotData);
    }
}
