package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.beaba.R;

/**
 * The type Holder recipe ingredient list item binding.
 */
public final class HolderRecipeIngredientListItemBinding implements ViewBinding {
    /**
     * The root ConstraintLayout is also exposed as mbHolderFilter; both fields hold the same view.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The Mb holder filter.
     */
    @NonNull
    public final ConstraintLayout mbHolderFilter;
    /**
     * The Tv holder ingredient name.
     */
    @NonNull
    public final AppCompatTextView tvHolderIngredientName;
    /**
     * The Tv holder ingredient weight.
     */
    @NonNull
    public final AppCompatTextView tvHolderIngredientWeight;

    /**
     * Private; instances come from bind after the two text views are confirmed present.
     */
    private HolderRecipeIngredientListItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout mbHolderFilter,
            @NonNull AppCompatTextView tvHolderIngredientName,
            @NonNull AppCompatTextView tvHolderIngredientWeight) {
        this.rootView = rootView;
        this.mbHolderFilter = mbHolderFilter;
        this.tvHolderIngredientName = tvHolderIngredientName;
        this.tvHolderIngredientWeight = tvHolderIngredientWeight;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate holder recipe ingredient list item binding.
     *
     * @param inflater the inflater
     * @return the holder recipe ingredient list item binding
     */
    @NonNull
    public static HolderRecipeIngredientListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate holder recipe ingredient list item binding.
     *
     * @param inflater   the inflater
     * @param parent     the parent
     * @param attachToParent the attach to parent
     * @return the holder recipe ingredient list item binding
     */
    @NonNull
    public static HolderRecipeIngredientListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false during inflation; attaching is done manually so bind always gets the
        // layout root, not the parent.
        View root = inflater.inflate(R.layout.holder_recipe_ingredient_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind holder recipe ingredient list item binding.
     *
     * @param rootView the root view
     * @return the holder recipe ingredient list item binding
     */
    @NonNull
    public static HolderRecipeIngredientListItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Taken from the root with no id lookup, so it can never be missing; id is still
            // unassigned here and is set before the first lookup that can break.
            ConstraintLayout mbHolderFilter = (ConstraintLayout) rootView;

            id = R.id.tv_holder_ingredient_name;
            AppCompatTextView tvHolderIngredientName = ViewBindings.findChildViewById(rootView, id);
            if (tvHolderIngredientName == null) {
                break missingId;
            }

            // A missing weight view breaks out with id naming it, even though the name view was
            // found.
            id = R.id.tv_holder_ingredient_weight;
            AppCompatTextView tvHolderIngredientWeight = ViewBindings.findChildViewById(rootView, id);
            if (tvHolderIngredientWeight == null) {
                break missingId;
            }

            return new HolderRecipeIngredientListItemBinding((ConstraintLayout) rootView,
                    mbHolderFilter, tvHolderIngredientName, tvHolderIngredientWeight);
        }
        // Only a child lookup can lead here, so id is always assigned at this point.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
