/*
 * Builds a geo URI from the GpsFragment's latitude and longitude fields and opens it in the Maps
 * app.
 */
package quality.tool.sensor.apps.labs.sensors;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens Google Maps at the fragment's last shown latitude and longitude.
 */
class GoogleMapsClickListener implements View.OnClickListener {

    final GpsFragment fragment;

    GoogleMapsClickListener(GpsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String position = fragment.latitude + "," + fragment.longitude;
        // With latitude 48.85 and longitude 2.29 the URI is geo:48.85,2.29?q=48.85,2.29; the q
        // part repeats the same point as the query.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + position + "?q=" + position));
        intent.setPackage("com.google.android.apps.maps");
        fragment.startActivity(intent);
    }
}
