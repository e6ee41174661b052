/*
 * Parcelable pair of a ListDelegate class and its params Bundle, so headers can travel inside a
 * Bundle list. writeToParcel writes the class and then the Bundle, and readFromParcel reads them
 * back in that same order. createDelegate builds the delegate through the class's no-argument
 * constructor.
 */
package com.tencent.wegame.dslist;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public final class HeaderConfig implements Parcelable {
    @NonNull
    public final Class<? extends ListDelegate> delegateClazz;
    @NonNull
    public final Bundle params;

    public HeaderConfig(@NonNull Class<? extends ListDelegate> delegateClazz) {
        this(delegateClazz, null);
    }

    public HeaderConfig(@NonNull Class<? extends ListDelegate> delegateClazz, @Nullable Bundle params) {
        this.delegateClazz = delegateClazz;
        // A null Bundle becomes an empty one, so params is never null.
        this.params = params == null ? new Bundle() : params;
    }

    public static final Parcelable.Creator<HeaderConfig> CREATOR = new Parcelable.Creator<HeaderConfig>() {
        @Override
        public HeaderConfig createFromParcel(Parcel in) {
            return readFromParcel(in);
        }

        @Override
        public HeaderConfig[] newArray(int size) {
            return new HeaderConfig[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    private static HeaderConfig readFromParcel(Parcel in) {
        try {
            // Any failure while reading is printed and gives null, which createFromParcel returns
            // as that entry.
            Class<? extends ListDelegate> delegateClazz  = (Class<? extends ListDelegate>) in.readSerializable();
            Bundle params = in.readBundle();
            return new HeaderConfig(delegateClazz, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeSerializable(delegateClazz);
            dest.writeBundle(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected ListDelegate createDelegate() {
        // Null when the class can't be instantiated.
        return ViewUtils.createInstance(delegateClazz);
    }
}
