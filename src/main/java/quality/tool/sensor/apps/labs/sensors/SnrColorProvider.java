/*
 * Color callback attached in onGpsStatusChanged. It passes the value from b(), cast to float, to
 * GpsFragment.getSnrColor, so the color follows the SNR bands defined there.
 */
package quality.tool.sensor.apps.labs.sensors;

import com.jjoe64.graphview.h;
import com.jjoe64.graphview.m;

class SnrColorProvider implements m {
	
		final GpsFragment fragment;

	    SnrColorProvider(GpsFragment gpsFragment) {
	        fragment = gpsFragment;
	    }
	    
		@Override
		public int a(h series) {
			return fragment.getSnrColor((float) series.b());
		}		
}
