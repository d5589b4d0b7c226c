package com.google.android.gms.location.places.a;

import android.view.View;

/**
 * Search click (on the button or the text field): launches the autocomplete screen.
 */
class d implements View.OnClickListener {

    final c fragment;

    d(c fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.b();
    }

}
