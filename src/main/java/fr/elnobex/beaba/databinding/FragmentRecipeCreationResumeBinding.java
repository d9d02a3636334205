/*
 * Binds the recipe creation summary layout, whose root is a NestedScrollView, to sixteen typed
 * child references: an image button, image views, recycler views, text and edit fields, nested
 * ConstraintLayouts and one plain View. Construction goes only through bind, reached directly or
 * from either inflate overload. bind looks up each id in declaration order and stops at the first
 * miss. A holder therefore exists only when all sixteen children were found, and the private
 * constructor copies each into a final field that callers read directly.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.beaba.R;

public final class FragmentRecipeCreationResumeBinding implements ViewBinding {
  /**
   * Kept private and typed as NestedScrollView; getRoot returns it with that concrete type,
   * narrowing the View that the ViewBinding interface declares.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatImageButton addRecipePictureButton;

  @NonNull
  public final RecyclerView filterRecyclerView;

  @NonNull
  public final AppCompatImageView iconIngredientImageView;

  @NonNull
  public final AppCompatImageView iconStepImageView;

  @NonNull
  public final RecyclerView ingredientRecyclerView;

  @NonNull
  public final ConstraintLayout ingredientSelectorRootLayout;

  @NonNull
  public final AppCompatTextView labelAddStep;

  @NonNull
  public final AppCompatTextView labelIngredientCount;

  @NonNull
  public final AppCompatTextView labelRecipeIngredient;

  @NonNull
  public final AppCompatTextView labelRecipeStep;

  @NonNull
  public final AppCompatEditText recipeResumeName;

  /**
   * A ConstraintLayout separate from the root, which is a NestedScrollView, so this is a
   * descendant found by id like the other children.
   */
  @NonNull
  public final ConstraintLayout recipeResumeRootView;

  @NonNull
  public final AppCompatEditText recipeResumeTime;

  @NonNull
  public final ConstraintLayout stepSelectorRootLayout;

  @NonNull
  public final AppCompatTextView tvDeleteRecipe;

  /**
   * Typed as plain View, so any view class at view_recipe is accepted, while the narrower fields
   * throw ClassCastException in bind if the layout's widget class differs.
   */
  @NonNull
  public final View viewRecipe;

  /**
   * Receives every child already resolved by bind and performs no checks, so it must never be
   * given a null.
   */
  private FragmentRecipeCreationResumeBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatImageButton addRecipePictureButton,
      @NonNull RecyclerView filterRecyclerView,
      @NonNull AppCompatImageView iconIngredientImageView,
      @NonNull AppCompatImageView iconStepImageView,
      @NonNull RecyclerView ingredientRecyclerView,
      @NonNull ConstraintLayout ingredientSelectorRootLayout,
      @NonNull AppCompatTextView labelAddStep, @NonNull AppCompatTextView labelIngredientCount,
      @NonNull AppCompatTextView labelRecipeIngredient,
      @NonNull AppCompatTextView labelRecipeStep, @NonNull AppCompatEditText recipeResumeName,
      @NonNull ConstraintLayout recipeResumeRootView,
      @NonNull AppCompatEditText recipeResumeTime,
      @NonNull ConstraintLayout stepSelectorRootLayout,
      @NonNull AppCompatTextView tvDeleteRecipe, @NonNull View viewRecipe) {
    this.rootView = rootView;
    this.addRecipePictureButton = addRecipePictureButton;
    this.filterRecyclerView = filterRecyclerView;
    this.iconIngredientImageView = iconIngredientImageView;
    this.iconStepImageView = iconStepImageView;
    this.ingredientRecyclerView = ingredientRecyclerView;
    this.ingredientSelectorRootLayout = ingredientSelectorRootLayout;
    this.labelAddStep = labelAddStep;
    this.labelIngredientCount = labelIngredientCount;
    this.labelRecipeIngredient = labelRecipeIngredient;
    this.labelRecipeStep = labelRecipeStep;
    this.recipeResumeName = recipeResumeName;
    this.recipeResumeRootView = recipeResumeRootView;
    this.recipeResumeTime = recipeResumeTime;
    this.stepSelectorRootLayout = stepSelectorRootLayout;
    this.tvDeleteRecipe = tvDeleteRecipe;
    this.viewRecipe = viewRecipe;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecipeCreationResumeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root's layout_* attributes have no
    // container to resolve against and the caller must add the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecipeCreationResumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the NestedScrollView root;
    // attaching, when asked for, happens on the next step.
    View root = inflater.inflate(R.layout.fragment_recipe_creation_resume, parent, false);
    // Requires a non-null parent when true, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecipeCreationResumeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in the same order as the constructor's parameters, and the first null result
      // leaves id pointing at that child. For example, if the image button exists but
      // filter_recycler_view does not, the block exits with id equal to R.id.filter_recycler_view
      // and the remaining fourteen ids are never searched.
      id = R.id.add_recipe_picture_button;
      AppCompatImageButton addRecipePictureButton = ViewBindings.findChildViewById(rootView, id);
      if (addRecipePictureButton == null) {
        break missingId;
      }

      id = R.id.filter_recycler_view;
      RecyclerView filterRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (filterRecyclerView == null) {
        break missingId;
      }

      id = R.id.icon_ingredient_image_view;
      AppCompatImageView iconIngredientImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconIngredientImageView == null) {
        break missingId;
      }

      id = R.id.icon_step_image_view;
      AppCompatImageView iconStepImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconStepImageView == null) {
        break missingId;
      }

      id = R.id.ingredient_recycler_view;
      RecyclerView ingredientRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ingredientRecyclerView == null) {
        break missingId;
      }

      id = R.id.ingredient_selector_root_layout;
      ConstraintLayout ingredientSelectorRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (ingredientSelectorRootLayout == null) {
        break missingId;
      }

      id = R.id.label_add_step;
      AppCompatTextView labelAddStep = ViewBindings.findChildViewById(rootView, id);
      if (labelAddStep == null) {
        break missingId;
      }

      id = R.id.label_ingredient_count;
      AppCompatTextView labelIngredientCount = ViewBindings.findChildViewById(rootView, id);
      if (labelIngredientCount == null) {
        break missingId;
      }

      id = R.id.label_recipe_ingredient;
      AppCompatTextView labelRecipeIngredient = ViewBindings.findChildViewById(rootView, id);
      if (labelRecipeIngredient == null) {
        break missingId;
      }

      id = R.id.label_recipe_step;
      AppCompatTextView labelRecipeStep = ViewBindings.findChildViewById(rootView, id);
      if (labelRecipeStep == null) {
        break missingId;
      }

      id = R.id.recipe_resume_name;
      AppCompatEditText recipeResumeName = ViewBindings.findChildViewById(rootView, id);
      if (recipeResumeName == null) {
        break missingId;
      }

      id = R.id.recipe_resume_root_view;
      ConstraintLayout recipeResumeRootView = ViewBindings.findChildViewById(rootView, id);
      if (recipeResumeRootView == null) {
        break missingId;
      }

      id = R.id.recipe_resume_time;
      AppCompatEditText recipeResumeTime = ViewBindings.findChildViewById(rootView, id);
      if (recipeResumeTime == null) {
        break missingId;
      }

      id = R.id.step_selector_root_layout;
      ConstraintLayout stepSelectorRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (stepSelectorRootLayout == null) {
        break missingId;
      }

      id = R.id.tv_delete_recipe;
      AppCompatTextView tvDeleteRecipe = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteRecipe == null) {
        break missingId;
      }

      id = R.id.view_recipe;
      // This is the last lookup; passing it guarantees all sixteen references are non-null before
      // construction.
      View viewRecipe = ViewBindings.findChildViewById(rootView, id);
      if (viewRecipe == null) {
        break missingId;
      }

      // The cast requires the inflated or supplied root to be a NestedScrollView; another root
      // class throws ClassCastException even when every child was found.
      return new FragmentRecipeCreationResumeBinding((NestedScrollView) rootView,
          addRecipePictureButton, filterRecyclerView, iconIngredientImageView, iconStepImageView,
          ingredientRecyclerView, ingredientSelectorRootLayout, labelAddStep,
          labelIngredientCount, labelRecipeIngredient, labelRecipeStep, recipeResumeName,
          recipeResumeRootView, recipeResumeTime, stepSelectorRootLayout, tvDeleteRecipe,
          viewRecipe);
    }
    // Reached only through a break, when id holds the first missing child's resource;
    // getResourceName turns it into a package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown instead of returning null, so callers never receive a partly
    // bound holder.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
