/*
 * Mutable box around one float, written with setValue and read back with getValue through the same
 * object.
 */
package quality.tool.sensor.apps.labs.details;

import com.jjoe64.graphview.GraphView;

public class FloatHolder {
	
	public static GraphView getGraphView() {
		return null;
	}

	private float value;
	
	public void setValue(float value) {
		this.value = value;
	}
	
	public float getValue() {
		return value;
	}
	
}
