package com.google.android.gms.location.places.a;

import android.view.View;

/**
 * Search click (on the button or the text field): launches the autocomplete screen.
 */
class j implements View.OnClickListener {

    final i fragment;

    j(i fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.b();
    }

}
