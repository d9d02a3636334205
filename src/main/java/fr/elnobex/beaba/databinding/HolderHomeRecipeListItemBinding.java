/*
 * Binds a recipe list item whose root is a CardView holding a favourite checkbox, an image and
 * five text views, and exposes each as a final field. inflate builds the tree and hands it to
 * bind. bind searches for the seven ids in a fixed order and constructs the binding only when all
 * are present. If any is absent, it throws an exception naming the first missing resource, so a
 * returned binding never has null fields. getRoot returns the root typed as CardView.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.beaba.R;

public final class HolderHomeRecipeListItemBinding implements ViewBinding {
  /**
   * Typed as CardView, not ConstraintLayout, so getRoot's covariant return hands callers the card
   * without a cast.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatCheckBox cbFavorite;

  @NonNull
  public final AppCompatImageView ivRecipe;

  @NonNull
  public final AppCompatTextView tvCook;

  @NonNull
  public final AppCompatTextView tvFavorite;

  @NonNull
  public final AppCompatTextView tvRecipeName;

  @NonNull
  public final AppCompatTextView tvRecipePeriod;

  @NonNull
  public final AppCompatTextView tvTime;

  private HolderHomeRecipeListItemBinding(@NonNull CardView rootView,
      @NonNull AppCompatCheckBox cbFavorite, @NonNull AppCompatImageView ivRecipe,
      @NonNull AppCompatTextView tvCook, @NonNull AppCompatTextView tvFavorite,
      @NonNull AppCompatTextView tvRecipeName, @NonNull AppCompatTextView tvRecipePeriod,
      @NonNull AppCompatTextView tvTime) {
    this.rootView = rootView;
    this.cbFavorite = cbFavorite;
    this.ivRecipe = ivRecipe;
    this.tvCook = tvCook;
    this.tvFavorite = tvFavorite;
    this.tvRecipeName = tvRecipeName;
    this.tvRecipePeriod = tvRecipePeriod;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderHomeRecipeListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderHomeRecipeListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives the parent only to build layout params; attaching is done by addView,
    // so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.holder_home_recipe_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderHomeRecipeListItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from cb_favorite through tv_time, setting id before each one; for example, if
    // the first six are found but tv_time is absent, the break leaves id at tv_time and the
    // exception names it.
    missingId: {
      id = R.id.cb_favorite;
      AppCompatCheckBox cbFavorite = ViewBindings.findChildViewById(rootView, id);
      if (cbFavorite == null) {
        break missingId;
      }

      id = R.id.iv_recipe;
      AppCompatImageView ivRecipe = ViewBindings.findChildViewById(rootView, id);
      if (ivRecipe == null) {
        break missingId;
      }

      id = R.id.tv_cook;
      AppCompatTextView tvCook = ViewBindings.findChildViewById(rootView, id);
      if (tvCook == null) {
        break missingId;
      }

      id = R.id.tv_favorite;
      AppCompatTextView tvFavorite = ViewBindings.findChildViewById(rootView, id);
      if (tvFavorite == null) {
        break missingId;
      }

      id = R.id.tv_recipe_name;
      AppCompatTextView tvRecipeName = ViewBindings.findChildViewById(rootView, id);
      if (tvRecipeName == null) {
        break missingId;
      }

      id = R.id.tv_recipe_period;
      AppCompatTextView tvRecipePeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvRecipePeriod == null) {
        break missingId;
      }

      id = R.id.tv_time;
      AppCompatTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast requires a CardView root; any other root type throws ClassCastException even
      // after all seven lookups succeed.
      return new HolderHomeRecipeListItemBinding((CardView) rootView, cbFavorite, ivRecipe, tvCook,
          tvFavorite, tvRecipeName, tvRecipePeriod, tvTime);
    }
    // Converts the failing integer id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
