package quality.tool.sensor.apps.labs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Splash screen. On API 23+ it first obtains location permissions, then loads an interstitial and
 * opens Main_Activity.
 */
public class Splash extends Activity {
    private static final int LOCATION_PERMISSION_REQUEST = 102;
    boolean navigatePending = false;
    InterstitialAd interstitialAd;

    private void loadInterstitial() {
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getString(R.string.google_full_id));
        this.interstitialAd.loadAd(new AdRequest.Builder().a());
        // Set true before any exit path can run. Ad close, the failure delay and the ten-second
        // timeout each clear it first, so Main_Activity starts only once.
        this.navigatePending = true;
        this.interstitialAd.setAdListener(new SplashAdListener(this));
        // Fall back to the main screen after ten seconds if it has not been opened yet.
        new Handler().postDelayed(new MainLaunchRunnable(this), 10000);
    }

    public boolean checkLocationPermissions() {
        // 0 is PackageManager.PERMISSION_GRANTED.
        int processLocationPermission = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION");
        int processCoarseLocationPermission = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION");
        List arrayList = new ArrayList();
        if (processLocationPermission != 0) {
            arrayList.add("android.permission.ACCESS_FINE_LOCATION");
        }
        if (processCoarseLocationPermission != 0) {
            arrayList.add("android.permission.ACCESS_COARSE_LOCATION");
        }
        if (arrayList.isEmpty()) {
            return true;
        }
        // Requests only the missing permissions. The answer arrives in onRequestPermissionsResult
        // with code 102.
        ActivityCompat.requestPermissions(this, (String[]) arrayList.toArray(new String[arrayList.size()]), LOCATION_PERMISSION_REQUEST);
        return false;
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView. 1 is Window.FEATURE_NO_TITLE and 1024 is
        // FLAG_FULLSCREEN.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        // Below API 23 permissions are granted at install, so the ad loads straight away.
        if (Build.VERSION.SDK_INT < 23) {
            loadInterstitial();
            return;
        }
        // When a request was made, loading waits for onRequestPermissionsResult.
        if (checkLocationPermissions()) {
            loadInterstitial();
        }
    }

    private void showPermissionDialog(final String str, final DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(this).setMessage(str).setPositiveButton("OK", onClickListener).setNegativeButton("Cancel", onClickListener).create().show();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case LOCATION_PERMISSION_REQUEST:
                Map hashMap = new HashMap();
                // Both default to granted (0) because only missing permissions were requested. One
                // already held is absent from the result arrays.
                hashMap.put("android.permission.ACCESS_FINE_LOCATION", Integer.valueOf(0));
                hashMap.put("android.permission.ACCESS_COARSE_LOCATION", Integer.valueOf(0));
                // An interrupted request returns empty arrays, which leaves the splash waiting.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        hashMap.put(permissions[i], Integer.valueOf(grantResults[i]));
                    }
                    if (((Integer) hashMap.get("android.permission.ACCESS_FINE_LOCATION")).intValue() == 0 && ((Integer) hashMap.get("android.permission.ACCESS_COARSE_LOCATION")).intValue() == 0) {
                        loadInterstitial();
                        Toast.makeText(this, "Please wait App Start...", 1).show();
                        return;
                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_FINE_LOCATION") || ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_COARSE_LOCATION")) {
                        showPermissionDialog("Permission required for this app", new PermissionDialogClickListener(this));
                        return;
                    } else {
                        Toast.makeText(this, "Go to settings and enable permissions", 1).show();
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }
}
