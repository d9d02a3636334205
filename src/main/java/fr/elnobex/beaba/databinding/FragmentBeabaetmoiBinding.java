/*
 * Binds the fragment_beabaetmoi layout: a ConstraintLayout root holding a RecyclerView, an
 * empty-state group with title and description texts, an extended FAB and an included progress-bar
 * layout. inflate produces the tree and delegates to bind, which checks each child by id and
 * throws naming the first missing one. The included progress bar is wrapped in its own
 * LayoutProgressBarBinding, so callers reach its views through a nested binding rather than a raw
 * view.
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

public final class FragmentBeabaetmoiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Child group found by id, a different object from clMyCreation.
   */
  @NonNull
  public final ConstraintLayout clEmptyView;

  /**
   * The root itself, assigned without a lookup, so it and getRoot return the same object.
   */
  @NonNull
  public final ConstraintLayout clMyCreation;

  @NonNull
  public final BeabaExtendedFab findSmartCookFab;

  /**
   * A nested binding over the included layout, not a view; its root is the child with id
   * layout_progress_bar.
   */
  @NonNull
  public final LayoutProgressBarBinding layoutProgressBar;

  @NonNull
  public final RecyclerView rvSmartCook;

  @NonNull
  public final AppCompatTextView tvMyCreationEmptyDescription;

  @NonNull
  public final AppCompatTextView tvMyCreationEmptyTitle;

  private FragmentBeabaetmoiBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clEmptyView, @NonNull ConstraintLayout clMyCreation,
      @NonNull BeabaExtendedFab findSmartCookFab,
      @NonNull LayoutProgressBarBinding layoutProgressBar, @NonNull RecyclerView rvSmartCook,
      @NonNull AppCompatTextView tvMyCreationEmptyDescription,
      @NonNull AppCompatTextView tvMyCreationEmptyTitle) {
    this.rootView = rootView;
    this.clEmptyView = clEmptyView;
    this.clMyCreation = clMyCreation;
    this.findSmartCookFab = findSmartCookFab;
    this.layoutProgressBar = layoutProgressBar;
    this.rvSmartCook = rvSmartCook;
    this.tvMyCreationEmptyDescription = tvMyCreationEmptyDescription;
    this.tvMyCreationEmptyTitle = tvMyCreationEmptyTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBeabaetmoiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBeabaetmoiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_beabaetmoi, parent, false);
    // With the flag true the parent must be non-null, because the root is added to it here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBeabaetmoiBinding bind(@NonNull View rootView) {
    // Leaving the labelled block reports the id of the first missing view.
    int id;
    missingId: {
      // cl_empty_view is checked before the root cast, so a missing empty view is reported even if
      // the root has the wrong type.
      id = R.id.cl_empty_view;
      ConstraintLayout clEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (clEmptyView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after cl_empty_view
      // has been found.
      ConstraintLayout clMyCreation = (ConstraintLayout) rootView;

      id = R.id.find_smart_cook_fab;
      BeabaExtendedFab findSmartCookFab = ViewBindings.findChildViewById(rootView, id);
      if (findSmartCookFab == null) {
        break missingId;
      }

      id = R.id.layout_progress_bar;
      // Looked up as a plain View, since it only anchors the nested binding built below.
      View layoutProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgressBar == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested binding is always built on an existing view.
      LayoutProgressBarBinding binding_layoutProgressBar = LayoutProgressBarBinding.bind(layoutProgressBar);

      id = R.id.rv_smart_cook;
      RecyclerView rvSmartCook = ViewBindings.findChildViewById(rootView, id);
      if (rvSmartCook == null) {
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

      return new FragmentBeabaetmoiBinding((ConstraintLayout) rootView, clEmptyView, clMyCreation,
          findSmartCookFab, binding_layoutProgressBar, rvSmartCook, tvMyCreationEmptyDescription,
          tvMyCreationEmptyTitle);
    }
    // id holds whichever lookup failed, including layout_progress_bar, and is turned into its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
