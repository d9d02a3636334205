/*
 * Binds the layout fragment_today: a FrameLayout root with an included progress-bar layout and a
 * RecyclerView. bind finds the included root by id, wraps it in a nested LayoutProgressBarBinding,
 * and then finds the list. The first missing id is reported through NullPointerException. Callers
 * reach the progress-bar views through layoutProgressBar.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.beaba.R;

public final class FragmentTodayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Nested binding for the included layout, built from the view that carries the id
   * layout_progress_bar.
   */
  @NonNull
  public final LayoutProgressBarBinding layoutProgressBar;

  @NonNull
  public final RecyclerView rvHomeListItem;

  private FragmentTodayBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutProgressBarBinding layoutProgressBar,
      @NonNull RecyclerView rvHomeListItem) {
    this.rootView = rootView;
    this.layoutProgressBar = layoutProgressBar;
    this.rvHomeListItem = rvHomeListItem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTodayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTodayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_today, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTodayBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.layout_progress_bar;
      // Typed as a plain View because it serves only as the anchor handed to the nested binding.
      View layoutProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgressBar == null) {
        break missingId;
      }
      // The nested bind runs before the list lookup, so anything it throws surfaces before
      // rv_home_list_item is checked.
      LayoutProgressBarBinding binding_layoutProgressBar = LayoutProgressBarBinding.bind(layoutProgressBar);

      id = R.id.rv_home_list_item;
      RecyclerView rvHomeListItem = ViewBindings.findChildViewById(rootView, id);
      if (rvHomeListItem == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new FragmentTodayBinding((FrameLayout) rootView, binding_layoutProgressBar,
          rvHomeListItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
