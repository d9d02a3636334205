/*
 * Click handler that asks the Babycook view model to add the signed-in user, by remote id and
 * username, to the given Babycook.
 */
package fr.elnobex.beaba.ui.view.recipe.detail

import android.view.View

import fr.elnobex.beaba.data.model.Babycook
import fr.elnobex.beaba.data.model.RemoteID

/**
 * [View.OnClickListener] for add the current user to
 * the Babycook
 */
class AddUserClickListener(
    private val activity: RecipeDetailActivity,
    private val babycook: Babycook
) : (View) -> Unit by {
    /**
     * Throws if there is no user or its id is not a RealID.
     */
    val userId = activity.userViewModel.user?.userID as RemoteID.RealID
    val user = activity.userViewModel.user!!
    activity.smartBabycookViewModel.sendAddUser(babycook, userId.id, user.username)
}
