/*
 * Backs a toolbar spinner with a fixed array of SensorItem, showing each item's title. The closed
 * spinner and the drop-down list use different layouts, and positions map directly to array
 * indexes.
 */
package quality.tool.sensor.apps.labs.shots.view.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import quality.tool.sensor.apps.labs.R;
import quality.tool.sensor.apps.labs.sensors2.SensorItem;

public class SpinnerItemAdapter extends ArrayAdapter {

    private Context context;
    private SensorItem[] options;

    public SpinnerItemAdapter(Context context, int resource, SensorItem[] objects) {
        super(context, resource, objects);
        this.context = context;
        this.options = objects;
    }

    /**
     * No bounds check: a position outside the array throws ArrayIndexOutOfBoundsException.
     */
    public SensorItem getOption(int position) {
        return options[position];
    }

    @Override
    public int getCount() {
        // The count is taken from the stored array rather than from ArrayAdapter's own list.
        return options.length;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        TextView txt = (TextView) inflater.inflate(R.layout.tool_bar_spinner_list, parent, false);
        txt.setText(options[position].getTitle());
        return txt;
    }

    @Override
    public Object getItem(int position) {
        return getOption(position);
    }

    /**
     * The position doubles as the id, so ids are stable only while the array stays the same.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        TextView txt = (TextView) inflater.inflate(R.layout.tool_bar_spinner_title, parent, false);
        txt.setText(options[position].getTitle());
        return txt;
    }
}
