/*
 * Binds the layout fragment_steps_type_add, whose ConstraintLayout root holds an
 * AppCompatEditText, an AppCompatImageView and two AppCompatTextViews. Callers inflate or bind
 * once and then read the four public fields. Only bind calls the private constructor, and it
 * checks every view first, so those fields are never null. The lookups run in field order and stop
 * at the first view that is absent, whose resource name is reported in a NullPointerException.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.beaba.R;

public final class FragmentStepsTypeAddBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText etContent;

  @NonNull
  public final AppCompatImageView ivStepImage;

  @NonNull
  public final AppCompatTextView tvCookingTimeWithTitle;

  @NonNull
  public final AppCompatTextView tvHint;

  private FragmentStepsTypeAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText etContent, @NonNull AppCompatImageView ivStepImage,
      @NonNull AppCompatTextView tvCookingTimeWithTitle, @NonNull AppCompatTextView tvHint) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.ivStepImage = ivStepImage;
    this.tvCookingTimeWithTitle = tvCookingTimeWithTitle;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStepsTypeAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStepsTypeAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. The parent only supplies layout params, and attachment
    // happens through addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_steps_type_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStepsTypeAddBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any break jumps past the return to the throw below, with id still set to the lookup that
    // failed. For example, id is tv_cooking_time_with_title if et_content and iv_step_image were
    // found but that view was not.
    missingId: {
      id = R.id.et_content;
      AppCompatEditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.iv_step_image;
      AppCompatImageView ivStepImage = ViewBindings.findChildViewById(rootView, id);
      if (ivStepImage == null) {
        break missingId;
      }

      id = R.id.tv_cooking_time_with_title;
      AppCompatTextView tvCookingTimeWithTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCookingTimeWithTitle == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      AppCompatTextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root that is not a ConstraintLayout.
      return new FragmentStepsTypeAddBinding((ConstraintLayout) rootView, etContent, ivStepImage,
          tvCookingTimeWithTitle, tvHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
