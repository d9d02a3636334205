/*
 * Gives typed access to the recipe-replacement screen: a FrameLayout root holding a progress bar
 * and a RecyclerView. The inflate overloads inflate the layout and delegate to bind, which looks
 * up both children by ID and throws a NullPointerException naming the first one it cannot find.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.beaba.R;

public final class FragmentRecipeReplacementBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ProgressBar recipeReplacementProgressBar;

    @NonNull
    public final RecyclerView recipeReplacementRecyclerView;

    /**
     * Same object as rootView, exposed publicly under the root's own ID.
     */
    @NonNull
    public final FrameLayout recipeReplacementRoot;

    private FragmentRecipeReplacementBinding(@NonNull FrameLayout rootView,
            @NonNull ProgressBar recipeReplacementProgressBar,
            @NonNull RecyclerView recipeReplacementRecyclerView,
            @NonNull FrameLayout recipeReplacementRoot) {
        this.rootView = rootView;
        this.recipeReplacementProgressBar = recipeReplacementProgressBar;
        this.recipeReplacementRecyclerView = recipeReplacementRecyclerView;
        this.recipeReplacementRoot = recipeReplacementRoot;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRecipeReplacementBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRecipeReplacementBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflater returns this layout's root, not the parent;
        // attaching happens on the next line when requested.
        View root = inflater.inflate(R.layout.fragment_recipe_replacement, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRecipeReplacementBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks here with id still set to that view's ID; the progress bar is
        // checked before the RecyclerView.
        missingId: {
            id = R.id.recipe_replacement_progress_bar;
            ProgressBar recipeReplacementProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (recipeReplacementProgressBar == null) {
                break missingId;
            }

            id = R.id.recipe_replacement_recycler_view;
            RecyclerView recipeReplacementRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recipeReplacementRecyclerView == null) {
                break missingId;
            }

            // The root is not looked up, because findChildViewById searches only below rootView;
            // the view carrying the root's ID is rootView itself, cast to FrameLayout.
            FrameLayout recipeReplacementRoot = (FrameLayout) rootView;

            // rootView is passed twice, once as the private root and once as
            // recipeReplacementRoot, so both fields point at the same FrameLayout.
            return new FragmentRecipeReplacementBinding((FrameLayout) rootView, recipeReplacementProgressBar, recipeReplacementRecyclerView, recipeReplacementRoot);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
