package com.jjoe64.graphview.a;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ScaleGestureDetector;

/**
 * A scale gesture detector that forwards scale events to a callback.
 */
@SuppressLint("NewApi")
public class a extends ScaleGestureDetector {

    /**
     * Default constructor.
     *
     * @param context The context.
     * @param graphView The object handed to the callback on scale.
     * @param callback A callback to execute actions on scale.
     */
    public a(Context context, c graphView, d callback) {
        // Builds the listener here, so every scale event reaches callback together with graphView.
        super(context, new b(callback, graphView));
    }
}
