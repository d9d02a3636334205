/*
 * Builds the text shown for a recipe step.
 */
package fr.elnobex.beaba.ui.extension

import android.content.Context
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.RecipeStep
import fr.elnobex.beaba.data.model.StepCategory

fun RecipeStep.getInstruction(context: Context): String {

    // Get default displayable instruction
    if (stepCategory == StepCategory.Cook
        && bakingAutoMix == false
        && bakingLevel > 0
        && (freeInstruction == null || freeInstruction.isBlank())
    ) {
        return context.getString(R.string.baking_level_formatter, bakingLevel)
    }

    // Get replaceable instruction
    freeInstruction?.let {
        // A quantity with a fractional part uses two decimals, for example 1.5 gives "1.50", while
        // 2.0 gives "2".
        val weightStr: String = if (ingredientQuantity?.let { weight -> weight - weight.toInt() } != 0f) {
            String.format("%.2f", ingredientQuantity)
        } else {
            String.format("%d", ingredientQuantity?.toInt())
        }

        return freeInstruction.replace("{weight}", weightStr)
            .replace("{unit}", ingredientUnit ?: "")
            .replace("{ingredient}", ingredient?.name.toString())
    }

    // Reached only when freeInstruction is null and the baking branch did not apply.
    return ""
}
