package com.jjoe64.graphview.a;

/**
 * Handles scaling events.
 */
public interface d {

    /**
     * Called on each scale event.
     *
     * @param view The object this is related to.
     * @return The value to return from the scale listener.
     */
    boolean a(c view);

}
