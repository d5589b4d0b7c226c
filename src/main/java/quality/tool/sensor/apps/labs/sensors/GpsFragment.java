/*
 * Shows GPS status, position and satellite signal data. onActivityCreated appends the status row,
 * the info section, an optional maps button and a bar graph to mainLayout, and wires the settings
 * button. onResume registers this fragment as a GpsStatus listener and a GpsLocationListener for
 * GPS updates when the provider is enabled, and onPause unregisters both. Fixes pass through
 * GpsLocationListener into updateLastLocation and updateLocationViews. Status events rebuild the
 * graph from the SNR values of satellites used in the fix, colored through SnrColorProvider and
 * getSnrColor.
 */
package quality.tool.sensor.apps.labs.sensors;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jjoe64.graphview.BarGraphView;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.e;
import com.jjoe64.graphview.i;
import com.jjoe64.graphview.j;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import quality.tool.sensor.apps.labs.R;
import quality.tool.sensor.apps.labs.details.UnitConverter;
import quality.tool.sensor.apps.labs.sensors2.SensorUtils;
import quality.tool.sensor.apps.labs.shots.model.ShotData;

public class GpsFragment extends BasePanelFragment implements GpsStatus.Listener {
	
	/**
	 * Three vertical axis labels that go with the fixed 0 to 100 range set in styleGraph.
	 */
	private static final String[] GRAPH_LABELS = {"99", "50", "0"}; 
	
	/**
	 * Number of graph entries onGpsStatusChanged builds; used satellites beyond this count are not
	 * plotted.
	 */
	private static final int MAX_SATELLITES = 12;
	
	private TextView gpsStatusValue;

	private ImageView gpsImage;
	
	private TextView latitudeValue;
        
	private TextView longitudeValue;
        
	private TextView altitudeValue;

	RelativeLayout graphLayout;

	/**
	 * Two minutes in milliseconds. A fix newer than this compared with the kept one always wins,
	 * and an older one always loses.
	 */
	static final int MAX_FIX_AGE_MS = 2 * 60 * 1000; 
		        
	/**
	 * Best fix kept so far by updateLastLocation; it stays null until the first fix arrives.
	 */
	Location lastLocation = null;
	 
	LocationManager locationManager;
        
    /**
     * Created once by ensureLocationListener and reused on every resume, so removeUpdates in
     * onPause receives the same object that was registered.
     */
    LocationListener locationListener;
        
    /**
     * latitude and longitude hold the coordinates last shown, written by updateLocationViews.
     */
    double latitude;
       
    double longitude;      
    
	private boolean equalStrings(String first, String second) {
		// Null-aware comparison: two nulls count as equal, and a single null does not.
		return first == null ? second == null : first.equals(second);
	}

	private void addLocationSettingsButton() {
        
		// Searched in the whole activity window, so it is found only once a section containing it
		// has been added to mainLayout.
		ImageButton locationSettingsButton = 
				(ImageButton) getActivity().findViewById(R.id.location_preferences_button);
        
        locationSettingsButton.setOnClickListener(new LocationSettingsClickListener(this));
	}
	
	private void addGoogleMapsButton(LayoutParams params, LayoutInflater inflater) {
        
        // Adds the row only when the package named here is installed; otherwise no button is
        // shown.
        if (SensorUtils.isPackageInstalled(getActivity().getApplicationContext(), 
        		"com.google.android.apps.maps")) {

        	RelativeLayout btnLayout = (RelativeLayout) inflater.inflate(
        			R.layout.quality_common_usage, null);
        	btnLayout.setLayoutParams(params);

        	Button button = (Button) btnLayout.findViewById(R.id.usage_button);
        	button.setText(R.string.gps_google_maps);

        	mainLayout.addView(btnLayout);

        	button.setOnClickListener(new GoogleMapsClickListener(this));
        }
    }

	@Override
	protected View createInfoView(LayoutInflater inflater) {
		// Keeps the three position value views that updateLocationViews writes.
		RelativeLayout view = (RelativeLayout) inflater.inflate(
                R.layout.quality_gps_fragment, null);
    	
    	latitudeValue = (TextView) view.findViewById(R.id.latitude_value);
    	longitudeValue = (TextView) view.findViewById(R.id.longitude_value);
    	altitudeValue = (TextView) view.findViewById(R.id.altitude_gps_value);

    	return view;
	}   
   
	@Override
	protected View createShotView(ShotData data, LayoutInflater inflater) {
		// Fills values 0 to 2 in the latitude, longitude, altitude order that createShot uses.
		RelativeLayout view = (RelativeLayout) inflater.inflate(
				R.layout.quality_gps_fragment, null);
		
		TextView latitudeView = (TextView) view.findViewById(R.id.latitude_value);
    	TextView longitudeView = (TextView) view.findViewById(R.id.longitude_value);
    	TextView altitudeView = (TextView) view.findViewById(R.id.altitude_gps_value);
    	
    	latitudeView.setText(data.getDataValues().get(0));
    	longitudeView.setText(data.getDataValues().get(1));
    	altitudeView.setText(data.getDataValues().get(2));
		
		return view;
	}   
	
	@Override
	protected String getShareText(View view) {
		// Labels are found in the activity window and values come from the live fields, giving one
		// "label value" line each.
		return ((TextView) getActivity().findViewById(R.id.latitude_name)).getText() + " "
			+ latitudeValue.getText() + "\n"
			+ ((TextView) getActivity().findViewById(R.id.longitude_name)).getText() + " "
			+ longitudeValue.getText() + "\n"
			+ ((TextView) getActivity().findViewById(R.id.altitude_gps_name)).getText() + " "
			+ altitudeValue.getText();
	}
	
	@Override
	protected ShotData createShot(View view, Date date) {
		// Names and values are added in latitude, longitude, altitude order, which createShotView
		// relies on.
		ArrayList<String> names = new ArrayList<String>();
        names.add(((TextView) view.findViewById(R.id.latitude_name)).getText().toString());
        names.add(((TextView) view.findViewById(R.id.longitude_name)).getText().toString());
        names.add(((TextView) view.findViewById(R.id.altitude_gps_name)).getText().toString());
        
        ArrayList<String> values = new ArrayList<String>();
        values.add(((TextView) view.findViewById(R.id.latitude_value)).getText().toString());
        values.add(((TextView) view.findViewById(R.id.longitude_value)).getText().toString());
        values.add(((TextView) view.findViewById(R.id.altitude_gps_value)).getText().toString());
        
        ShotData data = new ShotData();
        data.setSensorId(SensorUtils.TYPE_GPS);
        data.setDate(date);
        data.setDataNames(names);
        data.setDataValues(values);
        
        return data;
	}

	@Override
	protected int getSeriesCount() {
		return 2;
	}
	
	@Override
	protected List createSeries() {                
		List data = new ArrayList<i>();
        
		e[] plots1 = new e[0];
        
        i series = new i("x", 
        		new j(Color.BLUE, 4),
        		plots1);
        
        data.add(series);
        
        return data;
    }
        
    /**
     * Example: a new fix 30 s newer from the same provider, with accuracy 15 m against 10 m, gives
     * an accuracy difference of 5. That is less accurate but not by more than 200, so the method
     * returns true. The same fix at 300 m gives a difference of 290 and returns false.
     */
    protected boolean isBetterLocation(Location location, Location currentBestLocation) {
		// With no kept fix, the method falls through to the final return true, so the first fix is
		// always accepted.
		if (currentBestLocation != null) {		      
			long timeDelta = location.getTime() - currentBestLocation.getTime();
		      
			boolean isTooNew = timeDelta > MAX_FIX_AGE_MS;
			boolean isTooOld = timeDelta < MAX_FIX_AGE_MS * -1;
			boolean isNewer = timeDelta > 0;
		      		       
			if (isTooNew) {
				return true;
			} else if (isTooOld) {
		        return false;
		    }

			// The cast truncates, so a difference under 1 metre, such as 0.6, counts as neither
			// more nor less accurate.
			int accuracyDelta = (int) (location.getAccuracy() 
					- currentBestLocation.getAccuracy()); 
		    
			boolean isLessAccurate = accuracyDelta > 0;
		    boolean isMoreAccurate = accuracyDelta < 0;
		    boolean isSignificantlyLessAccurate = accuracyDelta > 200;
		    				    
		    boolean isFromSameProvider = equalStrings(location.getProvider(),
		    		currentBestLocation.getProvider());
		      
		    // A more accurate fix wins even when it is older, as long as it is within the
		    // two-minute window.
		    if (isMoreAccurate) {
		    	return true;
		    } else if (isNewer && !isLessAccurate) { 
		    	return true;
		    } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) { 
		    	return true;		    	
		    }
		    
		    return false;
		}
		
		return true;
	}
	   
	/**
	 * Fixes the y range at 0 to 100 and hides the horizontal labels; it is called again on every
	 * graph rebuild.
	 */
	protected GraphView styleGraph(GraphView graph) {
		
		graph.setVerticalLabels(GRAPH_LABELS);
		graph.setManualYMinBound(0);
		graph.setManualYMaxBound(100);
		graph.setShowHorizontalLabels(false);
        		
		return graph;
    }
		
	/**
	 * Altitude is converted by UnitConverter and shown with no decimals; both coordinates are
	 * formatted by UnitConverter.formatLocation.
	 */
	public void updateLocationViews(Location location) {
		double altitude = location.getAltitude();
		
		latitude = location.getLatitude();
		
		longitude = location.getLongitude();
        
		double convertedDistance = UnitConverter.convertDistance(getActivity(), altitude, false);

		altitudeValue.setText(String.format("%.0f", convertedDistance) + " " 
				+ UnitConverter.getDistanceUnit(getActivity(), false));
        
		latitudeValue.setText(UnitConverter.formatLocation(getActivity(), latitude));
		
		longitudeValue.setText(UnitConverter.formatLocation(getActivity(), longitude));
	}
	
	void updateLastLocation(Location location) {
        // The previous fix is kept unless the new one passes isBetterLocation.
        if (isBetterLocation(location, lastLocation)) {
             lastLocation = location;
        }
	}

	private void ensureLocationListener() {
		if (locationListener == null) {
	        locationListener = new GpsLocationListener(this);
	    }
	}
	
	/**
	 * Reached through LocationSettingsClickListener.
	 */
	public void openLocationSettings() {
		startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));		
	}
        
    @Override
    public void onPause() {
    	super.onPause();
        // Unregisters the status listener and the update listener added in onResume.
        locationManager.removeGpsStatusListener(this);
        locationManager.removeUpdates(locationListener);
    }
        
    @Override
    public void onResume() {
    	super.onResume();
        	
    	// Fetched again on every resume; onPause and onGpsStatusChanged use this field.
    	locationManager = (LocationManager) getActivity()
        		.getSystemService(Context.LOCATION_SERVICE);

    	// Runs before requestLocationUpdates, so the listener registered here is the same one
    	// removed later.
    	ensureLocationListener();
        
    	if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
    		showGpsState(true);

    		locationManager.addGpsStatusListener(this);

    		// A minimum time and distance of zero request every fix the GPS provider produces.
    		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 
    				0, 0, locationListener);
    	} else {
    		showGpsState(false);
    		// Shows "--" in all three position fields while GPS is disabled.
    		longitudeValue.setText(String.format("--"));
    		latitudeValue.setText(String.format("--"));
    		altitudeValue.setText(String.format("--"));
    	}
    	
    	scheduleRefresh();
    }
    
    @Override
    protected void addGraphSection(LayoutParams params, LayoutInflater inflater) {
    	// Inflates the graph row, appends it, then creates a BarGraphView whose initial twelve
    	// entries have first values 1 to 12 and second values 0, colored through
    	// GraphColorProvider.
    	graphLayout = (RelativeLayout) inflater.inflate(
        		R.layout.quality_graph_fragment, null);
        
        mainLayout.addView(graphLayout);
        
        graphLayout.setLayoutParams(params);
        
        graphView = new BarGraphView(getActivity(), "");

        j paint1 = new j();
        paint1.a(new GraphColorProvider(this));
        series2 = new i("", paint1,
        		new e[] {
        			new e(1d, 0d),   
        			new e(2d, 0d),   
        			new e(3d, 0d),   
        			new e(4d, 0d),
        			new e(5d, 0d),                     			
        			new e(6d, 0d),   
        			new e(7d, 0d),   
        			new e(8d, 0d),   
        			new e(9d, 0d),                     			
        			new e(10d, 0d),   
        			new e(11d, 0d),   
        			new e(12d, 0d),
        		});

        styleGraph(graphView);
        
        graphView.a(series2);
        
        // Found through getView(), so the graph row must already be in mainLayout, which the lines
        // above ensure.
        LinearLayout graphContainer = (LinearLayout) getView()
        		.findViewById(R.id.graph_container);
        		        
        graphContainer.addView(graphView);
	}
    
    private i series2;

	@Override
	public View onCreateView(
			LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.quality_common_fragment, container, false);
	}
	  
	public void showGpsState(boolean enabled) {
		// The status view comes from the row added by addInfoView, which onActivityCreated runs
		// before onResume calls this method.
		TextView gpsValue = (TextView) getActivity().findViewById(R.id.gps_value);
		        
		if (enabled) {
			gpsValue.setText(getString(R.string.status_enabled));
			gpsValue.setTextColor(getResources().getColor(R.color.sensor_on));
		}
		else {
			gpsValue.setText(getString(R.string.status_disabled));
			gpsValue.setTextColor(getResources().getColor(R.color.sensor_off));
		}
	}
	 
	/**
	 * Maps an SNR to a color band with strict greater-than checks: 35 gives yellow_green, exactly
	 * 50 also gives yellow_green, and 10 or below gives red. It returns the resolved color int,
	 * not the resource id.
	 */
	public int getSnrColor(float snr) {
		
		Log.d("POTENCIA", "snr: " + snr);
		
		int color;
		
		// Highest threshold first so every band is reachable
		if (snr > 50) {
			color = R.color.green;
		} 
		else if (snr > 30) {
			color = R.color.yellow_green;
		} 
		else if (snr > 20) {
			color = R.color.yellow;
		} 
		else if (snr > 10) {
			color = R.color.orange;
		} 
		else {
			color = R.color.red;
		}
		
		return ContextCompat.getColor(getContext(), color);
	}
	 
	public void updateSatelliteCounts(int visibleCount, int usedCount) {
		// Writes "used/visible", e.g. "7/11", into the graph row title; graphLayout is set in
		// addGraphSection.
		TextView titleView = (TextView) graphLayout.findViewById(R.id.graph_right_title);
		
		StringBuilder builder = new StringBuilder();
		
		builder.append(usedCount).append("/").append(visibleCount);
		
		titleView.setText(builder.toString());
	}
	 
	@Override
	public void onGpsStatusChanged(int event) {
	    // Passing null lets LocationManager allocate a new GpsStatus object.
	    GpsStatus gpsStatus = locationManager.getGpsStatus(null);
	    
	    if (gpsStatus != null) {
	    	Iterable<GpsSatellite> satellites = gpsStatus.getSatellites();
	    	        
	        List<Float> usedSatellites = new ArrayList<Float>();
	    	        
	        int visibleCount = 0;
	    	int usedCount = 0;
	    	
	    	// A satellite used in the fix adds its SNR and counts as used; any satellite with a
	    	// PRN above 0 counts as visible, so one satellite can count in both.
	    	for (GpsSatellite satellite : satellites) {
	    		if (satellite.usedInFix()) {
	              usedSatellites.add(satellite.getSnr());
	              ++usedCount;
	            }
	    	    
	    		if (satellite.getPrn() > 0) {
	    			++visibleCount;
	    		}
	    	}
	    	 
	    	updateSatelliteCounts(visibleCount, usedCount);
	    	
	    	// The counts are already updated at this point; with no graph or no used satellite,
	    	// the previous bars stay.
	    	if (graphView == null || usedSatellites.size() == 0) {
	        	return;
	        }
	    	        
	    	j paint1 = new j();
	        paint1.a(new SnrColorProvider(this));

	        // Always twelve entries: used SNRs fill them by position and the rest get 0. For
	        // example, three used satellites at 40, 25 and 12 fill entries 0 to 2, and entries 3
	        // to 11 get 0.
	        e[] plots1 = new e[MAX_SATELLITES];

	        int usedSatellitesSize = usedSatellites.size();
	        
	        for (int i = 0; i < MAX_SATELLITES; i++) {
	        	if (i < usedSatellitesSize) {
	            	plots1[i] = new e(i, usedSatellites.get(i));
	            }
	            else {
	            	plots1[i] = new e(i, 0f);
	            }
	        }

	        i series1 = new i("aaa", paint1,
	        		plots1);

	        styleGraph(graphView);
	        
	        graphView.e();
	        graphView.a(series1);
	        
	    }
	}

	/**
	 * Inflates the GPS status row, appends it to mainLayout and keeps its status text and image
	 * views.
	 */
	protected void addInfoView(LayoutParams params, LayoutInflater inflater) {
		RelativeLayout infoLayout = (RelativeLayout) inflater.inflate(
               R.layout.quality_info_gps_fragment, null);

		infoLayout.setLayoutParams(params);

		mainLayout.addView(infoLayout);
		
		gpsStatusValue = (TextView) infoLayout.findViewById(R.id.gps_value);
		gpsImage = (ImageView) infoLayout.findViewById(R.id.gps_image);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
       
        LayoutInflater inflater = (LayoutInflater) getActivity()
               .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       
        mainLayout = (LinearLayout) getView().findViewById(R.id.main_linear);

        // One params object is shared by every section: full width, wrapped height and a 12-pixel
        // top margin.
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 12, 0, 0);
               
        // The call order sets the on-screen order: status row, info, maps button, then graph.
        addInfoView(params, inflater);
        addInfoSection(params, inflater);
        addLocationSettingsButton();
        addGoogleMapsButton(params, inflater);       
        addGraphSection(params, inflater);

        // info_name exists only after addInfoSection has run.
        TextView infoName = (TextView) mainLayout.findViewById(R.id.info_name);
		infoName.setText(getString(R.string.gps_data));
    }
	
	@Override
    public void onDestroy() {
    	super.onDestroy();
    }

}
