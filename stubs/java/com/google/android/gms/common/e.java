package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' "repairable" exception: written for this project from its
 * callers. Nothing in the stand-ins can be repaired, so none throws it.
 */
public class e extends Exception {

    private final int errorCode;

    public e(int errorCode) {
        super("Service needs repair, error code " + errorCode);
        this.errorCode = errorCode;
    }

    /**
     * @return The error code, for {@link c#b}.
     */
    public int a() {
        return errorCode;
    }

}
