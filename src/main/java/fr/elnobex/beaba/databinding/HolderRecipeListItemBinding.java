/*
 * Binds the recipe list item layout, whose root is a CardView, to typed references for its
 * favorite checkbox, recipe image and six text views. Both inflate overloads build the view tree
 * from R.layout.holder_recipe_list_item, attach it to a parent only when asked, and then pass it
 * to bind. bind can also be called directly on a view that is already inflated. It looks up each
 * child by id in a fixed order and stops at the first one it cannot find, reporting that id's
 * resource name in a NullPointerException.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.beaba.R;

/**
 * The type Holder recipe list item binding.
 */
public final class HolderRecipeListItemBinding implements ViewBinding {
    /**
     * Holds the same view that was passed to bind, cast to CardView, and getRoot returns it.
     */
    @NonNull
    private final CardView rootView;

    /**
     * The Cb favorite.
     */
    @NonNull
    public final AppCompatCheckBox cbFavorite;
    /**
     * The Iv recipe.
     */
    @NonNull
    public final AppCompatImageView ivRecipe;
    /**
     * The Tv cook.
     */
    @NonNull
    public final AppCompatTextView tvCook;
    /**
     * The Tv favorite.
     */
    @NonNull
    public final AppCompatTextView tvFavorite;
    /**
     * The Tv recipe babycook smart.
     */
    @NonNull
    public final AppCompatTextView tvRecipeBabycookSmart;
    /**
     * The Tv recipe name.
     */
    @NonNull
    public final AppCompatTextView tvRecipeName;
    /**
     * The Tv recipe period.
     */
    @NonNull
    public final AppCompatTextView tvRecipePeriod;
    /**
     * The Tv time.
     */
    @NonNull
    public final AppCompatTextView tvTime;

    /**
     * Only bind calls this, and only after every lookup has succeeded, so none of the fields can
     * be null.
     */
    private HolderRecipeListItemBinding(@NonNull CardView rootView,
            @NonNull AppCompatCheckBox cbFavorite, @NonNull AppCompatImageView ivRecipe,
            @NonNull AppCompatTextView tvCook, @NonNull AppCompatTextView tvFavorite,
            @NonNull AppCompatTextView tvRecipeBabycookSmart, @NonNull AppCompatTextView tvRecipeName,
            @NonNull AppCompatTextView tvRecipePeriod, @NonNull AppCompatTextView tvTime) {
        this.rootView = rootView;
        this.cbFavorite = cbFavorite;
        this.ivRecipe = ivRecipe;
        this.tvCook = tvCook;
        this.tvFavorite = tvFavorite;
        this.tvRecipeBabycookSmart = tvRecipeBabycookSmart;
        this.tvRecipeName = tvRecipeName;
        this.tvRecipePeriod = tvRecipePeriod;
        this.tvTime = tvTime;
    }

    @NonNull
    @Override
    public CardView getRoot() {
        return rootView;
    }

    /**
     * Inflate holder recipe list item binding.
     *
     * @param inflater the inflater
     * @return the holder recipe list item binding
     */
    @NonNull
    public static HolderRecipeListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attaching, the inflater has no parent to resolve the root
        // element's layout parameters against.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate holder recipe list item binding.
     *
     * @param inflater   the inflater
     * @param parent     the parent
     * @param attachToParent the attach to parent
     * @return the holder recipe list item binding
     */
    @NonNull
    public static HolderRecipeListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so the result is the layout root itself and
        // not the parent; any attaching is done by hand below.
        View root = inflater.inflate(R.layout.holder_recipe_list_item, parent, false);
        if (attachToParent) {
            // If attachToParent is true, parent must not be null, because it is dereferenced here.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind holder recipe list item binding.
     *
     * @param rootView the root view
     * @return the holder recipe list item binding
     */
    @NonNull
    public static HolderRecipeListItemBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, so that after a break it names the view that was missing.
        int id;
        // Any break leaves this labeled block, skips the return, and falls through to the throw.
        missingId: {
            // Lookup order decides which id is reported: if both cb_favorite and tv_time are
            // missing, the exception names cb_favorite.
            id = R.id.cb_favorite;
            AppCompatCheckBox cbFavorite = ViewBindings.findChildViewById(rootView, id);
            if (cbFavorite == null) {
                break missingId;
            }

            id = R.id.iv_recipe;
            AppCompatImageView ivRecipe = ViewBindings.findChildViewById(rootView, id);
            if (ivRecipe == null) {
                break missingId;
            }

            id = R.id.tv_cook;
            AppCompatTextView tvCook = ViewBindings.findChildViewById(rootView, id);
            if (tvCook == null) {
                break missingId;
            }

            id = R.id.tv_favorite;
            AppCompatTextView tvFavorite = ViewBindings.findChildViewById(rootView, id);
            if (tvFavorite == null) {
                break missingId;
            }

            id = R.id.tv_recipe_babycook_smart;
            AppCompatTextView tvRecipeBabycookSmart = ViewBindings.findChildViewById(rootView, id);
            if (tvRecipeBabycookSmart == null) {
                break missingId;
            }

            id = R.id.tv_recipe_name;
            AppCompatTextView tvRecipeName = ViewBindings.findChildViewById(rootView, id);
            if (tvRecipeName == null) {
                break missingId;
            }

            id = R.id.tv_recipe_period;
            AppCompatTextView tvRecipePeriod = ViewBindings.findChildViewById(rootView, id);
            if (tvRecipePeriod == null) {
                break missingId;
            }

            id = R.id.tv_time;
            AppCompatTextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            // The root cast happens only after all children are found, and it throws
            // ClassCastException if the given view is not a CardView.
            return new HolderRecipeListItemBinding((CardView) rootView, cbFavorite, ivRecipe, tvCook,
                    tvFavorite, tvRecipeBabycookSmart, tvRecipeName, tvRecipePeriod, tvTime);
        }
        // Turns the int id into its full resource name for a readable message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
