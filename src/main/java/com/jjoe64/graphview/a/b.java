package com.jjoe64.graphview.a;

import android.view.ScaleGestureDetector;

/**
 * Listener to handle scaling events.
 */
class b extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    private final d callback;
    private final c view;

    /**
     * Default constructor.
     *
     * @param callback The callback to fire on scale.
     * @param view The object handed to the callback.
     */
    b(d callback, c view) {
        this.callback = callback;
        this.view = view;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // The callback's return value tells the detector whether the event was handled. Returning
        // false lets the scale accumulate until an event is handled.
        return callback.a(view);
    }

}
