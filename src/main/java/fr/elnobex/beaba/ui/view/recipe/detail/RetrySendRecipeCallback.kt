/*
 * Discards the error and sends the recipe to the same Babycook again.
 */
package fr.elnobex.beaba.ui.view.recipe.detail

import fr.elnobex.beaba.data.model.Babycook

class RetrySendRecipeCallback(
    private val activity: RecipeDetailActivity,
    private val babycook: Babycook
) : (Throwable) -> Unit by { activity.sendRecipe(babycook) }
