/*
 * Binds the home sub-list item layout to its RecyclerView, name text view and "show all" button
 * inside a ConstraintLayout. The inflate overloads inflate the layout and hand the root to bind.
 * bind resolves the children in a fixed order: list, then name, then button. The first one missing
 * stops the search and is the id named in the thrown NullPointerException.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.beaba.R;

public final class HomeSubListItemBinding implements ViewBinding {
  /**
   * The root must be a ConstraintLayout. bind casts it only after all lookups succeed, so a
   * missing child is reported before a wrong root type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvHomeSubListItem;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatButton tvShowAll;

  private HomeSubListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvHomeSubListItem, @NonNull AppCompatTextView tvName,
      @NonNull AppCompatButton tvShowAll) {
    this.rootView = rootView;
    this.rvHomeSubListItem = rvHomeSubListItem;
    this.tvName = tvName;
    this.tvShowAll = tvShowAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeSubListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation, delegating to the three-argument overload with attachment off.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeSubListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToParent false applies the parent's layout params. The
    // view is attached only when asked to, after inflation.
    View root = inflater.inflate(R.layout.home_sub_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeSubListItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first sets id, so breaking out of this block leaves id pointing at the child
    // that was not found.
    missingId: {
      id = R.id.rv_home_sub_list_item;
      RecyclerView rvHomeSubListItem = ViewBindings.findChildViewById(rootView, id);
      if (rvHomeSubListItem == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_show_all;
      // The button is resolved last, so it is checked only when the list and the name view are
      // both present.
      AppCompatButton tvShowAll = ViewBindings.findChildViewById(rootView, id);
      if (tvShowAll == null) {
        break missingId;
      }

      return new HomeSubListItemBinding((ConstraintLayout) rootView, rvHomeSubListItem, tvName,
          tvShowAll);
    }
    // Converts the failing numeric id into its resource name, so the message identifies the view
    // in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
