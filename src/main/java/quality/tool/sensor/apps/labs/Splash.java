/*
 * Shows a full-screen splash, obtains location permissions where runtime permissions apply, then
 * loads an interstitial ad and moves on to Main_Activity. Below Android M it goes straight to
 * loading the ad. From M on, it first asks for any missing fine or coarse location permission and
 * loads the ad only after both are granted, either in onCreate or in onRequestPermissionsResult.
 * loadInterstitial sets navigatePending; the ad listener, its failure delay and a ten-second timer
 * each check and clear that flag before opening Main_Activity, so once one of them has acted the
 * others find it cleared.
 */
package quality.tool.sensor.apps.labs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Splash extends Activity {
    private static final int LOCATION_PERMISSION_REQUEST = 102;
    /**
     * Shared with SplashAdListener, AdDelayRunnable and MainLaunchRunnable; it is true from
     * loadInterstitial until one of them opens Main_Activity.
     */
    boolean navigatePending = false;
    InterstitialAd interstitialAd;

    private void loadInterstitial() {
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getString(R.string.google_full_id));
        this.interstitialAd.loadAd(new AdRequest.Builder().a());
        // Set before the listener and the fallback timer are attached, so any of them may
        // navigate.
        this.navigatePending = true;
        this.interstitialAd.setAdListener(new SplashAdListener(this));
        // Fall back to the main screen after ten seconds if it has not been opened yet.
        new Handler().postDelayed(new MainLaunchRunnable(this), 10000);
    }

    /**
     * Returns true when both location permissions are already held. Otherwise it requests only the
     * missing ones under code 102 and returns false, and the answer arrives in
     * onRequestPermissionsResult.
     */
    public boolean checkLocationPermissions() {
        int processLocationPermission = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION");
        int processCoarseLocationPermission = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION");
        List<String> missingPermissions = new ArrayList<>();
        if (processLocationPermission != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add("android.permission.ACCESS_FINE_LOCATION");
        }
        if (processCoarseLocationPermission != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add("android.permission.ACCESS_COARSE_LOCATION");
        }
        if (missingPermissions.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[missingPermissions.size()]), LOCATION_PERMISSION_REQUEST);
        return false;
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        // Before Android M, permissions are granted at install time, so no runtime check is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            loadInterstitial();
            return;
        }
        // When permissions are missing, the ad is not loaded here; onRequestPermissionsResult
        // loads it once both are granted.
        if (checkLocationPermissions()) {
            loadInterstitial();
        }
    }

    /**
     * One listener serves both buttons and tells them apart by its which argument.
     */
    private void showPermissionDialog(final String str, final DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(this).setMessage(str).setPositiveButton("OK", onClickListener).setNegativeButton("Cancel", onClickListener).create().show();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case LOCATION_PERMISSION_REQUEST:
                Map<String, Integer> grantResultsByPermission = new HashMap<>();
                // Both default to granted because only missing permissions were requested. One
                // already held is absent from the result arrays.
                grantResultsByPermission.put("android.permission.ACCESS_FINE_LOCATION", Integer.valueOf(PackageManager.PERMISSION_GRANTED));
                grantResultsByPermission.put("android.permission.ACCESS_COARSE_LOCATION", Integer.valueOf(PackageManager.PERMISSION_GRANTED));
                // An empty result array means the request was interrupted; nothing happens then,
                // and the splash stays on screen.
                if (grantResults.length > 0) {
                    // Permissions and grantResults are parallel arrays, and each reported result
                    // overwrites the default for its name.
                    for (int i = 0; i < permissions.length; i++) {
                        grantResultsByPermission.put(permissions[i], Integer.valueOf(grantResults[i]));
                    }
                    if (grantResultsByPermission.get("android.permission.ACCESS_FINE_LOCATION").intValue() == PackageManager.PERMISSION_GRANTED && grantResultsByPermission.get("android.permission.ACCESS_COARSE_LOCATION").intValue() == PackageManager.PERMISSION_GRANTED) {
                        loadInterstitial();
                        Toast.makeText(this, "Please wait App Start...", Toast.LENGTH_LONG).show();
                        return;
                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_FINE_LOCATION") || ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_COARSE_LOCATION")) {
                        showPermissionDialog("Permission required for this app", new PermissionDialogClickListener(this));
                        return;
                    } else {
                        Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }
}
