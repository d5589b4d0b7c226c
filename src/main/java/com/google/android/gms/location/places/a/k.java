/*
 * Handles a tap on the clear control by passing an empty string to the fragment's a method.
 */
package com.google.android.gms.location.places.a;

import android.view.View;

/**
 * Clear click: empties the text field.
 */
class k implements View.OnClickListener {

    final i fragment;

    k(i fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.a("");
    }

}
