package com.google.android.gms.ads;

/**
 * Stand-in for Google Play services' ad request: written for this project from its callers. It
 * carries nothing, since there is no ad server to ask.
 */
public final class AdRequest {

    private AdRequest() {
    }

    /**
     * Builds an ad request.
     */
    public static final class Builder {

        /**
         * @return The request.
         */
        public AdRequest a() {
            return new AdRequest();
        }

    }

}
