/*
 * Binds the cooking-time dialog layout, a CardView root holding a text field plus cancel and OK
 * buttons. The inflate overloads create the tree and call bind, which fetches the three children
 * by id and throws naming the first missing one. The root is cast to CardView only when the object
 * is built.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.elnobex.beaba.R;

public final class FragmentCookTimeDialogBinding implements ViewBinding {
  /**
   * CardView root returned by getRoot; it is not looked up by id.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatEditText etCookingTime;

  @NonNull
  public final MaterialButton mbCancelButton;

  @NonNull
  public final MaterialButton mbOkButton;

  private FragmentCookTimeDialogBinding(@NonNull CardView rootView,
      @NonNull AppCompatEditText etCookingTime, @NonNull MaterialButton mbCancelButton,
      @NonNull MaterialButton mbOkButton) {
    this.rootView = rootView;
    this.etCookingTime = etCookingTime;
    this.mbCancelButton = mbCancelButton;
    this.mbOkButton = mbOkButton;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCookTimeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCookTimeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_cook_time_dialog, parent, false);
    // A true flag requires a non-null parent, which receives the new root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCookTimeDialogBinding bind(@NonNull View rootView) {
    // Leaving the labelled block reports the id of the first missing view.
    int id;
    missingId: {
      // The text field is checked before the buttons, so if every child is absent the message
      // names et_cooking_time.
      id = R.id.et_cooking_time;
      AppCompatEditText etCookingTime = ViewBindings.findChildViewById(rootView, id);
      if (etCookingTime == null) {
        break missingId;
      }

      id = R.id.mb_cancel_button;
      MaterialButton mbCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (mbCancelButton == null) {
        break missingId;
      }

      id = R.id.mb_ok_button;
      MaterialButton mbOkButton = ViewBindings.findChildViewById(rootView, id);
      if (mbOkButton == null) {
        break missingId;
      }

      return new FragmentCookTimeDialogBinding((CardView) rootView, etCookingTime, mbCancelButton,
          mbOkButton);
    }
    // getResourceName turns the failing id into package:type/name text for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
