/*
 * Binds the my-creation screen layout to typed view fields. inflate builds the tree from
 * R.layout.fragment_my_creation and passes its root to bind. bind looks up each required child by
 * id and hands the views to the private constructor. The root ConstraintLayout is stored twice, as
 * rootView and as clMyCreation, because the root is that view. The progress-bar region is wrapped
 * in its own LayoutProgressBarBinding. bind builds a binding only when every looked-up view is
 * found; otherwise it throws with the first absent id.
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

public final class FragmentMyCreationBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot. It is the same object as clMyCreation.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clEmptyView;

  @NonNull
  public final ConstraintLayout clMyCreation;

  @NonNull
  public final BeabaExtendedFab createRecipeExtendedFab;

  /**
   * A nested binding over the included progress-bar layout rather than a raw view, so callers
   * reach its children through it.
   */
  @NonNull
  public final LayoutProgressBarBinding layoutProgressBar;

  @NonNull
  public final RecyclerView rvMyCreation;

  @NonNull
  public final AppCompatTextView tvMyCreationEmptyDescription;

  @NonNull
  public final AppCompatTextView tvMyCreationEmptyTitle;

  private FragmentMyCreationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clEmptyView, @NonNull ConstraintLayout clMyCreation,
      @NonNull BeabaExtendedFab createRecipeExtendedFab,
      @NonNull LayoutProgressBarBinding layoutProgressBar, @NonNull RecyclerView rvMyCreation,
      @NonNull AppCompatTextView tvMyCreationEmptyDescription,
      @NonNull AppCompatTextView tvMyCreationEmptyTitle) {
    this.rootView = rootView;
    this.clEmptyView = clEmptyView;
    this.clMyCreation = clMyCreation;
    this.createRecipeExtendedFab = createRecipeExtendedFab;
    this.layoutProgressBar = layoutProgressBar;
    this.rvMyCreation = rvMyCreation;
    this.tvMyCreationEmptyDescription = tvMyCreationEmptyDescription;
    this.tvMyCreationEmptyTitle = tvMyCreationEmptyTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyCreationBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container to build the root's layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyCreationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the parent only supplies layout params.
    // Attaching happens separately below, because an attaching inflate returns the parent rather
    // than the new root, and bind needs the new root.
    View root = inflater.inflate(R.layout.fragment_my_creation, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyCreationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view to report it.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it still holds the id that failed. For
      // example, if rv_my_creation is absent, the first three lookups succeed and id equals
      // R.id.rv_my_creation when the message is built.
      id = R.id.cl_empty_view;
      ConstraintLayout clEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (clEmptyView == null) {
        break missingId;
      }

      // No lookup here, because the root itself is the clMyCreation view. The cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout clMyCreation = (ConstraintLayout) rootView;

      id = R.id.create_recipe_extended_fab;
      BeabaExtendedFab createRecipeExtendedFab = ViewBindings.findChildViewById(rootView, id);
      if (createRecipeExtendedFab == null) {
        break missingId;
      }

      id = R.id.layout_progress_bar;
      // Fetched as a plain View, because the included layout's own binding wraps it on the next
      // line.
      View layoutProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgressBar == null) {
        break missingId;
      }
      // This runs before rv_my_creation is looked up, so anything it throws surfaces ahead of the
      // later checks.
      LayoutProgressBarBinding binding_layoutProgressBar = LayoutProgressBarBinding.bind(layoutProgressBar);

      id = R.id.rv_my_creation;
      RecyclerView rvMyCreation = ViewBindings.findChildViewById(rootView, id);
      if (rvMyCreation == null) {
        break missingId;
      }

      id = R.id.tv_my_creation_empty_description;
      AppCompatTextView tvMyCreationEmptyDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvMyCreationEmptyDescription == null) {
        break missingId;
      }

      id = R.id.tv_my_creation_empty_title;
      AppCompatTextView tvMyCreationEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMyCreationEmptyTitle == null) {
        break missingId;
      }

      return new FragmentMyCreationBinding((ConstraintLayout) rootView, clEmptyView, clMyCreation,
          createRecipeExtendedFab, binding_layoutProgressBar, rvMyCreation,
          tvMyCreationEmptyDescription, tvMyCreationEmptyTitle);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name for the message, and throws Resources.NotFoundException for an
    // unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
