/*
 * Ignores the User it receives and asks the view model for the given Babycook's user id.
 */
package fr.elnobex.beaba.ui.view.recipe.detail

import fr.elnobex.beaba.data.model.Babycook
import fr.elnobex.beaba.data.model.User

class GetBabycookUserIdCallback(
    private val activity: RecipeDetailActivity,
    private val babycook: Babycook
) : (User) -> Unit by {
    activity.smartBabycookViewModel.getUserID(babycook)
}
