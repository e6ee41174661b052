/*
 * Carries one download's status, game id, save path, file name and URL as a Parcelable so it can
 * ride in intent extras. writeToParcel and the Parcel constructor must keep the same order: status
 * as an int, then the four strings.
 */
package com.tencent.priveza.downloadservice

import android.os.Parcel
import android.os.Parcelable

class DownloadInfo() : Parcelable {
    /**
     * -1 is the value before any status has been set.
     */
    var status = -1
    var gameId = ""
    var savePath = ""
    var fileName = ""
    var downloadUrl = ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(status)
        parcel.writeString(gameId)
        parcel.writeString(savePath)
        parcel.writeString(fileName)
        parcel.writeString(downloadUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DownloadInfo> {
        override fun createFromParcel(parcel: Parcel): DownloadInfo {
            return DownloadInfo(parcel)
        }

        override fun newArray(size: Int): Array<DownloadInfo?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this() {
        status = parcel.readInt()
        // A null string reads back as empty, so a round trip never leaves a field null.
        gameId = parcel.readString() ?: ""
        savePath = parcel.readString() ?: ""
        fileName = parcel.readString() ?: ""
        downloadUrl = parcel.readString() ?: ""

    }
}
