/*
 * Passes location fixes from LocationManager to GpsFragment. Each fix is offered to
 * updateLastLocation, and the incoming fix itself is then displayed. The provider and status
 * callbacks do nothing.
 */
package quality.tool.sensor.apps.labs.sensors;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

class GpsLocationListener implements LocationListener {
    	
	final GpsFragment fragment;

    GpsLocationListener(GpsFragment gpsFragment) {
        fragment = gpsFragment;
    }

	@Override
	public void onLocationChanged(Location location) {
					
		fragment.updateLastLocation(location);
	                
		if (fragment.lastLocation == null) {
	    	fragment.lastLocation = location;
	    }
	                
	    // Shows the incoming fix even when updateLastLocation kept an earlier one.
	    fragment.updateLocationViews(location);	                
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}
	@Override
	public void onProviderEnabled(String provider) {
		
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

}
