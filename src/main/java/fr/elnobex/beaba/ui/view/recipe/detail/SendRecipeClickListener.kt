package fr.elnobex.beaba.ui.view.recipe.detail

import android.view.View

import fr.elnobex.beaba.data.model.Babycook

/** [View.OnClickListener] for sending the recipe to a Babycook */
class SendRecipeClickListener(
    private val activity: RecipeDetailActivity,
    private val babycook: Babycook
) : (View) -> Unit by { activity.sendRecipe(babycook) }
