/*
 * A settings entry with a title, an image resource id, an optional value and a premium flag. It
 * implements Parcelable so it can be sent between Android components.
 */
package com.melmenia.officerarmy.model

import android.os.Parcel
import android.os.Parcelable

class Settings : Parcelable {
    var title: String
    var imageId: Int = 0
    var isPremium: Boolean = false
    var value: String? = null

    constructor(title: String, imageId: Int, value: String, isPremium: Boolean) {
        this.title = title
        this.imageId = imageId
        this.value = value
        this.isPremium = isPremium
    }

    /**
     * The value stays null when this constructor is used.
     */
    constructor(title: String, imageId: Int, isPremium: Boolean) {
        this.title = title
        this.imageId = imageId
        this.isPremium = isPremium
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The fields are written in the order title, imageId, value, isPremium, and the Parcel
     * constructor must read them back in that same order. The boolean is stored as a byte, 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.title)
        dest.writeInt(this.imageId)
        dest.writeString(this.value)
        dest.writeByte(if (this.isPremium) 1.toByte() else 0.toByte())
    }

    protected constructor(`in`: Parcel) {
        this.title = `in`.readString()
        this.imageId = `in`.readInt()
        this.value = `in`.readString()
        // Any non-zero byte reads back as true.
        this.isPremium = `in`.readByte().toInt() != 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Settings> = object : Parcelable.Creator<Settings> {
            override fun createFromParcel(source: Parcel): Settings {
                return Settings(source)
            }

            // Returns an array of the requested size filled with nulls.
            override fun newArray(size: Int): Array<Settings?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun toString(): String {
        return "Settings{" +
                "title='" + title + '\''.toString() +
                ", imageId=" + imageId +
                ", value='" + value + '\''.toString() +
                ", isPremium=" + isPremium +
                '}'.toString()
    }
}
