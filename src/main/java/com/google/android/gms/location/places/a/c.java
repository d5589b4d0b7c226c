package com.google.android.gms.location.places.a;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
 * A fragment which displays a text field to input place queries, and passes the selected place
 * or an error status to its listener.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class c extends Fragment {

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
        // Needs the view from onCreateView; searchInput is null before it and after onDestroyView.
        // Setting text directly fires no click, so the clear button is refreshed here.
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
        // The search button's content description follows the hint, so accessibility services
        // announce the same prompt the field shows.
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
     * The clear button is visible only while the field holds text. GONE rather than INVISIBLE, so
     * it takes no layout space when hidden.
     */
    private void updateClearButton(){
        String contents = searchInput.getText().toString();
        boolean hasContents = !contents.isEmpty();
        clearButton.setVisibility(hasContents ? View.VISIBLE : View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.place_autocomplete_fragment, container, false);
        searchButton = view.findViewById(R.id.place_autocomplete_search_button);
        clearButton = view.findViewById(R.id.place_autocomplete_clear_button);
        searchInput = (EditText) view.findViewById(R.id.place_autocomplete_search_input);

        // Set up click listeners.
        View.OnClickListener clickListener = new d(this);
        searchButton.setOnClickListener(clickListener);
        searchInput.setOnClickListener(clickListener);
        clearButton.setOnClickListener(new e(this));

        // Brings the clear button in line with whatever text the field holds when the view is
        // built.
        updateClearButton();

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the one passed to startActivityForResult in b(). Any other result
        // code, such as a cancel, produces no callback.
        if (requestCode == 1){
            if (resultCode == Activity.RESULT_OK){
                com.google.android.gms.location.places.f place = a.a(getActivity(), data);
                if (callback != null){
                    callback.a(place);
                }

                // Runs after the callback, so the listener receives the place before the field
                // changes. Going through a(CharSequence) also refreshes the clear button.
                a(place.g().toString());
            }else if (resultCode == 2){
                Status status = a.b(getActivity(), data);
                if (callback != null) {
                    callback.a(status);
                }
            }
        }

        // super is called for every request code, including codes this fragment did not start.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onDestroyView() {
        // The fragment can outlive its view, so the view references are dropped here. The text and
        // hint setters must not run again until onCreateView has.
        searchButton = null;
        clearButton = null;
        searchInput = null;
        super.onDestroyView();
    }

    /**
     * Launches the autocomplete activity.
     */
    final void b(){
        // -1 means the launch succeeded. Any other value is the code taken from the caught
        // exception.
        int resultCode = -1;

        try {
            // Passes the field's current text, so the autocomplete screen opens with the query
            // already typed.
            Intent intent = new b(2)
                    .a(bounds)
                    .a(filter)
                    .a(searchInput.getText().toString())
                    .a(1)
                    .a(getActivity());

            startActivityForResult(intent, 1);
        }catch (com.google.android.gms.common.e ex){
            resultCode = ex.a();
            Log.e("Places", "Could not open autocomplete activity", ex);
        } catch (com.google.android.gms.common.d ex) {
            resultCode = ex.a;
            Log.e("Places", "Could not open autocomplete activity", ex);
        }

        if (resultCode != -1){
            // Reached only when a launch exception set a code, which is passed on with request
            // code 2.
            com.google.android.gms.common.c.a().b(getActivity(), resultCode, 2);
        }
    }

}
