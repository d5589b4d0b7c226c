package com.google.android.gms.location.places;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for Google Play services' Place (ProGuard name f): written for this project from its
 * callers. A picked place, carried in the autocomplete result intent.
 */
public class f implements Parcelable {

    public static final Creator<f> CREATOR = new Creator<f>() {
        @Override
        public f createFromParcel(Parcel in) {
            return new f(in.readString());
        }

        @Override
        public f[] newArray(int size) {
            return new f[size];
        }
    };

    private final String name;

    public f(CharSequence name) {
        this.name = name.toString();
    }

    /**
     * @return The place's name.
     */
    public CharSequence g() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

}
