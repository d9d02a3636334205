package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.beaba.R;

/**
 * Binding for the ingredients activity layout: the toolbar and the search field it holds, which the
 * hosted fragments show or hide.
 */
public final class ActivityIngredientsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Required: the layout must always contain this field, even where a fragment hides it.
   */
  @NonNull
  public final AppCompatEditText etSearchIngredient;

  @NonNull
  public final Toolbar toolbar;

  private ActivityIngredientsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText etSearchIngredient, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.etSearchIngredient = etSearchIngredient;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIngredientsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIngredientsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached by hand, so bind() always receives the layout root itself.
    View root = inflater.inflate(R.layout.activity_ingredients, parent, false);
    // A null parent with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIngredientsBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so leaving the labelled block reports the first missing view.
    int id;
    missingId: {
      id = R.id.et_search_ingredient;
      AppCompatEditText etSearchIngredient = ViewBindings.findChildViewById(rootView, id);
      if (etSearchIngredient == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ActivityIngredientsBinding((ConstraintLayout) rootView, etSearchIngredient,
          toolbar);
    }
    // Turns the numeric id into its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
