/*
 * Builds an ACTION_SEND intent with the recipe name as subject and its share text as body, then
 * opens a system chooser. A given file goes through the app's FileProvider as an image stream;
 * with no file the intent is plain text.
 */
package fr.elnobex.beaba.ui.view.recipe.detail

import android.content.Intent

import androidx.core.content.FileProvider

import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.Recipe
import fr.elnobex.beaba.ui.extension.getShareContent

import java.io.File

/** Shares the recipe, with its image when a file is given, as plain text otherwise */
class ShareRecipeCallback(
    private val recipe: Recipe,
    private val activity: RecipeDetailActivity
) : (File?) -> Unit by { shareFile ->
    with(Intent(Intent.ACTION_SEND)) {
        putExtra(Intent.EXTRA_SUBJECT, recipe.name)
        putExtra(Intent.EXTRA_TEXT, recipe.getShareContent(activity))

        // fileIntent is either this same intent or null, so it only records whether an image was
        // attached.
        val fileIntent = if (shareFile != null) {
            type = "image/*"
            putExtra(
                Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(activity, "${activity.packageName}.provider", shareFile)
            )
            // Without this flag, the chosen app cannot open the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            this
        } else {
            null
        }
        if (fileIntent == null) {
            type = "text/plain"
        }

        activity.startActivity(
            Intent.createChooser(
                this,
                activity.resources.getString(R.string.action_share)
            )
        )
    }
}
