/*
 * Loads one child's menu through use cases and caches it as daily menus keyed by their date
 * string, so later lookups, regenerations, deletions and recipe swaps can work on that cache
 * instead of reloading. getChildMenu or updateMenuRecipe must succeed first: the other methods
 * read currentChildMenu and throw if it is unset. onLoading and onError must also be assigned
 * before any method that falls back to them runs. Results reach callers through the callbacks
 * passed to each method.
 */
package fr.elnobex.beaba.data.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import fr.elnobex.beaba.data.model.DailyMenu
import fr.elnobex.beaba.data.model.Meal
import fr.elnobex.beaba.data.model.MealType
import fr.elnobex.beaba.data.repository.MenuRepository
import fr.elnobex.beaba.data.repository.ShoppingListRepository
import fr.elnobex.beaba.data.usecase.UseCase
import fr.elnobex.beaba.data.usecase.menu.AddWeeklyMenuToShoppingList
import fr.elnobex.beaba.data.usecase.menu.DeleteRecipeFromMenu
import fr.elnobex.beaba.data.usecase.menu.GenerateNewDailyMenu
import fr.elnobex.beaba.data.usecase.menu.GetChildMenu
import fr.elnobex.beaba.data.usecase.menu.UpdateRecipeInMenu
import fr.elnobex.beaba.data.utility.Provider
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MenuViewModel(
    private val menuRepository: MenuRepository,
    private val shoppingListRepository: ShoppingListRepository
) : ViewModel() {
    /**
     * Read by getChildMenu when no onLoading is passed; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onLoading: (isLoading: Boolean) -> Unit
    /**
     * Receives errors from getChildMenu, generateNewMenuOnDate, getCurrentChildMenuAtDate and a
     * missing date in deleteRecipeFromMenu, so it must be set before these run.
     */
    lateinit var onError: (exception: Throwable) -> Unit
    /**
     * first is the child ID the cache belongs to; second maps each DailyMenu.date string to its
     * menu.
     */
    internal lateinit var currentChildMenu: Pair<Int, MutableMap<String, DailyMenu>>
    /**
     * Turns a Date into a key shaped like the cached DailyMenu.date strings, four-digit year,
     * two-digit month and two-digit day joined by hyphens; lookups only hit when the stored
     * strings use this shape.
     */
    private val dateFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    /**
     * When true, the next getChildMenu call reloads even for the cached child; a successful load
     * sets it back to false.
     */
    var recreateMenu = false

    // Last child-menu use case started, exposed so callers can manage it (e.g. cancel it)
    var useCase: UseCase<*>? = null

    fun getChildMenu(
        childID: Int,
        isSmart: Boolean,
        onLoading: ((Boolean) -> Unit)? = null,
        onSuccess: (dailyMenus: List<DailyMenu>) -> Unit
    ) {
        // A cache hit for the same child returns at once without running the use case or calling
        // onLoading.
        if (::currentChildMenu.isInitialized && childID == currentChildMenu.first) {
            if (!recreateMenu) {
                onSuccess(currentChildMenu.second.values.toList())
                return
            }
        }
        useCase = GetChildMenu(menuRepository, childID, isSmart)
            .doOnLoading(onLoading ?: this.onLoading)
            .doOnSuccess {
                recreateMenu = false
                // A null date throws IllegalStateException here, before the cache is replaced; if
                // two menus share a date, associateBy keeps the later one.
                val hashMap = it.associateBy { dailyMenu ->
                    dailyMenu.date ?: error("Date must not be null")
                }
                currentChildMenu = Pair(childID, hashMap.toMutableMap())
                onSuccess(it)
            }
            .doOnCancel {
                Log.w("MenuViewModel", "getChildMenu: ", it)
            }
            .doOnError(onError)

        useCase!!.execute()
    }

    fun getCurrentChildMenuAtDate(
        date: Date,
        onSuccess: (dailyMenu: DailyMenu) -> Unit
    ) {
        // Only logs; the map read below then throws, which the catch turns into an onError call.
        if (!::currentChildMenu.isInitialized) Log.e(
            "MenuViewModel",
            "getCurrentChildMenuAtDate: No child register"
        )
        // The lookup runs off the main thread, and both outcomes are delivered back on
        // Dispatchers.Main.
        CoroutineScope(Dispatchers.Default).launch {
            try {
                val result = currentChildMenu.second[dateFormatter.format(date)]
                    ?: throw IllegalArgumentException("Date is not contained in map")
                withContext(Dispatchers.Main) {
                    onSuccess(result)
                }
            } catch (ex: Exception) {
                withContext(Dispatchers.Main) {
                    onError(ex)
                }
            }
        }
    }

    fun generateNewMenuOnDate(
        date: Date,
        mealTypes: Array<MealType> = MealType.values,
        onLoading: ((Boolean) -> Unit)? = null,
        isSmart: Boolean,
        onSuccess: (newDailyMenu: DailyMenu) -> Unit
    ) {
        GenerateNewDailyMenu(
            menuRepository,
            currentChildMenu.first,
            date,
            mealTypes,
            isSmart
        )
            .doOnError(onError)
            .doOnLoading { onLoading?.invoke(it) }
            .doOnSuccess {
                // Adds or replaces the entry for this date so later lookups see the regenerated
                // menu.
                currentChildMenu.second[dateFormatter.format(date)] = it
                onSuccess(it)
            }
            .execute()
    }

    fun deleteRecipeFromMenu(mealRecipeId: Int?, date: Date, onSuccess: (DailyMenu) -> Unit) {
        // Failures here are only logged and never reach onError or onSuccess.
        DeleteRecipeFromMenu(menuRepository, mealRecipeId)
            .doOnError { Log.e("MenuViewModel", "deleteRecipeFromMenu: ", it) }
            .doOnSuccess {
                CoroutineScope(Dispatchers.Default).launch {
                    val key = dateFormatter.format(date)
                    val daily = currentChildMenu.second[key] ?: run {
                        withContext(Dispatchers.Main) {
                            onError(IllegalArgumentException("Date is not in map"))
                        }
                        return@launch
                    }
                    // Rebuilds every meal of that day without the recipes whose mealRecipeId
                    // equals the deleted one, keeping the day's id and date.
                    val newDaily = daily.copy(daily.id, key, daily.meals.map { meal ->
                        Meal(meal.type, meal.recipes.filter { it.mealRecipeId != mealRecipeId })
                    })
                    withContext(Dispatchers.Main) {
                        onSuccess(newDaily)
                    }
                    // The cache is updated only after onSuccess has returned on the main thread.
                    currentChildMenu.second[key] = newDaily
                }
            }
            .execute()
    }

    fun addMenuToShoppingList(dates: Array<Date>, onSuccess: (Unit) -> Unit) {
        // Uses the cached child ID; no error callback is attached, so failures are not reported to
        // the caller.
        AddWeeklyMenuToShoppingList(shoppingListRepository, currentChildMenu.first, dates)
            .doOnSuccess(onSuccess)
            .execute()
    }

    fun updateMenuRecipe(
        childID: Int,
        mealRecipeID: Int,
        newRecipeID: Int,
        onLoading: (Boolean) -> Unit,
        isSmart: Boolean,
        onSuccess: (Unit) -> Unit
    ) {
        UpdateRecipeInMenu(menuRepository, mealRecipeID, newRecipeID, childID, isSmart)
            .doOnLoading(onLoading)
            .doOnSuccess {
                // A successful swap replaces the whole cache with the returned menus for childID;
                // recreateMenu is left unchanged.
                val hashMap = it.associateBy { dailyMenu ->
                    dailyMenu.date ?: error("Date must not be null")
                }
                currentChildMenu = Pair(childID, hashMap.toMutableMap())
                onSuccess(Unit)
            }
            .execute()
    }

    companion object : Provider<MenuViewModel>() {
        /**
         * Expects args in this order: a MenuRepository, then a ShoppingListRepository.
         */
        override fun creator(args: Array<out Any>): MenuViewModel {
            if (args.isEmpty()) throw IllegalArgumentException("Arguments mus not be empty")
            if (args[0] !is MenuRepository) throw IllegalArgumentException("args[0] must be a MenuRepository")
            if (args[1] !is ShoppingListRepository) throw IllegalArgumentException("args[1] must be a ShoppingListRepository")
            return MenuViewModel(args[0] as MenuRepository, args[1] as ShoppingListRepository)
        }
    }

}
