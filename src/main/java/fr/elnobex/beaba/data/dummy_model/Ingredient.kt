/*
 * Holds one recipe ingredient as a weight text and a name, and implements Parcelable by hand.
 * writeToParcel writes weight then name, and CREATOR reads the two strings back in that order.
 */
package fr.elnobex.beaba.data.dummy_model

import android.os.Parcel
import android.os.Parcelable

@Deprecated("New Model available")
data class Ingredient(
        var weight: String,
        var name: String
) : Parcelable {
        override fun describeContents(): Int {
                return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
                with(out) {
                        writeString(weight)
                        writeString(name)
                }
        }

        companion object CREATOR : Parcelable.Creator<Ingredient> {
                override fun createFromParcel(parcel: Parcel): Ingredient {
                        // The first string read becomes weight and the second name; a null from
                        // readString makes !! throw NullPointerException.
                        return Ingredient(parcel.readString()!!, parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<Ingredient?> {
                        return arrayOfNulls(size)
                }
        }
}
