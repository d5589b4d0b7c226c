/*
 * Color callback attached to the initial GPS graph in addGraphSection. It maps the value from b()
 * linearly toward red.
 */
package quality.tool.sensor.apps.labs.sensors;

import android.graphics.Color;

import com.jjoe64.graphview.h;
import com.jjoe64.graphview.m;

class GraphColorProvider implements m {
	final GpsFragment fragment;

    GraphColorProvider(GpsFragment gpsFragment) {
        fragment = gpsFragment;
    }
	
	@Override
	public int a(h series) {
		        
		double value = series.b();
        
        // For example, 0 gives rgb(150, 150, 150) and 3 gives rgb(250, 0, 0).
        int r = (int) (value / 3 * 100 + 150);
        
        int g = (int) (150 - value / 3 * 150);
        int b = (int) (150 - value / 3 * 150);
	                
        return Color.rgb(r, g, b);
        
	}
}
