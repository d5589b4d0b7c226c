/*
 * Runs three seconds after the splash ad fails to load; if no other path has opened Main_Activity
 * yet, it clears navigatePending, opens Main_Activity and closes the splash.
 */
package quality.tool.sensor.apps.labs;

import android.content.Intent;

class AdDelayRunnable implements Runnable {
    final SplashAdListener listener;

    AdDelayRunnable(SplashAdListener listener) {
        this.listener = listener;
    }

    public void run() {
        if (this.listener.splash.navigatePending) {
            Intent intent = new Intent(this.listener.splash, Main_Activity.class);
            this.listener.splash.navigatePending = false;
            this.listener.splash.startActivity(intent);
            this.listener.splash.finish();
        }
    }
}
