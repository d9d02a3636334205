/*
 * Binds a recipe card layout whose root is a CardView holding an image, a more-options image
 * button and three text views for the name, preparation time and cooking time. inflate builds the
 * tree, attaches it only on request, and hands it to bind. bind searches the five ids in a fixed
 * order and constructs the binding only once all are found. Otherwise it throws a
 * NullPointerException naming the first missing resource, so every public field of a returned
 * binding is non-null.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.beaba.R;

public final class HolderMenuItemBinding implements ViewBinding {
  /**
   * Kept as CardView so getRoot returns the card type directly and callers need no cast.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatTextView recipeCookTimeTextView;

  @NonNull
  public final AppCompatImageView recipeImageView;

  @NonNull
  public final AppCompatImageButton recipeMoreButton;

  @NonNull
  public final AppCompatTextView recipeNameTextView;

  @NonNull
  public final AppCompatTextView recipePrepareTimeTextView;

  private HolderMenuItemBinding(@NonNull CardView rootView,
      @NonNull AppCompatTextView recipeCookTimeTextView,
      @NonNull AppCompatImageView recipeImageView,
      @NonNull AppCompatImageButton recipeMoreButton,
      @NonNull AppCompatTextView recipeNameTextView,
      @NonNull AppCompatTextView recipePrepareTimeTextView) {
    this.rootView = rootView;
    this.recipeCookTimeTextView = recipeCookTimeTextView;
    this.recipeImageView = recipeImageView;
    this.recipeMoreButton = recipeMoreButton;
    this.recipeNameTextView = recipeNameTextView;
    this.recipePrepareTimeTextView = recipePrepareTimeTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; addView below attaches the view, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.holder_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderMenuItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching; for example, if the cook time, image and more button are
    // found but recipe_name_text_view is absent, the break leaves id at that name and
    // recipe_prepare_time_text_view is never searched.
    missingId: {
      id = R.id.recipe_cook_time_text_view;
      AppCompatTextView recipeCookTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (recipeCookTimeTextView == null) {
        break missingId;
      }

      id = R.id.recipe_image_view;
      AppCompatImageView recipeImageView = ViewBindings.findChildViewById(rootView, id);
      if (recipeImageView == null) {
        break missingId;
      }

      id = R.id.recipe_more_button;
      AppCompatImageButton recipeMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (recipeMoreButton == null) {
        break missingId;
      }

      id = R.id.recipe_name_text_view;
      AppCompatTextView recipeNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (recipeNameTextView == null) {
        break missingId;
      }

      id = R.id.recipe_prepare_time_text_view;
      AppCompatTextView recipePrepareTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (recipePrepareTimeTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a CardView, even after all five
      // lookups succeed.
      return new HolderMenuItemBinding((CardView) rootView, recipeCookTimeTextView, recipeImageView,
          recipeMoreButton, recipeNameTextView, recipePrepareTimeTextView);
    }
    // getResourceName converts the failing integer id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
