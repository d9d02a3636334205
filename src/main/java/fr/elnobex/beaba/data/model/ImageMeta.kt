/*
 * Describes an image by path and three long values, and makes it Parcelable by hand: writeToParcel
 * and Creator must keep the same field order.
 */
package fr.elnobex.beaba.data.model

import android.os.Parcel
import android.os.Parcelable

data class ImageMeta(
        var path: String,
        var width: Long,
        var height: Long,
        var size: Long
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(path)
        out.writeLong(width)
        out.writeLong(height)
        out.writeLong(size)
    }

    class Creator : Parcelable.Creator<ImageMeta> {
        override fun createFromParcel(parcel: Parcel): ImageMeta {
            // Reads the fields in write order; the !! throws if the path was written as null.
            return ImageMeta(parcel.readString()!!, parcel.readLong(), parcel.readLong(), parcel.readLong())
        }

        override fun newArray(size: Int): Array<ImageMeta?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Android finds CREATOR by name as a static field.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ImageMeta> = Creator()
    }
}
