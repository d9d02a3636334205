/*
 * Builds an Equipment from a JSON object: the id is required and wrapped as a RemoteID.RealID, the
 * text fields stay null when absent, both dates are parsed with one pattern, and the proof of
 * purchase starts empty.
 */
package fr.elnobex.beaba.data.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import fr.elnobex.beaba.data.utility.getInt
import fr.elnobex.beaba.data.utility.getString
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class Equipment(
    var equipmentID: RemoteID,
    var name: String = "",
    var serialNumber: String? = null,
    var purchaseDate: Date?,
    var warrantyExpirationDate: Date?,
    var image: String? = null,
    var purchaseTicket: String? = null,
    var proofOfPurchase: ProofOfPurchase? = null,
) {
    companion object : JsonDeserializer<Equipment> {
        override fun deserialize(
            jsonElement: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): Equipment {
            val jsonObject = jsonElement?.asJsonObject ?: throw JsonParseException("This field must not be null")
            // A missing id stops the whole parse with JsonParseException, unlike the optional
            // fields below.
            val id = jsonObject.getInt("id") ?: throw JsonParseException("This field must not be null")
            val equipementId = RemoteID.RealID(id)
            // Without a name the id becomes the label, so id 12 gives "Babycook 12".
            val name = jsonObject.getString("name") ?: "Babycook ${jsonObject.getInt("id")}"
            val serialNumber = jsonObject.getString("serialNumber")
            // A new formatter is created for each date and uses the device's default Locale; both
            // date fields must follow the same pattern.
            val purchaseDate = SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault()).parse(
                jsonObject.getString("purchaseDate")
            )
            val warrantyExpirationDate =
                SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault()).parse(
                    jsonObject.getString("warrantyExpirationDate")
                )
            val image = jsonObject.getString("image")
            val purchaseTicket = jsonObject.getString("purchaseTicket")
            // The proof of purchase is not read from JSON; both of its fields start null.
            val proofOfPurchase = ProofOfPurchase(null, null)

            return Equipment(
                equipementId,
                name,
                serialNumber,
                purchaseDate,
                warrantyExpirationDate,
                image,
                purchaseTicket,
                proofOfPurchase
            )
        }
    }
}
