/*
 * Holds two strings, the top countries and top devices, read from JSON keys of the same names
 * through the Gson annotations, and lets them be passed between Android components as a Parcel.
 * The Parcel constructor and writeToParcel must keep the same field order.
 */
package com.raltavo.entertainment.commons.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClassifyUsers implements Parcelable {

    @Expose
    @SerializedName("topCountries")
    private String topCountries;

    @Expose
    @SerializedName("topDevices")
    private String topDevices;

    /**
     * Reads topCountries and then topDevices, the same order writeToParcel writes them. If either
     * order changed, the two values would come back swapped.
     */
    protected ClassifyUsers(Parcel in) {
        topCountries = in.readString();
        topDevices = in.readString();
    }

    public String getTopCountries() {
        return topCountries;
    }

    public void setTopCountries(String value) {
        this.topCountries = value;
    }

    public String getTopDevices() {
        return topDevices;
    }

    public void setTopDevices(String value) {
        this.topDevices = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(topCountries);
        dest.writeString(topDevices);
    }

    /**
     * Parcelable needs this factory to rebuild objects from a Parcel. newArray returns an array
     * whose slots are all null.
     */
    public static final Creator<ClassifyUsers> CREATOR = new Creator<ClassifyUsers>() {
        @Override
        public ClassifyUsers createFromParcel(Parcel in) {
            return new ClassifyUsers(in);
        }

        @Override
        public ClassifyUsers[] newArray(int size) {
            return new ClassifyUsers[size];
        }
    };
}
