/*
 * Ad callbacks for the splash interstitial. c() opens Main_Activity directly while navigation is
 * pending. A load failure hands off to AdDelayRunnable after a three-second delay.
 */
package quality.tool.sensor.apps.labs;

import android.content.Intent;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;

class SplashAdListener extends AdListener {
    final Splash splash;

    SplashAdListener(Splash splash) {
        this.splash = splash;
    }

    public void c() {
        if (this.splash.navigatePending) {
            Intent intent = new Intent(this.splash, Main_Activity.class);
            this.splash.navigatePending = false;
            this.splash.startActivity(intent);
            this.splash.finish();
        }
    }

    public void a() {
        // g() is called only while navigation is still pending, so nothing is done with the ad
        // once the splash has moved on.
        if (this.splash.interstitialAd.d() && this.splash.navigatePending) {
            this.splash.interstitialAd.g();
        }
    }

    public void onAdFailedToLoad(int errorCode) {
        new Handler().postDelayed(new AdDelayRunnable(this), 3000);
    }
}
