package fr.elnobex.beaba.ui.extension

import android.content.Context
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.Recipe

/**
 * Text shared with a recipe: its name, then its ingredients ("- 150g carrot") and its steps in
 * order. A part the recipe has no data for is left out.
 */
fun Recipe.getShareContent(context: Context): String {
    val content = StringBuilder()
    name?.let { content.append(it).append('\n') }

    ingredients?.takeIf { it.isNotEmpty() }?.let { ingredientList ->
        content.append('\n')
            .append(context.getString(R.string.shared_ingredient_title))
            .append('\n')
        ingredientList.forEach {
            // Quantity and unit are written without a space, as on the shopping list.
            val quantity = it.quantity?.let { quantity -> "${quantity.formatForDisplay()}${it.unit ?: ""} " } ?: ""
            content.append(String.format("- %s%s", quantity, it.name ?: "")).append('\n')
        }
    }

    steps?.takeIf { it.isNotEmpty() }?.let { stepList ->
        content.append('\n')
            .append(context.getString(R.string.fragment_recipe_creation_step_of_recipe))
            .append('\n')
        // Numbered by place after sorting, not by stepIndex, so indices 2, 5 and 9 are shown as 1,
        // 2 and 3.
        stepList.sortedBy { it.stepIndex }.forEachIndexed { index, step ->
            content.append(context.getString(R.string.fragment_recipe_creation_step_position, index + 1))
                .append(" : ")
                .append(step.getInstruction(context))
                .append('\n')
        }
    }

    // trim drops the last newline, and the leading blank line when there is no name.
    return content.toString().trim()
}
