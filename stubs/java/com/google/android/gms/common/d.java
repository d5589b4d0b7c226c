package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' "not available" exception: written for this project from
 * its callers. Thrown when nothing on the device can handle a service's intent.
 */
public class d extends Exception {

    /** The error code, for {@link c#b}. */
    public final int a;

    public d(int errorCode) {
        super("Service not available, error code " + errorCode);
        a = errorCode;
    }

}
