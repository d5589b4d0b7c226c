/*
 * Static helpers that move shot data between views, text and model objects. createXyzView shows a
 * shot's first three values, formatShot turns a shot into shareable plain text, and
 * buildShotFromView reads x, y and z labels and values from a view into a new ShotData.
 */
package quality.tool.sensor.apps.labs.shots.view.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import quality.tool.sensor.apps.labs.R;
import quality.tool.sensor.apps.labs.sensors2.SensorUtils;
import quality.tool.sensor.apps.labs.shots.model.ShotData;

public class ShotUtils {

    public static View createXyzView(ShotData shot, LayoutInflater inflater) {
        // Inflated without a parent, so the root's XML layout params are not applied until a
        // caller attaches the view.
        RelativeLayout xyzView = (RelativeLayout) inflater.
                inflate(R.layout.quality_xyz_fragment, null);

        ImageView image = (ImageView) xyzView.findViewById(R.id.image);
        image.setImageResource(R.drawable.ic_picture);

        TextView xValue = (TextView) xyzView.findViewById(R.id.x_value);
        TextView yValue = (TextView) xyzView.findViewById(R.id.y_value);
        TextView zValue = (TextView) xyzView.findViewById(R.id.z_value);

        // The shot needs at least three values; fewer makes get throw IndexOutOfBoundsException.
        xValue.setText(shot.getDataValues().get(0));
        yValue.setText(shot.getDataValues().get(1));
        zValue.setText(shot.getDataValues().get(2));
        return xyzView;
    }

    /**
     * Builds the timestamp in brackets on its first line, then one "name value" line per data
     * name, with no trailing newline. For example, names [X, Y] with values [1, 2] give "[time]\nX
     * 1\nY 2". A shot with no names yields the bracketed line followed by a newline.
     */
    public static String formatShot(Context context, ShotData shot) {
        StringBuilder formatString = new StringBuilder();
        formatString.append("[");
        formatString.append(SensorUtils.formatTimestamp(shot.getDate()));
        formatString.append("]");
        formatString.append("\n");
        for (int i = 0; i < shot.getDataNames().size(); i++) {
            // Each data name is the label text as stored, as ShotAdapter shows it.
            formatString.append(shot.getDataNames().get(i));
            formatString.append(" ");
            formatString.append(shot.getDataValues().get(i));
            // A newline goes only between pairs, so the last pair ends the text.
            if (i < shot.getDataNames().size() - 1) {
                formatString.append("\n");
            }
        }
        return formatString.toString();
    }

    /**
     * Reads the current text of six TextViews, three names and three values, so the view must
     * contain all six ids or findViewById returns null and the cast call throws. Only the sensor
     * id, date, names and values are set on the new ShotData.
     */
    public static ShotData buildShotFromView(View view, int sensorId, Date date) {
        List<String> shotNames = new ArrayList<String>();
        shotNames.add(((TextView) view.findViewById(R.id.x_name))
                .getText().toString());
        shotNames.add(((TextView) view.findViewById(R.id.y_name))
                .getText().toString());
        shotNames.add(((TextView) view.findViewById(R.id.z_name))
                .getText().toString());

        List<String> shotValues = new ArrayList<String>();
        shotValues.add(((TextView) view.findViewById(R.id.x_value))
                .getText().toString());
        shotValues.add(((TextView) view.findViewById(R.id.y_value))
                .getText().toString());
        shotValues.add(((TextView) view.findViewById(R.id.z_value))
                .getText().toString());
        ShotData mShot = new ShotData();
        mShot.setSensorId(sensorId);
        mShot.setDate(date);
        mShot.setDataNames(shotNames);
        mShot.setDataValues(shotValues);
        return mShot;
    }
}
