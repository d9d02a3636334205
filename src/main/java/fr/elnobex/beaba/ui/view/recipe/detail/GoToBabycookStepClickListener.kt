package fr.elnobex.beaba.ui.view.recipe.detail

import android.view.View

import fr.elnobex.beaba.data.model.Babycook

/** [View.OnClickListener] for displaying the Babycook step by step screen */
class GoToBabycookStepClickListener(
    private val activity: RecipeDetailActivity,
    private val babycook: Babycook
) : (View) -> Unit by { activity.goToBabycookStepByStepActivity(babycook) }
