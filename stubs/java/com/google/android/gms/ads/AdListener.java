package com.google.android.gms.ads;

/**
 * Stand-in for Google Play services' ad listener: written for this project from its callers.
 * Every event does nothing unless overridden.
 */
public abstract class AdListener {

    /**
     * Called when an ad has loaded.
     */
    public void a() {
    }

    /**
     * Called when a shown ad is closed.
     */
    public void c() {
    }

    /**
     * Called when an ad could not be loaded.
     *
     * @param errorCode Why the load failed.
     */
    public void onAdFailedToLoad(int errorCode) {
    }

}
