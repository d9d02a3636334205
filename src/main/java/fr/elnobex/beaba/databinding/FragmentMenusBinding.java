/*
 * Binds the menus layout, whose root is a FrameLayout. Besides a DayOfWeekLayout, an extended
 * action button, a progress bar and a RecyclerView, it wraps two included layouts in their own
 * bindings, ChildFourMonthPlaceholderBinding and ViewPlaceholderBinding. bind walks the ids in a
 * fixed order and binds each include as soon as its root view is found. It throws a
 * NullPointerException naming the first missing id.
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
import fr.elnobex.beaba.ui.component.custom.BeabaExtendedFab;
import fr.elnobex.beaba.ui.component.custom.DayOfWeekLayout;

public final class FragmentMenusBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which returns it typed as FrameLayout rather than
   * View.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ChildFourMonthPlaceholderBinding childFourMonthPlaceholder;

  @NonNull
  public final DayOfWeekLayout dayOfWeekLayout;

  @NonNull
  public final BeabaExtendedFab menuExtendedFab;

  @NonNull
  public final ProgressBar menuProgressBar;

  @NonNull
  public final RecyclerView menuRecyclerView;

  @NonNull
  public final ViewPlaceholderBinding placeHolderLayout;

  private FragmentMenusBinding(@NonNull FrameLayout rootView,
      @NonNull ChildFourMonthPlaceholderBinding childFourMonthPlaceholder,
      @NonNull DayOfWeekLayout dayOfWeekLayout, @NonNull BeabaExtendedFab menuExtendedFab,
      @NonNull ProgressBar menuProgressBar, @NonNull RecyclerView menuRecyclerView,
      @NonNull ViewPlaceholderBinding placeHolderLayout) {
    this.rootView = rootView;
    this.childFourMonthPlaceholder = childFourMonthPlaceholder;
    this.dayOfWeekLayout = dayOfWeekLayout;
    this.menuExtendedFab = menuExtendedFab;
    this.menuProgressBar = menuProgressBar;
    this.menuRecyclerView = menuRecyclerView;
    this.placeHolderLayout = placeHolderLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMenusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters during inflation; attachment is a separate addView
    // that needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_menus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenusBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.child_four_month_placeholder;
      View childFourMonthPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (childFourMonthPlaceholder == null) {
        break missingId;
      }
      // The include's own bind runs before the next id is tried. If a view inside the placeholder
      // is missing, the exception comes from that call and names the inner id, even when later ids
      // in this method are also absent.
      ChildFourMonthPlaceholderBinding binding_childFourMonthPlaceholder = ChildFourMonthPlaceholderBinding.bind(childFourMonthPlaceholder);

      id = R.id.day_of_week_layout;
      DayOfWeekLayout dayOfWeekLayout = ViewBindings.findChildViewById(rootView, id);
      if (dayOfWeekLayout == null) {
        break missingId;
      }

      id = R.id.menu_extended_fab;
      BeabaExtendedFab menuExtendedFab = ViewBindings.findChildViewById(rootView, id);
      if (menuExtendedFab == null) {
        break missingId;
      }

      id = R.id.menu_progress_bar;
      ProgressBar menuProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (menuProgressBar == null) {
        break missingId;
      }

      id = R.id.menu_recycler_view;
      RecyclerView menuRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (menuRecyclerView == null) {
        break missingId;
      }

      id = R.id.place_holder_layout;
      // Like the first include, this one is exposed as its binding, not as the raw View; its root
      // view is reached through that binding's getRoot.
      View placeHolderLayout = ViewBindings.findChildViewById(rootView, id);
      if (placeHolderLayout == null) {
        break missingId;
      }
      ViewPlaceholderBinding binding_placeHolderLayout = ViewPlaceholderBinding.bind(placeHolderLayout);

      // The FrameLayout cast happens only after all lookups succeed, so a wrong root type shows up
      // as ClassCastException here.
      return new FragmentMenusBinding((FrameLayout) rootView, binding_childFourMonthPlaceholder,
          dayOfWeekLayout, menuExtendedFab, menuProgressBar, menuRecyclerView,
          binding_placeHolderLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
