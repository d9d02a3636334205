/*
 * Binds the ingredient-search screen, whose only required child is a RecyclerView inside a
 * ConstraintLayout root. inflate inflates the layout unattached, attaches it by hand when asked,
 * and passes the root to bind, which throws a NullPointerException naming rv_add_ingredients if
 * that view is absent.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.beaba.R;

public final class FragmentSearchIngredientBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView rvAddIngredients;

    private FragmentSearchIngredientBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView rvAddIngredients) {
        this.rootView = rootView;
        this.rvAddIngredients = rvAddIngredients;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSearchIngredientBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSearchIngredientBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view this layout's root rather than the parent.
        View root = inflater.inflate(R.layout.fragment_search_ingredient, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSearchIngredientBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // With a single lookup, rv_add_ingredients is the only ID the missing-view error can
            // report.
            id = R.id.rv_add_ingredients;
            RecyclerView rvAddIngredients = ViewBindings.findChildViewById(rootView, id);
            if (rvAddIngredients == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root is not a ConstraintLayout.
            return new FragmentSearchIngredientBinding((ConstraintLayout) rootView, rvAddIngredients);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
