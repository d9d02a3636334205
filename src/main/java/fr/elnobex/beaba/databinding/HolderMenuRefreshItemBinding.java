/*
 * Wraps the refresh menu item layout, giving typed access to its FrameLayout root and its refresh
 * extended FAB. Both inflate overloads end in bind, which looks the FAB up by id and throws,
 * naming the id, when it is absent.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.beaba.R;
import fr.elnobex.beaba.ui.component.custom.BeabaExtendedFab;

public final class HolderMenuRefreshItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BeabaExtendedFab refreshExtendedFab;

  private HolderMenuRefreshItemBinding(@NonNull FrameLayout rootView,
      @NonNull BeabaExtendedFab refreshExtendedFab) {
    this.rootView = rootView;
    this.refreshExtendedFab = refreshExtendedFab;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderMenuRefreshItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderMenuRefreshItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so the value handed to bind is always the inflated
    // root and not parent; parent only supplies layout params here.
    View root = inflater.inflate(R.layout.holder_menu_refresh_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderMenuRefreshItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.refresh_extended_fab;
      // The lookup only covers views below rootView, so an id carried by rootView itself is not
      // matched.
      BeabaExtendedFab refreshExtendedFab = ViewBindings.findChildViewById(rootView, id);
      if (refreshExtendedFab == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a FrameLayout.
      return new HolderMenuRefreshItemBinding((FrameLayout) rootView, refreshExtendedFab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
