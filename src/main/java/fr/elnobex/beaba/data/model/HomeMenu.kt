/*
 * Groups a child id, an optional name and the meals that Gson reads from the JSON key menu.
 */
package fr.elnobex.beaba.data.model

import com.google.gson.annotations.SerializedName

data class HomeMenu(
        @SerializedName("child_id")
        var childId: Int,

        var name: String? = null,

        @SerializedName("menu")
        var meals: List<Meal>? = null
)
