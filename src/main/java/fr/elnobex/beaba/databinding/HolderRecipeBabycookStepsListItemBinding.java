/*
 * Wraps a step item for the recipe steps list: a CardView root with an image, two inner cards and
 * a title and description text. Both inflate overloads feed the new root to bind, which resolves
 * the children by id in declaration order and throws naming the first one missing.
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

public final class HolderRecipeBabycookStepsListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView appCompatImageView;

  @NonNull
  public final CardView babycookStepRoot;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final CardView cardView1;

  @NonNull
  public final AppCompatTextView tvBabycookStepDescription;

  @NonNull
  public final AppCompatTextView tvBabycookStepTitle;

  private HolderRecipeBabycookStepsListItemBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView appCompatImageView, @NonNull CardView babycookStepRoot,
      @NonNull CardView cardView, @NonNull CardView cardView1,
      @NonNull AppCompatTextView tvBabycookStepDescription,
      @NonNull AppCompatTextView tvBabycookStepTitle) {
    this.rootView = rootView;
    this.appCompatImageView = appCompatImageView;
    this.babycookStepRoot = babycookStepRoot;
    this.cardView = cardView;
    this.cardView1 = cardView1;
    this.tvBabycookStepDescription = tvBabycookStepDescription;
    this.tvBabycookStepTitle = tvBabycookStepTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderRecipeBabycookStepsListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderRecipeBabycookStepsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching by hand afterwards keeps the inflated CardView as the value passed to bind; parent
    // only shapes layout params.
    View root = inflater.inflate(R.layout.holder_recipe_babycook_steps_list_item, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderRecipeBabycookStepsListItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // With id left at the failed lookup, a break here reports the first absent view in check
    // order, for example cardView before cardView1.
    missingId: {
      id = R.id.appCompatImageView;
      AppCompatImageView appCompatImageView = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView == null) {
        break missingId;
      }

      // Taken from the root without a lookup; it is the same object as rootView, and a root that
      // is not a CardView throws ClassCastException here.
      CardView babycookStepRoot = (CardView) rootView;

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // cardView1 has its own id, separate from cardView; both are required.
      id = R.id.cardView1;
      CardView cardView1 = ViewBindings.findChildViewById(rootView, id);
      if (cardView1 == null) {
        break missingId;
      }

      id = R.id.tv_babycook_step_description;
      // Only descendants are searched; an id carried by the root itself returns null here.
      AppCompatTextView tvBabycookStepDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvBabycookStepDescription == null) {
        break missingId;
      }

      id = R.id.tv_babycook_step_title;
      AppCompatTextView tvBabycookStepTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBabycookStepTitle == null) {
        break missingId;
      }

      // rootView and babycookStepRoot receive the same CardView.
      return new HolderRecipeBabycookStepsListItemBinding((CardView) rootView, appCompatImageView,
          babycookStepRoot, cardView, cardView1, tvBabycookStepDescription, tvBabycookStepTitle);
    }
    // getResourceName throws Resources.NotFoundException instead if id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
