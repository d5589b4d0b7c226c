/*
 * Click handler for the button wired in GpsFragment.addLocationSettingsButton; it delegates to
 * openLocationSettings.
 */
package quality.tool.sensor.apps.labs.sensors;

import android.view.View;

  	class LocationSettingsClickListener implements View.OnClickListener {
		final GpsFragment fragment;

	    LocationSettingsClickListener(GpsFragment gpsFragment) {
	        fragment = gpsFragment;
	    }

		@Override
		public void onClick(View view) {
			fragment.openLocationSettings();			
			
		}

	}
