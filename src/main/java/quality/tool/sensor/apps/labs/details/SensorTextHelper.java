/*
 * Static helpers that work on already inflated sensor layouts. They copy Sensor properties into
 * the details TextViews and read name/value pairs back out as multi-line text for sharing. Each
 * method finds its views by id in the View it is given. A missing id makes findViewById return
 * null, which then fails at the first setText or getText.
 */
package quality.tool.sensor.apps.labs.details;

import android.hardware.Sensor;
import android.view.View;
import android.widget.TextView;

import quality.tool.sensor.apps.labs.R;

public class SensorTextHelper {
	private static final String MILLIAMP = "mA";

	/**
	 * Builds three lines, one per axis, each as the label text, a space, then the value text. The
	 * values are whatever the caller last wrote into x_value, y_value and z_value.
	 */
	public static String getXyzText(View view) {
		TextView xName = (TextView)view.findViewById(R.id.x_name);
		TextView xValue = (TextView)view.findViewById(R.id.x_value);
		TextView yName = (TextView)view.findViewById(R.id.y_name);
		TextView yValue = (TextView)view.findViewById(R.id.y_value);
		TextView zName = (TextView)view.findViewById(R.id.z_name);
		TextView zValue = (TextView)view.findViewById(R.id.z_value);
		
		String result = xName.getText() + " " + xValue.getText() 
			+ "\n" + yName.getText() + " " + yValue.getText() 
			+ "\n" + zName.getText() + " " + zValue.getText();
		return result;
	}

	/**
	 * Fills only name, vendor, version and power (in mA). Resolution and max range are filled by
	 * the caller, e.g. MagnetometerFragment.showSensorDetails. With no sensor (null) the fields stay
	 * blank.
	 */
	public static void fillSensorDetails(Sensor sensor, View detailsLayout) {
		if (sensor == null) return;
		TextView nameValue = (TextView)detailsLayout.findViewById(R.id.name_value);
		TextView vendorValue = (TextView)detailsLayout.findViewById(R.id.vendor_value);
		TextView versionValue = (TextView)detailsLayout.findViewById(R.id.version_value);
		TextView powerValue = (TextView)detailsLayout.findViewById(R.id.power_value);
		
		nameValue.setText(sensor.getName());
	    vendorValue.setText(sensor.getVendor());
	    // Version is an int, so it is turned into a string before setText. Passing the int
	    // directly would be taken as a resource id.
	    versionValue.setText(Integer.toString(sensor.getVersion()));
	    // Power keeps Float.toString's format, so 0.5 becomes "0.5 mA".
	    powerValue.setText(Float.toString(sensor.getPower()) + " " + MILLIAMP);
	}

	/**
	 * Reads six label/value pairs in a fixed order: name, vendor, version, power, resolution, max
	 * range. Resolution and max range show whatever another method wrote into them, so the text is
	 * complete only after both fillers have run.
	 */
	public static String getSensorDetailsText(View detailsLayout) {
		TextView nameName = (TextView)detailsLayout.findViewById(R.id.name_name);
		TextView nameValue = (TextView)detailsLayout.findViewById(R.id.name_value);
		TextView vendorName = (TextView)detailsLayout.findViewById(R.id.vendor_name);
		TextView vendorValue = (TextView)detailsLayout.findViewById(R.id.vendor_value);		
		TextView versionName = (TextView)detailsLayout.findViewById(R.id.version_name);
		TextView versionValue = (TextView)detailsLayout.findViewById(R.id.version_value);
		TextView powerName = (TextView)detailsLayout.findViewById(R.id.power_name);
		TextView powerValue = (TextView)detailsLayout.findViewById(R.id.power_value);
		TextView resolutionName = (TextView)detailsLayout.findViewById(R.id.resolution_name);
		TextView resolutionValue = (TextView)detailsLayout.findViewById(R.id.resolution_value);
		TextView maxRangeName = (TextView)detailsLayout.findViewById(R.id.max_range_name);
		TextView maxRangeValue = (TextView)detailsLayout.findViewById(R.id.max_range_value);		
		
		String result = nameName.getText() + " " + nameValue.getText()
			+ "\n" + vendorName.getText() + " " + vendorValue.getText()
			+ "\n" + versionName.getText() + " " + versionValue.getText()
			+ "\n" + powerName.getText() + " " + powerValue.getText()
			+ "\n" + resolutionName.getText() + " " + resolutionValue.getText() 
			+ "\n" + maxRangeName.getText() + " " + maxRangeValue.getText();
		return result;
	}
}
