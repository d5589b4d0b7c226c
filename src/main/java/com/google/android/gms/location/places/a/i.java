package com.google.android.gms.location.places.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.gms.R;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * A support fragment which displays a text field to input place queries, and passes the selected
 * place or an error status to its listener.
 */
public class i extends Fragment {

    private EditText searchInput;
    private View searchButton;
    private View clearButton;

    @Nullable
    private LatLngBounds bounds;

    @Nullable
    private AutocompleteFilter filter;

    @Nullable
    private h callback;

    /**
     * Sets the bounds passed to the autocomplete activity.
     *
     * @param bounds The bounds passed to the autocomplete activity.
     */
    public void a(@Nullable LatLngBounds bounds){
        this.bounds = bounds;
    }

    /**
     * Sets the textview to the designated text.
     *
     * @param text The text to use for the searchInput textview.
     */
    public void a(CharSequence text){
        // Requires a live view: searchInput is null before onCreateView and after onDestroyView.
        // The clear button is refreshed because setting text directly fires no click.
        searchInput.setText(text);
        updateClearButton();
    }

    /**
     * Sets the hint for the text field.
     *
     * @param hint The hint text for the text field.
     */
    public void b(CharSequence hint){
        searchInput.setHint(hint);
        // The content description mirrors the hint, so accessibility services read the same
        // prompt.
        searchButton.setContentDescription(hint);
    }

    /**
     * Sets the filter used for autocomplete.
     *
     * @param filter The filter used for autocomplete.
     */
    public void a(@Nullable AutocompleteFilter filter){
        this.filter = filter;
    }

    /**
     * Sets the callback to be invoked with the selected place or an error status.
     *
     * @param callback The callback to be invoked with the result.
     */
    public void a(h callback){
        this.callback = callback;
    }

    /**
     * Shows the clear button only when the field is non-empty. GONE removes it from layout when
     * hidden.
     */
    private void updateClearButton(){
        String contents = searchInput.getText().toString();
        boolean hasContents = !contents.isEmpty();
        clearButton.setVisibility(hasContents ? View.VISIBLE : View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // attachToRoot is false; the support fragment manager attaches the returned view to
        // container.
        View view = inflater.inflate(R.layout.place_autocomplete_fragment, container, false);
        searchButton = view.findViewById(R.id.place_autocomplete_search_button);
        clearButton = view.findViewById(R.id.place_autocomplete_clear_button);
        searchInput = (EditText) view.findViewById(R.id.place_autocomplete_search_input);

        // Set up click listeners.
        View.OnClickListener clickListener = new j(this);
        searchButton.setOnClickListener(clickListener);
        searchInput.setOnClickListener(clickListener);
        clearButton.setOnClickListener(new k(this));

        // Sets the clear button's initial visibility from the field's text as the view is built.
        updateClearButton();

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches request code 1 from startActivityForResult in b(). Other result codes, such as a
        // cancel, fire no callback.
        if (requestCode == 1){
            if (resultCode == Activity.RESULT_OK){
                com.google.android.gms.location.places.f place = a.a(getActivity(), data);
                if (callback != null){
                    callback.a(place);
                }

                // Fills the field only after the callback has seen the place. a(CharSequence) also
                // updates the clear button.
                a(place.g().toString());
            }else if (resultCode == 2){
                Status status = a.b(getActivity(), data);
                if (callback != null) {
                    callback.a(status);
                }
            }
        }

        // Always forwarded to super, whatever the request code.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onDestroyView() {
        // Views are released so the fragment does not keep a destroyed view alive. Setters
        // touching them need onCreateView to have run again.
        searchButton = null;
        clearButton = null;
        searchInput = null;
        super.onDestroyView();
    }

    /**
     * Launches the autocomplete activity.
     */
    final void b(){
        // Stays -1 on success. Either catch block replaces it with the exception's code.
        int resultCode = -1;

        try {
            // The current field text is passed on, so the autocomplete screen starts with the
            // query already entered.
            Intent intent = new b(2)
                    .a(bounds)
                    .a(filter)
                    .a(searchInput.getText().toString())
                    .a(1)
                    .a(getActivity());

            // Request code 1 must stay in step with the check in onActivityResult.
            startActivityForResult(intent, 1);
        }catch (com.google.android.gms.common.e ex){
            resultCode = ex.a();
            Log.e("Places", "Could not open autocomplete activity", ex);
        } catch (com.google.android.gms.common.d ex) {
            resultCode = ex.a;
            Log.e("Places", "Could not open autocomplete activity", ex);
        }

        if (resultCode != -1){
            // Only on a failed launch is the code handed on, with request code 2.
            com.google.android.gms.common.c.a().b(getActivity(), resultCode, 2);
        }
    }

}
