/*
 * Ten-second fallback posted by Splash.loadInterstitial; it opens Main_Activity and finishes the
 * splash only if navigatePending is still set, so it does nothing once another path has already
 * navigated.
 */
package quality.tool.sensor.apps.labs;

import android.content.Intent;

class MainLaunchRunnable implements Runnable {
    final Splash splash;

    MainLaunchRunnable(Splash splash) {
        this.splash = splash;
    }

    public void run() {
        if (this.splash.navigatePending) {
            Intent intent = new Intent(this.splash, Main_Activity.class);
            this.splash.navigatePending = false;
            this.splash.startActivity(intent);
            this.splash.finish();
        }
    }
}
