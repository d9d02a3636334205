/*
 * Gives typed access to the ingredient search row, whose layout is a single AppCompatTextView with
 * no child lookups. inflate builds that view from R.layout.holder_search_ingredient_list_item, and
 * bind wraps it, so the root and tvHolderIngredientName are one object.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import fr.elnobex.beaba.R;

public final class HolderSearchIngredientListItemBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  /**
   * Alias of the root, not a child: bind passes the same cast view for both constructor arguments.
   */
  @NonNull
  public final AppCompatTextView tvHolderIngredientName;

  private HolderSearchIngredientListItemBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView tvHolderIngredientName) {
    this.rootView = rootView;
    this.tvHolderIngredientName = tvHolderIngredientName;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderSearchIngredientListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderSearchIngredientListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the text view itself. The parent, if any, only
    // shapes its layout params, and adding is done next when asked.
    View root = inflater.inflate(R.layout.holder_search_ingredient_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderSearchIngredientListItemBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this guard a null root would yield a binding whose
    // fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another view type fails here with ClassCastException. With no child lookups, this
    // cast is the only check on the layout's shape.
    AppCompatTextView tvHolderIngredientName = (AppCompatTextView) rootView;

    return new HolderSearchIngredientListItemBinding((AppCompatTextView) rootView,
        tvHolderIngredientName);
  }
}
