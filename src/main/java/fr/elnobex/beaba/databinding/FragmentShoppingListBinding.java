/*
 * Binds the shopping list screen: a FrameLayout root, a RecyclerView, and a nested binding for an
 * included progress bar layout. inflate builds the fragment_shopping_list tree and passes it to
 * bind. bind checks the two ids in order and throws on the first one it cannot find.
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

public final class FragmentShoppingListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Held as another binding object rather than as a view, so the progress bar's own children are
   * reached through it.
   */
  @NonNull
  public final LayoutProgressBarBinding layoutProgressBar;

  @NonNull
  public final RecyclerView rvShoppingList;

  private FragmentShoppingListBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutProgressBarBinding layoutProgressBar,
      @NonNull RecyclerView rvShoppingList) {
    this.rootView = rootView;
    this.layoutProgressBar = layoutProgressBar;
    this.rvShoppingList = rvShoppingList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShoppingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShoppingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_shopping_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShoppingListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in 'id'.
    int id;
    missingId: {
      id = R.id.layout_progress_bar;
      // Fetched as a plain View because LayoutProgressBarBinding.bind, not this method, decides
      // what the included tree must contain.
      View layoutProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgressBar == null) {
        break missingId;
      }
      // The include is wrapped before the list is looked up, so anything thrown by the nested bind
      // comes out before rv_shopping_list is checked.
      LayoutProgressBarBinding binding_layoutProgressBar = LayoutProgressBarBinding.bind(layoutProgressBar);

      id = R.id.rv_shopping_list;
      RecyclerView rvShoppingList = ViewBindings.findChildViewById(rootView, id);
      if (rvShoppingList == null) {
        break missingId;
      }

      // rootView must be a FrameLayout, or this cast throws ClassCastException after both children
      // have been found.
      return new FragmentShoppingListBinding((FrameLayout) rootView, binding_layoutProgressBar,
          rvShoppingList);
    }
    // Reached only through a break; id holds whichever of the two lookups failed, and it is named
    // in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
