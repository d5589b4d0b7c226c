package com.google.android.gms.location.places;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for Google Play services' AutocompleteFilter: written for this project from its
 * callers. Limits autocomplete to one type of place, passed to the place autocomplete intent.
 */
public class AutocompleteFilter implements Parcelable {

    public static final Creator<AutocompleteFilter> CREATOR = new Creator<AutocompleteFilter>() {
        @Override
        public AutocompleteFilter createFromParcel(Parcel in) {
            return new AutocompleteFilter(in.readInt());
        }

        @Override
        public AutocompleteFilter[] newArray(int size) {
            return new AutocompleteFilter[size];
        }
    };

    private final int typeFilter;

    public AutocompleteFilter(int typeFilter) {
        this.typeFilter = typeFilter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(typeFilter);
    }

}
