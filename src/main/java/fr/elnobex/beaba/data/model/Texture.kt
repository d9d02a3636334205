/*
 * Three textures that Gson reads from the JSON strings "1" to "3" through SerializedName, each
 * holding a string resource for its label.
 */
package fr.elnobex.beaba.data.model

import android.content.Context
import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName
import fr.elnobex.beaba.R

enum class Texture(@StringRes private val description: Int) {
    @SerializedName("1")
    Lisse(R.string.lisse),
    @SerializedName("2")
    Mouline(R.string.mouline),
    @SerializedName("3")
    Hache(R.string.hache);

    /**
     * The label is resolved through the given Context, so it follows that Context's language.
     */
    fun toString(context: Context): String {
        return context.getString(description)
    }
}
