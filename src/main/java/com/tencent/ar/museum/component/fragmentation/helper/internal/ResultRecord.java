/*
 * Parcelable holder for a request code, a result code that defaults to RESULT_CANCELED, and a
 * result Bundle, written by writeToParcel and rebuilt through CREATOR.
 */
package com.tencent.ar.museum.component.fragmentation.helper.internal;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class ResultRecord implements Parcelable {
    public int requestCode;
    public int resultCode = Activity.RESULT_CANCELED;
    public Bundle resultData;

    public ResultRecord() {
    }

    /**
     * Fields are read in the same order that writeToParcel writes them, and changing one order
     * without the other misreads the parcel; this class's loader is used to unmarshal the Bundle.
     */
    protected ResultRecord(Parcel in) {
        requestCode = in.readInt();
        resultCode = in.readInt();
        resultData = in.readBundle(getClass().getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(requestCode);
        dest.writeInt(resultCode);
        dest.writeBundle(resultData);
    }

    public static final Creator<ResultRecord> CREATOR = new Creator<ResultRecord>() {
        @Override
        public ResultRecord createFromParcel(Parcel in) {
            return new ResultRecord(in);
        }

        @Override
        public ResultRecord[] newArray(int size) {
            return new ResultRecord[size];
        }
    };
}
