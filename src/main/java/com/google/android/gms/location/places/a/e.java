/*
 * Handles a tap on the clear control by passing an empty string to the fragment's a method.
 */
package com.google.android.gms.location.places.a;

import android.view.View;

/**
 * Clear click: empties the text field.
 */
class e implements View.OnClickListener {

    final c fragment;

    e(c fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.a("");
    }

}
