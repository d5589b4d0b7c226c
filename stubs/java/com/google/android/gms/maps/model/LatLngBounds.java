/*
 * Takes four doubles without checking south against north, unlike Play services, whose constructor
 * takes two LatLng corners and throws when south exceeds north.
 */
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for Google Play services' LatLngBounds: written for this project from its callers. A
 * latitude/longitude rectangle, passed to the place autocomplete intent.
 */
public class LatLngBounds implements Parcelable {

    public static final Creator<LatLngBounds> CREATOR = new Creator<LatLngBounds>() {
        @Override
        public LatLngBounds createFromParcel(Parcel in) {
            return new LatLngBounds(in.readDouble(), in.readDouble(), in.readDouble(),
                    in.readDouble());
        }

        @Override
        public LatLngBounds[] newArray(int size) {
            return new LatLngBounds[size];
        }
    };

    private final double south;
    private final double west;
    private final double north;
    private final double east;

    public LatLngBounds(double south, double west, double north, double east) {
        this.south = south;
        this.west = west;
        this.north = north;
        this.east = east;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(south);
        dest.writeDouble(west);
        dest.writeDouble(north);
        dest.writeDouble(east);
    }

}
