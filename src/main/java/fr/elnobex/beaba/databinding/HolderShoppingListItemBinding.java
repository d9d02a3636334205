/*
 * Binds the shopping list row, a ConstraintLayout holding a checkbox and an editable text field,
 * to typed fields. inflate builds the tree from R.layout.holder_shopping_list_item. bind looks up
 * both children by id, throws if either is absent, and only then wraps them with the root. The
 * root has no public field of its own and is reached through getRoot.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.beaba.R;

public final class HolderShoppingListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox cbShoppingListItem;

  @NonNull
  public final AppCompatEditText etShoppingItem;

  private HolderShoppingListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox cbShoppingListItem, @NonNull AppCompatEditText etShoppingItem) {
    this.rootView = rootView;
    this.cbShoppingListItem = cbShoppingListItem;
    this.etShoppingItem = etShoppingItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderShoppingListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderShoppingListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand so the view passed to bind is always the row itself.
    View root = inflater.inflate(R.layout.holder_shopping_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderShoppingListItemBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id, used in the error below.
    int id;
    missingId: {
      // The checkbox is looked up first, so if both children are missing the error names
      // cb_shopping_list_item. id is reassigned before each lookup to keep the failing one.
      id = R.id.cb_shopping_list_item;
      AppCompatCheckBox cbShoppingListItem = ViewBindings.findChildViewById(rootView, id);
      if (cbShoppingListItem == null) {
        break missingId;
      }

      id = R.id.et_shopping_item;
      // A view with this id that is not an AppCompatEditText throws ClassCastException at this
      // assignment rather than breaking out.
      AppCompatEditText etShoppingItem = ViewBindings.findChildViewById(rootView, id);
      if (etShoppingItem == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a missing child is reported before a
      // wrong root type would be.
      return new HolderShoppingListItemBinding((ConstraintLayout) rootView, cbShoppingListItem,
          etShoppingItem);
    }
    // Maps the numeric id back to its resource name so the exception identifies the view. For
    // example, when only the text field is missing, the message ends in id/et_shopping_item.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
