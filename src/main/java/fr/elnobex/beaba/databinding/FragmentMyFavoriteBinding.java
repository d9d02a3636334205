/*
 * Binds the favorites screen layout to typed fields. inflate builds the tree from
 * R.layout.fragment_my_favorite and passes the root to bind, which looks up six required children
 * by id in a fixed order and passes them to the private constructor. The included progress-bar
 * view is wrapped in its own LayoutProgressBarBinding. Unlike some layouts, the root
 * ConstraintLayout is not exposed as a separate public field; it is reached only through getRoot.
 * A lookup that returns null stops the sequence and raises an exception naming that id.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.beaba.R;
import fr.elnobex.beaba.ui.component.custom.BeabaExtendedFab;

public final class FragmentMyFavoriteBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot. bind casts it to ConstraintLayout, so a root of any
   * other type fails there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clEmptyView;

  @NonNull
  public final BeabaExtendedFab createRecipeExtendedFab;

  /**
   * A nested binding for the included progress-bar layout, built by LayoutProgressBarBinding.bind
   * inside this class's bind.
   */
  @NonNull
  public final LayoutProgressBarBinding layoutProgressBar;

  @NonNull
  public final RecyclerView rvMyFavorites;

  @NonNull
  public final AppCompatTextView tvMyFavoriteEmptyDescription;

  @NonNull
  public final AppCompatTextView tvMyFavoriteEmptyTitle;

  private FragmentMyFavoriteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clEmptyView,
      @NonNull BeabaExtendedFab createRecipeExtendedFab,
      @NonNull LayoutProgressBarBinding layoutProgressBar, @NonNull RecyclerView rvMyFavorites,
      @NonNull AppCompatTextView tvMyFavoriteEmptyDescription,
      @NonNull AppCompatTextView tvMyFavoriteEmptyTitle) {
    this.rootView = rootView;
    this.clEmptyView = clEmptyView;
    this.createRecipeExtendedFab = createRecipeExtendedFab;
    this.layoutProgressBar = layoutProgressBar;
    this.rvMyFavorites = rvMyFavorites;
    this.tvMyFavoriteEmptyDescription = tvMyFavoriteEmptyDescription;
    this.tvMyFavoriteEmptyTitle = tvMyFavoriteEmptyTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false here, so the return value is the new root even when a parent is
    // given. The parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.fragment_my_favorite, parent, false);
    // Attaching requires a non-null parent. A true flag with a null parent throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyFavoriteBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view to report it.
    int id;
    missingId: {
      // Each id is stored before its lookup, so a break leaves id pointing at the view that was
      // not found. For example, a layout without rv_my_favorites reports R.id.rv_my_favorites even
      // though earlier lookups passed.
      id = R.id.cl_empty_view;
      ConstraintLayout clEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (clEmptyView == null) {
        break missingId;
      }

      id = R.id.create_recipe_extended_fab;
      BeabaExtendedFab createRecipeExtendedFab = ViewBindings.findChildViewById(rootView, id);
      if (createRecipeExtendedFab == null) {
        break missingId;
      }

      id = R.id.layout_progress_bar;
      // Kept as a plain View, because the nested binding created next does its own typing.
      View layoutProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgressBar == null) {
        break missingId;
      }
      // Runs before the RecyclerView lookup, so anything it throws comes ahead of the remaining
      // checks.
      LayoutProgressBarBinding binding_layoutProgressBar = LayoutProgressBarBinding.bind(layoutProgressBar);

      id = R.id.rv_my_favorites;
      RecyclerView rvMyFavorites = ViewBindings.findChildViewById(rootView, id);
      if (rvMyFavorites == null) {
        break missingId;
      }

      id = R.id.tv_my_favorite_empty_description;
      AppCompatTextView tvMyFavoriteEmptyDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvMyFavoriteEmptyDescription == null) {
        break missingId;
      }

      id = R.id.tv_my_favorite_empty_title;
      AppCompatTextView tvMyFavoriteEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMyFavoriteEmptyTitle == null) {
        break missingId;
      }

      // The root cast happens only after all six lookups succeed.
      return new FragmentMyFavoriteBinding((ConstraintLayout) rootView, clEmptyView,
          createRecipeExtendedFab, binding_layoutProgressBar, rvMyFavorites,
          tvMyFavoriteEmptyDescription, tvMyFavoriteEmptyTitle);
    }
    // Converts the failed numeric id into its readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
