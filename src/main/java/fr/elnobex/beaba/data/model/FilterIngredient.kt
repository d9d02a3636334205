/*
 * Represents an ingredient by id and name, built from JSON through a Gson deserializer and passed
 * between Android components as a Parcelable. writeToParcel and CREATOR must stay mirror images:
 * the int is written and read first, then the string.
 */
package fr.elnobex.beaba.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.annotations.SerializedName
import fr.elnobex.beaba.data.utility.getInt
import fr.elnobex.beaba.data.utility.getString
import java.lang.reflect.Type

data class FilterIngredient(@SerializedName("id") val ingredientId: Int,
                      @SerializedName("name") val name: String):
    Parcelable, Filterable {
    companion object : JsonDeserializer<FilterIngredient> {
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): FilterIngredient {
            // Anything other than a JSON object, including null, is rejected before any field is
            // read; the cast also smart-casts json for the calls below.
            json as? JsonObject ?: throw JsonParseException("Not a Ingredient")
            return FilterIngredient(
                json.getInt("id") ?: throw JsonParseException("No id found"),
                json.getString("name") ?: throw JsonParseException("No name found")
            )
        }

        @JvmField val CREATOR: Parcelable.Creator<FilterIngredient> = object :
            Parcelable.Creator<FilterIngredient> {

            override fun createFromParcel(source: Parcel): FilterIngredient {
                // readString can return null, and the !! turns that into a NullPointerException
                // instead of a null name.
                return FilterIngredient(source.readInt(), source.readString()!!)
            }

            override fun newArray(size: Int): Array<FilterIngredient?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(ingredientId)
        dest.writeString(name)
    }
}
