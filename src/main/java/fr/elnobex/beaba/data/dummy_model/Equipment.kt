/*
 * Holds one piece of equipment with its image, booking id and booking start and end dates, and
 * implements Parcelable by hand. writeToParcel writes the five strings in field order, and CREATOR
 * reads them back in that same order.
 */
package fr.elnobex.beaba.data.dummy_model

import android.os.Parcel
import android.os.Parcelable

@Deprecated("New Model available")
data class Equipment(
        var name: String,
        var image: String,
        var bookedId: String,
        var bookedDate: String,
        var endDate: String): Parcelable {
        override fun describeContents(): Int {
                return 0
        }

        /**
         * Keep this write order identical to the read order in createFromParcel; adding or moving
         * a field means changing both.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
                with(out) {
                        writeString(name)
                        writeString(image)
                        writeString(bookedId)
                        writeString(bookedDate)
                        writeString(endDate)

                }
        }

        companion object CREATOR: Parcelable.Creator<Equipment> {
                override fun createFromParcel(parcel: Parcel): Equipment {
                        // Arguments bind in order to name, image, bookedId, bookedDate, endDate,
                        // and each !! throws NullPointerException if readString returns null.
                        return Equipment(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!! )
                }

                override fun newArray(size: Int): Array<Equipment?> {
                        return arrayOfNulls(size)
                }
        }


}
