/*
 * Provides the shopping list footer, an AppCompatEditText that is the whole layout, through a
 * typed binding. The inflate overloads build it from R.layout.holder_shopping_list_footer and pass
 * it to bind. bind casts it and stores it twice, once as the root and once as etShoppingListItem.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import fr.elnobex.beaba.R;

public final class HolderShoppingListFooterBinding implements ViewBinding {
  @NonNull
  private final AppCompatEditText rootView;

  /**
   * Same object as rootView; the layout has no separate child to look up.
   */
  @NonNull
  public final AppCompatEditText etShoppingListItem;

  private HolderShoppingListFooterBinding(@NonNull AppCompatEditText rootView,
      @NonNull AppCompatEditText etShoppingListItem) {
    this.rootView = rootView;
    this.etShoppingListItem = etShoppingListItem;
  }

  @Override
  @NonNull
  public AppCompatEditText getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderShoppingListFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderShoppingListFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attach stays false so bind gets the edit text
    // itself rather than the parent.
    View root = inflater.inflate(R.layout.holder_shopping_list_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderShoppingListFooterBinding bind(@NonNull View rootView) {
    // Casting null would not throw, so this guard is what turns a null root into an immediate
    // failure.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an AppCompatEditText fails here with ClassCastException.
    AppCompatEditText etShoppingListItem = (AppCompatEditText) rootView;

    return new HolderShoppingListFooterBinding((AppCompatEditText) rootView, etShoppingListItem);
  }
}
