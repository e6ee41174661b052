/*
 * Holds a gallery's ordered photo strings and selected position as a value that can be compared,
 * copied and sent through an Android Parcel. The constructor copies the given list and keeps the
 * index only when it is below the list size, otherwise 0. Parceling writes the index and then the
 * list, and CREATOR rebuilds through the same constructor, so its index check runs again.
 */
package com.tencent.wegame.photogallery;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.wegame.core.util.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PhotoGalleryState implements Parcelable {
    public List<String> photos = new ArrayList<>();
    public int index = 0;

    public PhotoGalleryState copy() {
        return new PhotoGalleryState(index, new ArrayList<String>(photos));
    }

    public PhotoGalleryState(int index, List<String> photos) {
        if (!ListUtils.isEmpty(photos)) {
            this.photos.addAll(photos);
            // With three photos, index 3 fails this test and the state keeps 0.
            if (index < photos.size()) {    // 下标不能越界
                this.index = index;
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class must match, so an instance of any subclass never equals this class.
        if (o == null || PhotoGalleryState.class != o.getClass()) return false;
        PhotoGalleryState other = (PhotoGalleryState) o;
        return index == other.index && Objects.equals(photos, other.photos);
    }

    @Override
    public int hashCode() {
        return Objects.hash(index, photos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the reads in createFromParcel.
        dest.writeInt(this.index);
        dest.writeStringList(this.photos);
    }

    public static final Parcelable.Creator<PhotoGalleryState> CREATOR = new Parcelable.Creator<PhotoGalleryState>() {
        @Override
        public PhotoGalleryState createFromParcel(Parcel source) {
            int mIndex = source.readInt();
            List<String> mPhotos = new ArrayList<>();
            source.readStringList(mPhotos);
            return new PhotoGalleryState(mIndex, mPhotos);
        }

        @Override
        public PhotoGalleryState[] newArray(int size) {
            return new PhotoGalleryState[size];
        }
    };
}
