/*
 * Wraps the keep-warm step item: a CardView root with an image, two inner cards and four text
 * views for title, subtitle, description and time. inflate hands the new root to bind, which looks
 * each child up by id in declaration order and either builds the binding or throws with the first
 * missing id's name. Unlike the cooking step item, there is no switch to look up.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.beaba.R;

public final class HolderRecipeBabycookStepsKeepWarmItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView appCompatImageView;

  /**
   * Set from the root itself rather than by a lookup, so it always equals getRoot.
   */
  @NonNull
  public final CardView babycookStepRoot;

  @NonNull
  public final CardView cardViewStepKeepWarm;

  @NonNull
  public final CardView cardViewStepKeepWarmRoot;

  @NonNull
  public final AppCompatTextView tvBabycookStepKeepWarmDescription;

  @NonNull
  public final AppCompatTextView tvBabycookStepKeepWarmTime;

  @NonNull
  public final AppCompatTextView tvBabycookStepKeepWarmTitle;

  @NonNull
  public final AppCompatTextView tvBabycookStepsKeepWarmSubtitle;

  private HolderRecipeBabycookStepsKeepWarmItemBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView appCompatImageView, @NonNull CardView babycookStepRoot,
      @NonNull CardView cardViewStepKeepWarm, @NonNull CardView cardViewStepKeepWarmRoot,
      @NonNull AppCompatTextView tvBabycookStepKeepWarmDescription,
      @NonNull AppCompatTextView tvBabycookStepKeepWarmTime,
      @NonNull AppCompatTextView tvBabycookStepKeepWarmTitle,
      @NonNull AppCompatTextView tvBabycookStepsKeepWarmSubtitle) {
    this.rootView = rootView;
    this.appCompatImageView = appCompatImageView;
    this.babycookStepRoot = babycookStepRoot;
    this.cardViewStepKeepWarm = cardViewStepKeepWarm;
    this.cardViewStepKeepWarmRoot = cardViewStepKeepWarmRoot;
    this.tvBabycookStepKeepWarmDescription = tvBabycookStepKeepWarmDescription;
    this.tvBabycookStepKeepWarmTime = tvBabycookStepKeepWarmTime;
    this.tvBabycookStepKeepWarmTitle = tvBabycookStepKeepWarmTitle;
    this.tvBabycookStepsKeepWarmSubtitle = tvBabycookStepsKeepWarmSubtitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderRecipeBabycookStepsKeepWarmItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderRecipeBabycookStepsKeepWarmItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, keeping the return value the new CardView for bind;
    // parent only feeds layout params.
    View root = inflater.inflate(R.layout.holder_recipe_babycook_steps_keep_warm_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderRecipeBabycookStepsKeepWarmItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Each break leaves id at the lookup that failed, so if the description and title were both
    // missing the error names the description, which is checked first.
    missingId: {
      id = R.id.appCompatImageView;
      // Only descendants of rootView are searched, so the image must be a child view, not the
      // root.
      AppCompatImageView appCompatImageView = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView == null) {
        break missingId;
      }

      // The cast needs no id; a root that is not a CardView throws ClassCastException here, ahead
      // of the remaining lookups.
      CardView babycookStepRoot = (CardView) rootView;

      id = R.id.cardView_step_keep_warm;
      CardView cardViewStepKeepWarm = ViewBindings.findChildViewById(rootView, id);
      if (cardViewStepKeepWarm == null) {
        break missingId;
      }

      id = R.id.cardView_step_keep_warm_root;
      // Checked separately from cardView_step_keep_warm; both cards must exist.
      CardView cardViewStepKeepWarmRoot = ViewBindings.findChildViewById(rootView, id);
      if (cardViewStepKeepWarmRoot == null) {
        break missingId;
      }

      id = R.id.tv_babycook_step_keep_warm_description;
      AppCompatTextView tvBabycookStepKeepWarmDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvBabycookStepKeepWarmDescription == null) {
        break missingId;
      }

      id = R.id.tv_babycook_step_keep_warm_time;
      // A view with this id but a type other than AppCompatTextView causes ClassCastException at
      // this assignment rather than the missing-view error.
      AppCompatTextView tvBabycookStepKeepWarmTime = ViewBindings.findChildViewById(rootView, id);
      if (tvBabycookStepKeepWarmTime == null) {
        break missingId;
      }

      id = R.id.tv_babycook_step_keep_warm_title;
      AppCompatTextView tvBabycookStepKeepWarmTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBabycookStepKeepWarmTitle == null) {
        break missingId;
      }

      id = R.id.tv_babycook_steps_keep_warm_subtitle;
      AppCompatTextView tvBabycookStepsKeepWarmSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBabycookStepsKeepWarmSubtitle == null) {
        break missingId;
      }

      // Both the root parameter and babycookStepRoot receive the same CardView.
      return new HolderRecipeBabycookStepsKeepWarmItemBinding((CardView) rootView, appCompatImageView,
          babycookStepRoot, cardViewStepKeepWarm, cardViewStepKeepWarmRoot,
          tvBabycookStepKeepWarmDescription, tvBabycookStepKeepWarmTime, tvBabycookStepKeepWarmTitle,
          tvBabycookStepsKeepWarmSubtitle);
    }
    // The message uses the full resource name, for example
    // "fr.elnobex.beaba:id/tv_babycook_step_keep_warm_time".
    String missingId = rootView.getResources().getResourceName(id);
    // A layout mismatch reaches callers as NullPointerException carrying the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
