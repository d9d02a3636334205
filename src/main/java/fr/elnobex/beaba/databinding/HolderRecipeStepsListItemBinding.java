/*
 * Wraps the recipe steps row layout so callers get its root and four child views as typed fields
 * instead of looking each one up. Both inflate overloads build the view tree from
 * R.layout.holder_recipe_steps_list_item and hand it to bind. bind can also be called directly on
 * a tree inflated elsewhere; it resolves every child by id and constructs the instance. All fields
 * are final and set once in the private constructor.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.beaba.R;

public final class HolderRecipeStepsListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind assigns the cast root to both, so the outer ConstraintLayout is
   * also reachable under this public name.
   */
  @NonNull
  public final ConstraintLayout mbHolderFilter;

  @NonNull
  public final AppCompatImageView stepCategoryImageView;

  @NonNull
  public final AppCompatTextView stepCategoryInstructionTextView;

  @NonNull
  public final AppCompatImageButton stepCategoryReorderButton;

  @NonNull
  public final AppCompatTextView stepCategoryStepNumber;

  private HolderRecipeStepsListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout mbHolderFilter, @NonNull AppCompatImageView stepCategoryImageView,
      @NonNull AppCompatTextView stepCategoryInstructionTextView,
      @NonNull AppCompatImageButton stepCategoryReorderButton,
      @NonNull AppCompatTextView stepCategoryStepNumber) {
    this.rootView = rootView;
    this.mbHolderFilter = mbHolderFilter;
    this.stepCategoryImageView = stepCategoryImageView;
    this.stepCategoryInstructionTextView = stepCategoryInstructionTextView;
    this.stepCategoryReorderButton = stepCategoryReorderButton;
    this.stepCategoryStepNumber = stepCategoryStepNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderRecipeStepsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderRecipeStepsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout's own root and not the
    // parent. Passing the parent still lets it build layout params for the root, and attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.holder_recipe_steps_list_item, parent, false);
    // A caller passing true must also pass a parent, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderRecipeStepsListItemBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id, used in the error below.
    int id;
    missingId: {
      // The root is the outer ConstraintLayout, so it needs no lookup. A root of any other type
      // fails this cast with ClassCastException before any child is checked.
      ConstraintLayout mbHolderFilter = (ConstraintLayout) rootView;

      // Children are checked in this fixed order. id is overwritten before each lookup, so at a
      // break it holds the id that was not found.
      id = R.id.step_category_image_view;
      // findChildViewById is generic, so the cast to AppCompatImageView happens at this
      // assignment. A view with this id but of another type throws ClassCastException instead of
      // returning null.
      AppCompatImageView stepCategoryImageView = ViewBindings.findChildViewById(rootView, id);
      if (stepCategoryImageView == null) {
        break missingId;
      }

      id = R.id.step_category_instruction_text_view;
      AppCompatTextView stepCategoryInstructionTextView = ViewBindings.findChildViewById(rootView, id);
      if (stepCategoryInstructionTextView == null) {
        break missingId;
      }

      id = R.id.step_category_reorder_button;
      AppCompatImageButton stepCategoryReorderButton = ViewBindings.findChildViewById(rootView, id);
      if (stepCategoryReorderButton == null) {
        break missingId;
      }

      id = R.id.step_category_step_number;
      AppCompatTextView stepCategoryStepNumber = ViewBindings.findChildViewById(rootView, id);
      if (stepCategoryStepNumber == null) {
        break missingId;
      }

      // Reached only when all four lookups returned views.
      return new HolderRecipeStepsListItemBinding((ConstraintLayout) rootView, mbHolderFilter,
          stepCategoryImageView, stepCategoryInstructionTextView, stepCategoryReorderButton,
          stepCategoryStepNumber);
    }
    // getResourceName turns the numeric id back into its package:type/entry name. For example, a
    // layout lacking only the reorder button yields a message ending in
    // id/step_category_reorder_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
