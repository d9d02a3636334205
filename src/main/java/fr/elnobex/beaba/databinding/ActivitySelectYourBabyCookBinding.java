/*
 * Wraps the inflated activity_select_your_baby_cook layout so the screen can read its back button
 * and its three choice cards, with their inner layouts, as typed fields. inflate() builds the view
 * tree, and bind() finds all seven views under the root by id in a fixed order. The binding is
 * created only when every view exists. The first missing view ends the search with an exception
 * that names it.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import fr.elnobex.beaba.R;

/**
 * Binding for the Babycook choice screen: one card per choice (smart, other, none), each holding
 * the clickable parent whose children repeat its click.
 */
public final class ActivitySelectYourBabyCookBinding implements ViewBinding {
  /**
   * Returned by getRoot(); bind() fills it by casting the view it is given to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton back;

  /**
   * Each choice exposes both its card and the LinearLayout inside it, found separately by their
   * own ids.
   */
  @NonNull
  public final MaterialCardView noneCard;

  @NonNull
  public final LinearLayout noneParent;

  /**
   * The field name matches the layout id otherBcParent as looked up in bind(), so renaming the id
   * also changes this field.
   */
  @NonNull
  public final LinearLayout otherBcParent;

  @NonNull
  public final MaterialCardView otherCard;

  @NonNull
  public final MaterialCardView smartCard;

  @NonNull
  public final LinearLayout smartParent;

  /**
   * Parameters come in the same alphabetical-by-id order in which bind() looks the views up.
   */
  private ActivitySelectYourBabyCookBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton back, @NonNull MaterialCardView noneCard,
      @NonNull LinearLayout noneParent, @NonNull LinearLayout otherBcParent,
      @NonNull MaterialCardView otherCard, @NonNull MaterialCardView smartCard,
      @NonNull LinearLayout smartParent) {
    this.rootView = rootView;
    this.back = back;
    this.noneCard = noneCard;
    this.noneParent = noneParent;
    this.otherBcParent = otherBcParent;
    this.otherCard = otherCard;
    this.smartCard = smartCard;
    this.smartParent = smartParent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectYourBabyCookBinding inflate(@NonNull LayoutInflater inflater) {
    // This form inflates without a parent, so the root gets no layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectYourBabyCookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached by hand, so bind() always receives the layout root itself.
    View root = inflater.inflate(R.layout.activity_select_your_baby_cook, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectYourBabyCookBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so leaving the labelled block reports the first missing view.
    int id;
    missingId: {
      // If back is absent, the exception names back even when later views are missing too, because
      // the search stops at the first failure.
      id = R.id.back;
      AppCompatImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.noneCard;
      MaterialCardView noneCard = ViewBindings.findChildViewById(rootView, id);
      if (noneCard == null) {
        break missingId;
      }

      id = R.id.noneParent;
      LinearLayout noneParent = ViewBindings.findChildViewById(rootView, id);
      if (noneParent == null) {
        break missingId;
      }

      id = R.id.otherBcParent;
      LinearLayout otherBcParent = ViewBindings.findChildViewById(rootView, id);
      if (otherBcParent == null) {
        break missingId;
      }

      id = R.id.otherCard;
      MaterialCardView otherCard = ViewBindings.findChildViewById(rootView, id);
      if (otherCard == null) {
        break missingId;
      }

      id = R.id.smartCard;
      MaterialCardView smartCard = ViewBindings.findChildViewById(rootView, id);
      if (smartCard == null) {
        break missingId;
      }

      id = R.id.smartParent;
      LinearLayout smartParent = ViewBindings.findChildViewById(rootView, id);
      if (smartParent == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast needs the layout's root to be a
      // ConstraintLayout.
      return new ActivitySelectYourBabyCookBinding((ConstraintLayout) rootView, back, noneCard,
          noneParent, otherBcParent, otherCard, smartCard, smartParent);
    }
    // Turns the numeric id into its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name. For example, a missing smartParent produces a
    // name ending in id/smartParent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
