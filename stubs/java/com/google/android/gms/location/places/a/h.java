package com.google.android.gms.location.places.a;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.f;

/**
 * Stand-in for Google Play services' place selection listener (ProGuard name h): written for this
 * project from its callers.
 */
public interface h {

    /**
     * Called with the place the user picked.
     */
    void a(f place);

    /**
     * Called with the error status when picking failed.
     */
    void a(Status status);

}
