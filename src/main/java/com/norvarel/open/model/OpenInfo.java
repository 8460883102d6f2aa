/*
 * Carries an item's name, type and description as public fields with getters and setters, and
 * implements Parcelable so instances can pass through Android parcels between components.
 */
package com.norvarel.open.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenInfo implements Parcelable {
    public String name;
    public String type;
    public String description;

    public OpenInfo(){

    }

    public OpenInfo(String name,String type,String description){
        this.name = name;
        this.type = type;
        this.description = description;
    }
    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the three strings in a fixed order that the Parcel constructor must read back in the
     * same order; changing one side alone would swap field values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeString(this.description);
    }

    protected OpenInfo(Parcel in) {
        this.name = in.readString();
        this.type = in.readString();
        this.description = in.readString();
    }

    /**
     * Android uses this to rebuild single instances and arrays from a parcel; createFromParcel
     * delegates to the protected constructor.
     */
    public static final Parcelable.Creator<OpenInfo> CREATOR = new Parcelable.Creator<OpenInfo>() {
        @Override
        public OpenInfo createFromParcel(Parcel source) {
            return new OpenInfo(source);
        }

        @Override
        public OpenInfo[] newArray(int size) {
            return new OpenInfo[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
