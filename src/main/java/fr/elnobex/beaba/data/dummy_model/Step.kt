/*
 * Recipe step record that can travel in a Parcel: writeToParcel writes the three strings and then
 * the int, and Creator reads them back in that same order.
 */
package fr.elnobex.beaba.data.dummy_model

import android.os.Parcel
import android.os.Parcelable

@Deprecated(message = "New Model available")
data class Step(var type: String,
                var title: String,
                var description: String,
                var drawable: Int) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Step> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.type)
        parcel.writeString(this.title)
        parcel.writeString(this.description)
        parcel.writeInt(this.drawable)
    }


    class Creator : Parcelable.Creator<Step> {
        override fun createFromParcel(parcel: Parcel): Step {
            // The reads must follow the write order; a null string read back fails the non-null
            // assertion and throws.
            return Step(parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt())
        }

        override fun newArray(size: Int): Array<Step?> {
            return arrayOfNulls(size)
        }
    }
    // END CREATOR
}
