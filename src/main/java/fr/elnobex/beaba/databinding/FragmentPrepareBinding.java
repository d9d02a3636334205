/*
 * Binds the prepare layout, a ConstraintLayout holding a RecyclerView and a text view, to typed
 * fields. Callers inflate through either inflate overload or pass an existing root to bind. Both
 * paths end in bind's ordered lookups, which either return a complete holder or throw, naming the
 * first id not found.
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

public final class FragmentPrepareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvPrepare;

  @NonNull
  public final AppCompatTextView tvAddIngredient;

  private FragmentPrepareBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvPrepare, @NonNull AppCompatTextView tvAddIngredient) {
    this.rootView = rootView;
    this.rvPrepare = rvPrepare;
    this.tvAddIngredient = tvAddIngredient;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrepareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrepareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind needs; with
    // true the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_prepare, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrepareBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // rv_prepare is checked before tv_add_ingredient, so if both are absent the exception names
      // rv_prepare.
      id = R.id.rv_prepare;
      RecyclerView rvPrepare = ViewBindings.findChildViewById(rootView, id);
      if (rvPrepare == null) {
        break missingId;
      }

      id = R.id.tv_add_ingredient;
      AppCompatTextView tvAddIngredient = ViewBindings.findChildViewById(rootView, id);
      if (tvAddIngredient == null) {
        break missingId;
      }

      return new FragmentPrepareBinding((ConstraintLayout) rootView, rvPrepare, tvAddIngredient);
    }
    // getResourceName yields the full package:type/entry name, so the message identifies the
    // resource rather than just its integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
