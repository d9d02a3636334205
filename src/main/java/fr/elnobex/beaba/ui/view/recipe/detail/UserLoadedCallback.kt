/*
 * Once a user is loaded, ignores the User value and asks the smart babycook view model for the
 * user ID of the babycook supplied at construction.
 */
package fr.elnobex.beaba.ui.view.recipe.detail

import fr.elnobex.beaba.data.model.Babycook
import fr.elnobex.beaba.data.model.User

internal class UserLoadedCallback(private val activity: RecipeDetailActivity, private val babycook: Babycook) : (User) -> Unit {
    override fun invoke(p1: User) {
        activity.smartBabycookViewModel.getUserID(babycook)
    }
}
