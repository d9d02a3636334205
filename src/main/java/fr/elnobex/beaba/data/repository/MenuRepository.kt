/*
 * Declares menu operations for a child: generating one day's menu for chosen meal types, loading a
 * week from a start date, and replacing or removing a recipe in a menu. The companion Provider
 * checks that args[0] is a Context and args[1] a MenuApi before building MenuRepositoryImpl.
 */
package fr.elnobex.beaba.data.repository

import android.content.Context
import fr.elnobex.beaba.data.model.DailyMenu
import fr.elnobex.beaba.data.model.MealType
import fr.elnobex.beaba.data.network.api.MenuApi
import fr.elnobex.beaba.data.utility.Provider
import java.util.Date

interface MenuRepository {

    val api: MenuApi

    suspend fun generateNewMenu(
        childID: Int,
        date: Date,
        mealTypes: Array<MealType>,
        isSmart: Boolean
    ): DailyMenu

    suspend fun getWeeklyMenu(
        childID: Int,
        startDate: Date = Date(),
        isSmart: Boolean
    ): List<DailyMenu>

    suspend fun updateRecipeInMenu(mealRecipeId: Int, newRecipeId: Int): Boolean

    suspend fun deleteRecipeFromMenu(mealRecipeId: Int): Boolean


    companion object : Provider<MenuRepository>() {
        override fun creator(args: Array<out Any>): MenuRepository {
            if (args.isEmpty()) throw IllegalArgumentException("MenuRepository need a Context & a MenuApi")
            if (args[0] !is Context) throw IllegalArgumentException("args[0] mus be a Context")
            if (args[1] !is MenuApi) throw IllegalArgumentException("args[1] mus be a MenuApi")

            return MenuRepositoryImpl(args[0] as Context, args[1] as MenuApi)
        }
    }

}
