/*
 * Wraps the cooking step item of the recipe steps list: a CardView root with an image, two inner
 * cards, a SwitchMaterial and four text views for title, subtitle, description and time. Both
 * inflate overloads pass the new root to bind, which checks each child in declaration order and
 * either returns a fully filled binding or throws naming the first missing id.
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

import com.google.android.material.switchmaterial.SwitchMaterial;

import fr.elnobex.beaba.R;

public final class HolderRecipeBabycookStepsCookingItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView appCompatImageView;

  /**
   * Not looked up: bind sets it to the root itself, so it is the same object getRoot returns.
   */
  @NonNull
  public final CardView babycookStepRoot;

  @NonNull
  public final CardView cardViewStepCooking;

  @NonNull
  public final CardView cardViewStepCookingRoot;

  @NonNull
  public final SwitchMaterial switchBabycookStepCooking;

  @NonNull
  public final AppCompatTextView tvBabycookStepCookingDescription;

  @NonNull
  public final AppCompatTextView tvBabycookStepCookingTime;

  @NonNull
  public final AppCompatTextView tvBabycookStepCookingTitle;

  @NonNull
  public final AppCompatTextView tvBabycookStepsCookingSubtitle;

  private HolderRecipeBabycookStepsCookingItemBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView appCompatImageView, @NonNull CardView babycookStepRoot,
      @NonNull CardView cardViewStepCooking, @NonNull CardView cardViewStepCookingRoot,
      @NonNull SwitchMaterial switchBabycookStepCooking,
      @NonNull AppCompatTextView tvBabycookStepCookingDescription,
      @NonNull AppCompatTextView tvBabycookStepCookingTime,
      @NonNull AppCompatTextView tvBabycookStepCookingTitle,
      @NonNull AppCompatTextView tvBabycookStepsCookingSubtitle) {
    this.rootView = rootView;
    this.appCompatImageView = appCompatImageView;
    this.babycookStepRoot = babycookStepRoot;
    this.cardViewStepCooking = cardViewStepCooking;
    this.cardViewStepCookingRoot = cardViewStepCookingRoot;
    this.switchBabycookStepCooking = switchBabycookStepCooking;
    this.tvBabycookStepCookingDescription = tvBabycookStepCookingDescription;
    this.tvBabycookStepCookingTime = tvBabycookStepCookingTime;
    this.tvBabycookStepCookingTitle = tvBabycookStepCookingTitle;
    this.tvBabycookStepsCookingSubtitle = tvBabycookStepsCookingSubtitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderRecipeBabycookStepsCookingItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderRecipeBabycookStepsCookingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means inflate returns the new CardView, not parent, so bind always walks the
    // right tree; parent only provides layout params.
    View root = inflater.inflate(R.layout.holder_recipe_babycook_steps_cooking_item, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderRecipeBabycookStepsCookingItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this block with id left at the view that failed; lookups
    // run in order, so with several views absent only the earliest one, such as the image before
    // the switch, is named.
    missingId: {
      id = R.id.appCompatImageView;
      // The search skips rootView itself and looks only among its descendants, so an id that sits
      // on the root would not be found.
      AppCompatImageView appCompatImageView = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView == null) {
        break missingId;
      }

      // This cast sits between two lookups but needs no id, so a wrong root type surfaces as
      // ClassCastException before the card lookups, not as the missing-view error.
      CardView babycookStepRoot = (CardView) rootView;

      id = R.id.cardView_step_cooking;
      CardView cardViewStepCooking = ViewBindings.findChildViewById(rootView, id);
      if (cardViewStepCooking == null) {
        break missingId;
      }

      // A distinct id from cardView_step_cooking; each of the two inner cards must be present on
      // its own.
      id = R.id.cardView_step_cooking_root;
      CardView cardViewStepCookingRoot = ViewBindings.findChildViewById(rootView, id);
      if (cardViewStepCookingRoot == null) {
        break missingId;
      }

      id = R.id.switch_babycook_step_cooking;
      // A view with this id that is not a SwitchMaterial fails with ClassCastException at this
      // assignment, not with the missing-view error.
      SwitchMaterial switchBabycookStepCooking = ViewBindings.findChildViewById(rootView, id);
      if (switchBabycookStepCooking == null) {
        break missingId;
      }

      id = R.id.tv_babycook_step_cooking_description;
      AppCompatTextView tvBabycookStepCookingDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvBabycookStepCookingDescription == null) {
        break missingId;
      }

      id = R.id.tv_babycook_step_cooking_time;
      AppCompatTextView tvBabycookStepCookingTime = ViewBindings.findChildViewById(rootView, id);
      if (tvBabycookStepCookingTime == null) {
        break missingId;
      }

      id = R.id.tv_babycook_step_cooking_title;
      AppCompatTextView tvBabycookStepCookingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBabycookStepCookingTitle == null) {
        break missingId;
      }

      id = R.id.tv_babycook_steps_cooking_subtitle;
      AppCompatTextView tvBabycookStepsCookingSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBabycookStepsCookingSubtitle == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as babycookStepRoot, so both fields alias one
      // CardView.
      return new HolderRecipeBabycookStepsCookingItemBinding((CardView) rootView, appCompatImageView,
          babycookStepRoot, cardViewStepCooking, cardViewStepCookingRoot, switchBabycookStepCooking,
          tvBabycookStepCookingDescription, tvBabycookStepCookingTime, tvBabycookStepCookingTitle,
          tvBabycookStepsCookingSubtitle);
    }
    // This turns the id into its full name for the message, for example
    // "fr.elnobex.beaba:id/tv_babycook_step_cooking_time".
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that want to recover from a layout mismatch must catch NullPointerException, as bind
    // throws that type here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
