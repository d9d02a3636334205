/*
 * Binds the step detail screen's layout, where a LinearLayout root holds an image, an editable
 * instruction field, and several label and value text views grouped in row containers. inflate
 * creates the fragment_step_detail tree and passes it to bind. bind looks up all sixteen ids in
 * the order the fields are declared, stopping at the first absent one. Only when every lookup
 * succeeds does it cast the root and call the private constructor, so each public field of a built
 * instance refers to a view in that same tree.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.beaba.R;

public final class FragmentStepDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field and the other LinearLayout fields ending in RootLayout are row containers; they are
   * looked up by id like any other view, so they must be present even though their children are
   * bound separately.
   */
  @NonNull
  public final LinearLayout bakeTimeRootLayout;

  @NonNull
  public final LinearLayout ingredientRootLayout;

  /**
   * Label and value text views come in pairs, such as newStepBakeTimeLabel with
   * newStepBakeTimeTextView; each pair is looked up by its own two ids, and bind fails if either
   * one is absent.
   */
  @NonNull
  public final TextView newStepBakeTimeLabel;

  @NonNull
  public final TextView newStepBakeTimeTextView;

  @NonNull
  public final ImageView newStepImageView;

  @NonNull
  public final TextView newStepIngredientLabel;

  @NonNull
  public final TextView newStepIngredientTextView;

  /**
   * The only editable field here; bind casts the view found under its id to EditText, so any view
   * of another class under that id throws ClassCastException.
   */
  @NonNull
  public final EditText newStepInstructionEditText;

  @NonNull
  public final TextView newStepInstructionLabel;

  /**
   * Held as a ConstraintLayout, unlike the other row containers, which are LinearLayouts; the view
   * under this id must match that type.
   */
  @NonNull
  public final ConstraintLayout newStepInstructionRootLayout;

  @NonNull
  public final TextView newStepQuantityLabel;

  @NonNull
  public final TextView newStepQuantityTextView;

  @NonNull
  public final TextView newStepTextureLabel;

  @NonNull
  public final TextView newStepTextureTextView;

  @NonNull
  public final LinearLayout quantityRootLayout;

  @NonNull
  public final LinearLayout textureRootLayout;

  /**
   * Private; bind is the only caller, and it passes in views that have all been found already.
   */
  private FragmentStepDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bakeTimeRootLayout, @NonNull LinearLayout ingredientRootLayout,
      @NonNull TextView newStepBakeTimeLabel, @NonNull TextView newStepBakeTimeTextView,
      @NonNull ImageView newStepImageView, @NonNull TextView newStepIngredientLabel,
      @NonNull TextView newStepIngredientTextView, @NonNull EditText newStepInstructionEditText,
      @NonNull TextView newStepInstructionLabel,
      @NonNull ConstraintLayout newStepInstructionRootLayout,
      @NonNull TextView newStepQuantityLabel, @NonNull TextView newStepQuantityTextView,
      @NonNull TextView newStepTextureLabel, @NonNull TextView newStepTextureTextView,
      @NonNull LinearLayout quantityRootLayout, @NonNull LinearLayout textureRootLayout) {
    this.rootView = rootView;
    this.bakeTimeRootLayout = bakeTimeRootLayout;
    this.ingredientRootLayout = ingredientRootLayout;
    this.newStepBakeTimeLabel = newStepBakeTimeLabel;
    this.newStepBakeTimeTextView = newStepBakeTimeTextView;
    this.newStepImageView = newStepImageView;
    this.newStepIngredientLabel = newStepIngredientLabel;
    this.newStepIngredientTextView = newStepIngredientTextView;
    this.newStepInstructionEditText = newStepInstructionEditText;
    this.newStepInstructionLabel = newStepInstructionLabel;
    this.newStepInstructionRootLayout = newStepInstructionRootLayout;
    this.newStepQuantityLabel = newStepQuantityLabel;
    this.newStepQuantityTextView = newStepQuantityTextView;
    this.newStepTextureLabel = newStepTextureLabel;
    this.newStepTextureTextView = newStepTextureTextView;
    this.quantityRootLayout = quantityRootLayout;
    this.textureRootLayout = textureRootLayout;
  }

  /**
   * Returns the root given to bind, which the private constructor stored after bind cast it to
   * LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStepDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout params from the layout file are not applied and the
    // tree is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStepDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, inflate returns the layout root itself rather than parent; parent
    // only shapes the root's layout params at this point.
    View root = inflater.inflate(R.layout.fragment_step_detail, parent, false);
    // A true attachToParent requires a non-null parent, because the view is added to it directly
    // with addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already inflated tree that holds the sixteen ids. Lookups run in the order below,
   * so if both new_step_image_view and texture_root_layout are absent, only new_step_image_view is
   * reported.
   */
  @NonNull
  public static FragmentStepDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in 'id'.
    int id;
    missingId: {
      // findChildViewById searches below rootView and returns null when no view there has this id.
      // Its generic result is cast to the declared type.
      id = R.id.bake_time_root_layout;
      LinearLayout bakeTimeRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (bakeTimeRootLayout == null) {
        break missingId;
      }

      id = R.id.ingredient_root_layout;
      LinearLayout ingredientRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (ingredientRootLayout == null) {
        break missingId;
      }

      id = R.id.new_step_bake_time_label;
      TextView newStepBakeTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (newStepBakeTimeLabel == null) {
        break missingId;
      }

      id = R.id.new_step_bake_time_text_view;
      TextView newStepBakeTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (newStepBakeTimeTextView == null) {
        break missingId;
      }

      id = R.id.new_step_image_view;
      ImageView newStepImageView = ViewBindings.findChildViewById(rootView, id);
      if (newStepImageView == null) {
        break missingId;
      }

      id = R.id.new_step_ingredient_label;
      TextView newStepIngredientLabel = ViewBindings.findChildViewById(rootView, id);
      if (newStepIngredientLabel == null) {
        break missingId;
      }

      id = R.id.new_step_ingredient_text_view;
      TextView newStepIngredientTextView = ViewBindings.findChildViewById(rootView, id);
      if (newStepIngredientTextView == null) {
        break missingId;
      }

      // If new_step_instruction_edit_text is absent, bind breaks out here before checking the
      // remaining eight ids.
      id = R.id.new_step_instruction_edit_text;
      EditText newStepInstructionEditText = ViewBindings.findChildViewById(rootView, id);
      if (newStepInstructionEditText == null) {
        break missingId;
      }

      id = R.id.new_step_instruction_label;
      TextView newStepInstructionLabel = ViewBindings.findChildViewById(rootView, id);
      if (newStepInstructionLabel == null) {
        break missingId;
      }

      id = R.id.new_step_instruction_root_layout;
      ConstraintLayout newStepInstructionRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (newStepInstructionRootLayout == null) {
        break missingId;
      }

      id = R.id.new_step_quantity_label;
      TextView newStepQuantityLabel = ViewBindings.findChildViewById(rootView, id);
      if (newStepQuantityLabel == null) {
        break missingId;
      }

      id = R.id.new_step_quantity_text_view;
      TextView newStepQuantityTextView = ViewBindings.findChildViewById(rootView, id);
      if (newStepQuantityTextView == null) {
        break missingId;
      }

      id = R.id.new_step_texture_label;
      TextView newStepTextureLabel = ViewBindings.findChildViewById(rootView, id);
      if (newStepTextureLabel == null) {
        break missingId;
      }

      id = R.id.new_step_texture_text_view;
      TextView newStepTextureTextView = ViewBindings.findChildViewById(rootView, id);
      if (newStepTextureTextView == null) {
        break missingId;
      }

      id = R.id.quantity_root_layout;
      LinearLayout quantityRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (quantityRootLayout == null) {
        break missingId;
      }

      id = R.id.texture_root_layout;
      LinearLayout textureRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (textureRootLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all children are found, so a root of another
      // class throws ClassCastException here rather than the missing-view exception.
      return new FragmentStepDetailBinding((LinearLayout) rootView, bakeTimeRootLayout,
          ingredientRootLayout, newStepBakeTimeLabel, newStepBakeTimeTextView, newStepImageView,
          newStepIngredientLabel, newStepIngredientTextView, newStepInstructionEditText,
          newStepInstructionLabel, newStepInstructionRootLayout, newStepQuantityLabel,
          newStepQuantityTextView, newStepTextureLabel, newStepTextureTextView, quantityRootLayout,
          textureRootLayout);
    }
    // Reached only by a break; getResourceName turns the numeric id still held in id into
    // package:id/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
