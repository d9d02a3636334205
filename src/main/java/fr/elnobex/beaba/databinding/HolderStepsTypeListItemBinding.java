/*
 * Gives typed access to the steps type row, whose layout is a single AppCompatTextView with no
 * child lookups. inflate builds it from R.layout.holder_steps_type_list_item, and bind casts and
 * wraps it, so getRoot and tvHolderStepsTypeName are the same view.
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

public final class HolderStepsTypeListItemBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  /**
   * Alias of rootView: bind passes the one cast view for both constructor arguments.
   */
  @NonNull
  public final AppCompatTextView tvHolderStepsTypeName;

  private HolderStepsTypeListItemBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView tvHolderStepsTypeName) {
    this.rootView = rootView;
    this.tvHolderStepsTypeName = tvHolderStepsTypeName;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderStepsTypeListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params from the container are not applied, and the caller
    // must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderStepsTypeListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the text view itself, and adding to the parent is
    // done next when asked.
    View root = inflater.inflate(R.layout.holder_steps_type_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderStepsTypeListItemBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so this guard is what stops a null root from producing a
    // binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another view type fails here with ClassCastException, the only check on this
    // layout's shape.
    AppCompatTextView tvHolderStepsTypeName = (AppCompatTextView) rootView;

    return new HolderStepsTypeListItemBinding((AppCompatTextView) rootView, tvHolderStepsTypeName);
  }
}
