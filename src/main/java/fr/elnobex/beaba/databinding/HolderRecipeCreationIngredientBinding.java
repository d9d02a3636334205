package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.beaba.R;

/**
 * The type Holder recipe creation ingredient binding.
 */
public final class HolderRecipeCreationIngredientBinding implements ViewBinding {
    /**
     * The root is a LinearLayout and holds both text views.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The Ingredient name text view.
     */
    @NonNull
    public final AppCompatTextView ingredientNameTextView;
    /**
     * The Quantity text view.
     */
    @NonNull
    public final AppCompatTextView quantityTextView;

    /**
     * Only bind calls this, after both views have been found.
     */
    private HolderRecipeCreationIngredientBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatTextView ingredientNameTextView,
            @NonNull AppCompatTextView quantityTextView) {
        this.rootView = rootView;
        this.ingredientNameTextView = ingredientNameTextView;
        this.quantityTextView = quantityTextView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate holder recipe creation ingredient binding.
     *
     * @param inflater the inflater
     * @return the holder recipe creation ingredient binding
     */
    @NonNull
    public static HolderRecipeCreationIngredientBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate holder recipe creation ingredient binding.
     *
     * @param inflater   the inflater
     * @param parent     the parent
     * @param attachToParent the attach to parent
     * @return the holder recipe creation ingredient binding
     */
    @NonNull
    public static HolderRecipeCreationIngredientBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation with attach false and then addView keeps the parent's layout params while
        // always passing the new root to bind.
        View root = inflater.inflate(R.layout.holder_recipe_creation_ingredient, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind holder recipe creation ingredient binding.
     *
     * @param rootView the root view
     * @return the holder recipe creation ingredient binding
     */
    @NonNull
    public static HolderRecipeCreationIngredientBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block exits at the first view that is not found; id then names that view.
        missingId: {
            id = R.id.ingredient_name_text_view;
            AppCompatTextView ingredientNameTextView = ViewBindings.findChildViewById(rootView, id);
            if (ingredientNameTextView == null) {
                break missingId;
            }

            id = R.id.quantity_text_view;
            AppCompatTextView quantityTextView = ViewBindings.findChildViewById(rootView, id);
            if (quantityTextView == null) {
                break missingId;
            }

            // A root that is not a LinearLayout fails this cast with ClassCastException.
            return new HolderRecipeCreationIngredientBinding((LinearLayout) rootView,
                    ingredientNameTextView, quantityTextView);
        }
        // Either lookup failing leads here with its resource name in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
