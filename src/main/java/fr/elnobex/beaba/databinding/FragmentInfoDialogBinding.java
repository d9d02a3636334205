/*
 * Gives typed access to the fragment_info_dialog layout, whose root CardView holds a
 * MaterialButton and two text views. inflate builds the tree and calls bind. bind takes the root
 * itself as cvIngredientInfo, then finds the button and the texts by id, throwing a
 * NullPointerException with the first missing id's name.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.elnobex.beaba.R;

public final class FragmentInfoDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The same object as the private root, since bind fills both from rootView; it is the public
   * handle to the card.
   */
  @NonNull
  public final CardView cvIngredientInfo;

  @NonNull
  public final MaterialButton mbOkButton;

  @NonNull
  public final AppCompatTextView tvInfoDescription;

  @NonNull
  public final AppCompatTextView tvInfoTitle;

  private FragmentInfoDialogBinding(@NonNull CardView rootView,
      @NonNull CardView cvIngredientInfo, @NonNull MaterialButton mbOkButton,
      @NonNull AppCompatTextView tvInfoDescription, @NonNull AppCompatTextView tvInfoTitle) {
    this.rootView = rootView;
    this.cvIngredientInfo = cvIngredientInfo;
    this.mbOkButton = mbOkButton;
    this.tvInfoDescription = tvInfoDescription;
    this.tvInfoTitle = tvInfoTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind receives the CardView root; attachToParent true then
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_info_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInfoDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // The root is not searched for by id, because findChildViewById looks only below rootView.
      // Here the cast comes first, so a root that is not a CardView throws ClassCastException
      // before any lookup.
      CardView cvIngredientInfo = (CardView) rootView;

      // The button, description and title are checked in that order, and the first one found null
      // is the id reported.
      id = R.id.mb_ok_button;
      MaterialButton mbOkButton = ViewBindings.findChildViewById(rootView, id);
      if (mbOkButton == null) {
        break missingId;
      }

      id = R.id.tv_info_description;
      AppCompatTextView tvInfoDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoDescription == null) {
        break missingId;
      }

      id = R.id.tv_info_title;
      AppCompatTextView tvInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoTitle == null) {
        break missingId;
      }

      return new FragmentInfoDialogBinding((CardView) rootView, cvIngredientInfo, mbOkButton,
          tvInfoDescription, tvInfoTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
