package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Play services' interstitial ad: written for this project from its callers.
 * It is not an ad service: there is no ad server here, so every load fails and nothing is shown.
 */
public class InterstitialAd {

    /** The error code of every load: 0, an internal error (there is no ad server to ask). */
    private static final int ERROR_CODE_INTERNAL_ERROR = 0;

    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    /**
     * The ad unit goes unused: there is no ad server to ask for it.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Reports a load failure to the listener set by then, on the main looper.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(ERROR_CODE_INTERNAL_ERROR);
                }
            }
        });
    }

    /**
     * @return Whether an ad is loaded: never, since no load succeeds.
     */
    public boolean d() {
        return false;
    }

    /**
     * Shows the loaded ad; with none loaded there is nothing to show.
     */
    public void g() {
    }

}
