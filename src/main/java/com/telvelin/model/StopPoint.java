package com.telvelin.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One boarding or dropping stop of a bus trip (its name and time),
 * handed to the point pages in their arguments.
 */
public class StopPoint implements Parcelable {

    private String name;
    private String time;

    public StopPoint(String name, String time) {
        this.name = name;
        this.time = time;
    }

    protected StopPoint(Parcel in) {
        name = in.readString();
        time = in.readString();
    }

    public static final Creator<StopPoint> CREATOR = new Creator<StopPoint>() {
        @Override
        public StopPoint createFromParcel(Parcel in) {
            return new StopPoint(in);
        }

        @Override
        public StopPoint[] newArray(int size) {
            return new StopPoint[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(time);
    }
}
