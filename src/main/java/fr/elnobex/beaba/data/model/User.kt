/*
 * Models a user account both as a Room entity stored in table "user" and as the target of a Gson
 * deserializer. The companion object reads a JSON object field by field and throws
 * JsonParseException when id, email, locale, username or createdDate is missing. It substitutes
 * empty strings or false for other absent values. Many properties are lateinit, so a User built
 * outside deserialize must have them assigned before equals, hashCode or toString runs.
 */
package fr.elnobex.beaba.data.model

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import fr.elnobex.beaba.data.utility.getBoolean
import fr.elnobex.beaba.data.utility.getInt
import fr.elnobex.beaba.data.utility.getString
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Entity(tableName = "user")
class User {

    /**
     * Gson deserializer for User; it builds the instance with the no-arg constructor and fills it
     * through property setters.
     */
    companion object : JsonDeserializer<User> {

        override fun deserialize(jsonElement: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): User {
            // A null element fails here, and asJsonObject throws if the element is not a JSON
            // object.
            val data = jsonElement?.asJsonObject ?: throw JsonParseException("Json is null for User::class")

            return User().apply {
                // The id must be present as an int; it is wrapped as RemoteID.RealID.
                userID = data.getInt("id")?.let { RemoteID.RealID(it) } ?: throw JsonParseException("This field must not be null")

                // A missing phone becomes an empty string, so after deserialization this property
                // is non-null.
                phoneNumber = data.getString("phone").orEmpty()

                // The address is always created, even when all four JSON fields are absent, in
                // which case every part is an empty string.
                address = data.run {
                    PostalAddress(
                        street = getString("address").orEmpty(),
                        city = getString("city").orEmpty(),
                        postalCode = getString("postalCode").orEmpty(),
                        country = getString("country").orEmpty(),
                    )
                }

                emailAddress = data.getString("email") ?: throw JsonParseException("This field must not be null")

                // Underscores become hyphens so the value fits setLanguageTag's hyphen format:
                // "fr_FR" becomes "fr-FR". A malformed tag makes the builder throw
                // IllformedLocaleException rather than JsonParseException.
                currentLocale = Locale.Builder().apply {
                    setLanguageTag(
                        data.getString("locale")?.replace("_", "-")
                            ?: throw JsonParseException("This field must not be null")
                    )
                }.build()

                // An absent or null flag counts as opted out.
                newsletters = NewsletterPreferences(
                    beaba = data.getBoolean("allowNewsletter") ?: false,
                    thirdParty = data.getBoolean("allowNewsletterPartner") ?: false,
                )

                // The single allowNotification flag is copied into all four notification settings,
                // and a missing flag sets all four to false.
                notifications = data.getBoolean("allowNotification").let { notifPref ->
                    NotificationsPreferences(notifPref ?: false, notifPref ?: false, notifPref ?: false, notifPref ?: false)
                }

                firstName = data.getString("firstname")

                lastName = data.getString("lastname")

                username = data.getString("username") ?: throw JsonParseException("This field must not be null")

                keycloakUserID = data.getString("keycloakUserId")

                // Unlike keycloakUserID, a missing value is stored as an empty string.
                salesforceUserID = data.getString("salesforceUserId").orEmpty()

                accountCreationDate = data.getString("createdDate")?.let {
                    // The date is parsed as year-month-day in the device's default locale and time
                    // zone, which gives midnight local time. Unparsable text makes parse throw
                    // ParseException.
                    val calendar = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    calendar.parse(it)
                } ?: throw JsonParseException("This field must not be null")

                // The avatar is stored only when present and is otherwise left null.
                profileImage = data.getString("avatar")?.let(::UriImage)
            }
        }
    }

    /**
     * Room uses userID as the primary key.
     */
    @PrimaryKey
    lateinit var userID: RemoteID

    var phoneNumber: String? = null

    @Embedded
    var address: PostalAddress? = null

    lateinit var emailAddress: String

    lateinit var currentLocale: Locale

    /**
     * Preferences du user pour les emails newsletters
     */
    lateinit var newsletters: NewsletterPreferences

    /**
     * Préférences du user pour les notifications push
     */
    lateinit var notifications: NotificationsPreferences

    var firstName: String? = null

    var lastName: String? = null

    lateinit var username: String

    var keycloakUserID: String? = null

    lateinit var salesforceUserID: String

    lateinit var accountCreationDate: Date

    var profileImage: UriImage? = null


    /**
     * Compares every property. Reading an unassigned lateinit property on either side throws
     * UninitializedPropertyAccessException.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is User) return false

        if (userID != other.userID) return false
        if (phoneNumber != other.phoneNumber) return false
        if (address != other.address) return false
        if (emailAddress != other.emailAddress) return false
        if (currentLocale != other.currentLocale) return false
        if (newsletters != other.newsletters) return false
        if (notifications != other.notifications) return false
        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (username != other.username) return false
        if (keycloakUserID != other.keycloakUserID) return false
        if (salesforceUserID != other.salesforceUserID) return false
        if (accountCreationDate != other.accountCreationDate) return false
        if (profileImage != other.profileImage) return false

        return true
    }

    /**
     * Combines the same properties that equals compares, multiplying by 31 at each step, with null
     * properties contributing 0.
     */
    override fun hashCode(): Int {
        var result = userID.hashCode()
        result = 31 * result + (phoneNumber?.hashCode() ?: 0)
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + emailAddress.hashCode()
        result = 31 * result + currentLocale.hashCode()
        result = 31 * result + newsletters.hashCode()
        result = 31 * result + notifications.hashCode()
        result = 31 * result + (firstName?.hashCode() ?: 0)
        result = 31 * result + (lastName?.hashCode() ?: 0)
        result = 31 * result + username.hashCode()
        result = 31 * result + (keycloakUserID?.hashCode() ?: 0)
        result = 31 * result + salesforceUserID.hashCode()
        result = 31 * result + accountCreationDate.hashCode()
        result = 31 * result + (profileImage?.hashCode() ?: 0)
        return result
    }

    /**
     * Lists every property, including contact details, so the output holds personal data.
     */
    override fun toString(): String {
        return "User(userID=$userID, " +
                "phoneNumber=$phoneNumber, " +
                "address=$address, " +
                "emailAddress='$emailAddress', " +
                "currentLocale=$currentLocale, " +
                "newsletters=$newsletters, " +
                "notifications=$notifications, " +
                "firstName=$firstName, " +
                "lastName=$lastName, " +
                "username='$username', " +
                "keycloakUserID='$keycloakUserID', " +
                "salesforceUserID='$salesforceUserID', " +
                "accountCreationDate=$accountCreationDate, " +
                "profileImage=$profileImage)"
    }
}
