/*
 * Wraps the inflated recipe-list screen, whose root is a CoordinatorLayout, in an object holding
 * typed references to its tab bar, recipe RecyclerView, pagination progress bar, extended FAB,
 * content ConstraintLayout and two nested bindings. Both inflate overloads inflate the layout and
 * pass its root to bind, which also accepts an already inflated view. bind looks up each required
 * child by ID and only builds the instance through the private constructor when every lookup
 * succeeds; otherwise it throws a NullPointerException naming the missing resource.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import fr.elnobex.beaba.R;
import fr.elnobex.beaba.ui.component.custom.BeabaExtendedFab;

public final class FragmentRecipeListBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which returns it with the narrowed
     * CoordinatorLayout type.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Holds the binding object made from the subtree under this ID, not the raw view, so the
     * placeholder's own children are reached through it.
     */
    @NonNull
    public final ChildFourMonthPlaceholderBinding childFourMonthPlaceholder;

    @NonNull
    public final ConstraintLayout clRecipeList;

    @NonNull
    public final LayoutProgressBarBinding layoutProgressBar;

    @NonNull
    public final BeabaExtendedFab menuExtendedFab;

    @NonNull
    public final ProgressBar paginationProgressBar;

    @NonNull
    public final RecyclerView rvRecettes;

    @NonNull
    public final TabLayout tabLayout;

    private FragmentRecipeListBinding(@NonNull CoordinatorLayout rootView,
            @NonNull ChildFourMonthPlaceholderBinding childFourMonthPlaceholder,
            @NonNull ConstraintLayout clRecipeList,
            @NonNull LayoutProgressBarBinding layoutProgressBar,
            @NonNull BeabaExtendedFab menuExtendedFab, @NonNull ProgressBar paginationProgressBar,
            @NonNull RecyclerView rvRecettes, @NonNull TabLayout tabLayout) {
        this.rootView = rootView;
        this.childFourMonthPlaceholder = childFourMonthPlaceholder;
        this.clRecipeList = clRecipeList;
        this.layoutProgressBar = layoutProgressBar;
        this.menuExtendedFab = menuExtendedFab;
        this.paginationProgressBar = paginationProgressBar;
        this.rvRecettes = rvRecettes;
        this.tabLayout = tabLayout;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRecipeListBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the inflater has no container to build layout params for the root, and
        // the caller attaches the returned view itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRecipeListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflater returns this layout's root rather than the
        // parent, which bind needs; a non-null parent still supplies layout params.
        View root = inflater.inflate(R.layout.fragment_recipe_list, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent, otherwise this call throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRecipeListBinding bind(@NonNull View rootView) {
        // Always holds the ID being looked up, so after a break it is the one that failed.
        int id;
        // Each failed lookup breaks out of this labeled block to the shared error path. Lookups
        // run in a fixed order and stop at the first miss, e.g. with both
        // child_four_month_placeholder and tabLayout absent, only the placeholder is reported.
        missingId: {
            id = R.id.child_four_month_placeholder;
            View childFourMonthPlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (childFourMonthPlaceholder == null) {
                break missingId;
            }
            // Bound right after it is found, before any later ID is checked.
            ChildFourMonthPlaceholderBinding binding_childFourMonthPlaceholder = ChildFourMonthPlaceholderBinding.bind(childFourMonthPlaceholder);

            id = R.id.cl_recipe_list;
            ConstraintLayout clRecipeList = ViewBindings.findChildViewById(rootView, id);
            if (clRecipeList == null) {
                break missingId;
            }

            id = R.id.layout_progress_bar;
            View layoutProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (layoutProgressBar == null) {
                break missingId;
            }
            LayoutProgressBarBinding binding_layoutProgressBar = LayoutProgressBarBinding.bind(layoutProgressBar);

            id = R.id.menu_extended_fab;
            BeabaExtendedFab menuExtendedFab = ViewBindings.findChildViewById(rootView, id);
            if (menuExtendedFab == null) {
                break missingId;
            }

            id = R.id.pagination_progress_bar;
            ProgressBar paginationProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (paginationProgressBar == null) {
                break missingId;
            }

            id = R.id.rv_recettes;
            RecyclerView rvRecettes = ViewBindings.findChildViewById(rootView, id);
            if (rvRecettes == null) {
                break missingId;
            }

            id = R.id.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a CoordinatorLayout; any other root type
            // throws ClassCastException even when every child was found.
            return new FragmentRecipeListBinding((CoordinatorLayout) rootView, binding_childFourMonthPlaceholder, clRecipeList, binding_layoutProgressBar, menuExtendedFab, paginationProgressBar, rvRecettes, tabLayout);
        }
        // Turns the failed ID into its resource name, e.g. "fr.elnobex.beaba:id/tabLayout", so
        // the exception says which view is absent from the inflated layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
