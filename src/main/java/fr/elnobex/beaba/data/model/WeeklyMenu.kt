/*
 * Weekly menu deserialized from JSON, with its "days" array mapped to dailyMenu.
 */
package fr.elnobex.beaba.data.model

import com.google.gson.annotations.SerializedName

data class WeeklyMenu(@SerializedName("days") val dailyMenu: List<DailyMenu>)
