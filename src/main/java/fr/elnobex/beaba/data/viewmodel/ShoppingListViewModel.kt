/*
 * Each shopping-list operation is handed to a new use case built on the shared repository. The
 * caller's success and error callbacks are attached, plus a loading callback for recipe
 * ingredients, and the use case is then executed. The view model keeps no state besides the
 * repository, so calls don't depend on order. The constructor is private, so instances come from
 * the companion's creator, which checks its arguments first.
 */
package fr.elnobex.beaba.data.viewmodel

import androidx.lifecycle.ViewModel
import fr.elnobex.beaba.data.model.ShoppingListItem
import fr.elnobex.beaba.data.repository.ShoppingListRepository
import fr.elnobex.beaba.data.usecase.shopping.AddEntireShoppingList
import fr.elnobex.beaba.data.usecase.shopping.AddRecipeIngredientList
import fr.elnobex.beaba.data.usecase.shopping.AddShoppingItemList
import fr.elnobex.beaba.data.usecase.shopping.ClearAllCheckedShoppingList
import fr.elnobex.beaba.data.usecase.shopping.ClearAllShoppingList
import fr.elnobex.beaba.data.usecase.shopping.CreateNewLocalShoppingItem
import fr.elnobex.beaba.data.usecase.shopping.CreateNewSynchronizedShoppingItem
import fr.elnobex.beaba.data.usecase.shopping.DeleteLocalShoppingItem
import fr.elnobex.beaba.data.usecase.shopping.GetLocalShoppingList
import fr.elnobex.beaba.data.usecase.shopping.GetRemoteShoppingList
import fr.elnobex.beaba.data.usecase.shopping.UpdateShoppingListItem
import fr.elnobex.beaba.data.utility.Provider

class ShoppingListViewModel private constructor(private val repository: ShoppingListRepository) : ViewModel() {

    /**
     * Same callback shape as getShoppingListFromDB, but it uses the remote use case; callers
     * decide which source to use.
     */
    fun getShoppingListFromAPI(
        onShoppingSuccess: (List<ShoppingListItem>) -> Unit,
        onShoppingError: (Throwable) -> Unit
    ) {
        GetRemoteShoppingList(repository)
            .doOnError(onShoppingError).doOnSuccess(onShoppingSuccess).execute()
    }

    fun addNewShoppingItemDB(
        name: String,
        onShoppingSuccess: (ShoppingListItem) -> Unit,
        onShoppingError: (Throwable) -> Unit
    ) {
        CreateNewLocalShoppingItem(repository, name)
            .doOnError(onShoppingError).doOnSuccess(onShoppingSuccess).execute()
    }

    fun addShoppingItemListDB(
        list: List<ShoppingListItem>,
        onSuccess: (List<ShoppingListItem>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        AddShoppingItemList(repository, list).doOnSuccess(onSuccess).doOnError(onError).execute()
    }

    /**
     * Unlike addNewShoppingItemDB, this builds CreateNewSynchronizedShoppingItem from the same
     * name.
     */
    fun addNewShoppingItem(
        name: String,
        onShoppingSuccess: (ShoppingListItem) -> Unit,
        onShoppingError: (Throwable) -> Unit
    ) {
        CreateNewSynchronizedShoppingItem(repository, name).doOnSuccess(
            onShoppingSuccess
        ).doOnError(onShoppingError).execute()
    }

    fun addFullShoppingListAsync(
        onShoppingSuccess: (List<ShoppingListItem>) -> Unit,
        onShoppingError: (Throwable) -> Unit
    ) {
        AddEntireShoppingList(repository).doOnSuccess(onShoppingSuccess)
            .doOnError(onShoppingError).execute()
    }

    fun deleteShoppingItemFromDB(
        shoppingListItem: ShoppingListItem,
        onShoppingDeleteSuccess: (Unit) -> Unit,
        onShoppingError: (Throwable) -> Unit
    ) {
        DeleteLocalShoppingItem(repository, shoppingListItem).doOnError(onShoppingError).doOnSuccess(
            onShoppingDeleteSuccess
        ).execute()
    }

    /**
     * isGuestSession is passed to ClearAllShoppingList as is; the view model itself never branches
     * on it.
     */
    fun deleteAllShoppingList(
        isGuestSession: Boolean, onShoppingDeleteSuccess: (Unit) -> Unit,
        onShoppingError: (Throwable) -> Unit
    ) {
        ClearAllShoppingList(repository, isGuestSession).doOnSuccess(
            onShoppingDeleteSuccess
        ).doOnError(onShoppingError).execute()
    }

    fun deleteAllCheckedShoppingList(
        onShoppingDeleteSuccess: (Unit) -> Unit,
        onShoppingError: (Throwable) -> Unit
    ) {
        ClearAllCheckedShoppingList(repository).doOnSuccess(
            onShoppingDeleteSuccess
        ).doOnError(onShoppingError).execute()
    }

    fun getShoppingListFromDB(
        onShoppingSuccess: (List<ShoppingListItem>) -> Unit,
        onShoppingError: (Throwable) -> Unit
    ) {
        GetLocalShoppingList(repository).doOnError(onShoppingError).doOnSuccess(
            onShoppingSuccess
        ).execute()
    }

    fun updateShoppingItem(
        shoppingListItem: ShoppingListItem,
        onShoppingItemSuccess: (ShoppingListItem) -> Unit,
        onShoppingError: (Throwable) -> Unit
    ) {
        // The success callback gets the item passed in, not a value from the use case, so any
        // result the use case emits is ignored.
        UpdateShoppingListItem(repository, shoppingListItem).doOnSuccess {
            onShoppingItemSuccess(shoppingListItem)
        }.doOnError(onShoppingError).execute()
    }

    fun addRecipeIngredientList(
        childID: Int, recipeID: Int,
        onLoading: (Boolean) -> Unit,
        onSuccess: (List<ShoppingListItem>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // This is the only method here that forwards a loading callback; childID and recipeID are
        // passed in that order.
        AddRecipeIngredientList(repository, childID, recipeID).doOnLoading(onLoading).doOnError(
            onError
        ).doOnSuccess(
            onSuccess
        ).execute()
    }

    companion object : Provider<ShoppingListViewModel>() {
        /**
         * Only args[0] is used and any extra arguments are ignored. For example, arrayOf(repo, 5)
         * builds a view model on repo, while arrayOf("x") throws at the type check.
         */
        override fun creator(args: Array<out Any>): ShoppingListViewModel {
            // An empty array is rejected first, so the args[0] reads below can't go out of bounds.
            if (args.isEmpty()) throw IllegalArgumentException("args must not be empty")
            // The cast result is discarded; this line only serves as a type check, and its else
            // branch throws for any other first argument.
            if (args[0] is ShoppingListRepository) args[0] as ShoppingListRepository
            else throw IllegalArgumentException("args[0] must be a ShoppingListRepository")
            return ShoppingListViewModel(args[0] as ShoppingListRepository)
        }
    }
}
