/*
 * Holds the sign-up form values and lets Android pass them between components through a Parcel.
 * writeToParcel and Creator.createFromParcel must handle the fields in the same order, since a
 * Parcel stores only values in sequence and no field names.
 */
package fr.elnobex.beaba.data.model

import android.os.Parcel
import android.os.Parcelable

data class RegisterInfo(
    var firstName: String,
    var lastName: String,
    var email: String,
    var password: String,
    var confirmPassword: String,
    var userName: String,
    var cgu: Boolean,
    var newsLetter: Boolean,
    var newsLetterPartner: Boolean
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.firstName)
        out.writeString(this.lastName)
        out.writeString(this.email)
        out.writeString(this.password)
        out.writeString(this.confirmPassword)
        out.writeString(this.userName)
        // Each flag is stored as 1 or 0, and createFromParcel reads any nonzero int back as true.
        out.writeInt(if (cgu) 1 else 0)
        out.writeInt(if (newsLetter) 1 else 0)
        out.writeInt(if (newsLetterPartner) 1 else 0)
    }

    class Creator : Parcelable.Creator<RegisterInfo> {
        override fun createFromParcel(parcel: Parcel): RegisterInfo {
            // Each readString()!! throws if its slot holds null, so every text field must be
            // non-null when written.
            return RegisterInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<RegisterInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RegisterInfo> = Creator()
    }
}
