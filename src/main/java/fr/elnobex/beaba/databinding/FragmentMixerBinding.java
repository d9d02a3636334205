/*
 * Binds the mixer layout, a CardView root holding cancel and ok MaterialButtons and a
 * RecyclerView. Inflation builds the hierarchy, and bind looks up the three children in order,
 * throwing a NullPointerException that names the first absent id.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.elnobex.beaba.R;

public final class FragmentMixerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton mbCancelButton;

  @NonNull
  public final MaterialButton mbOkButton;

  @NonNull
  public final RecyclerView rvTexture;

  private FragmentMixerBinding(@NonNull CardView rootView,
      @NonNull MaterialButton mbCancelButton, @NonNull MaterialButton mbOkButton,
      @NonNull RecyclerView rvTexture) {
    this.rootView = rootView;
    this.mbCancelButton = mbCancelButton;
    this.mbOkButton = mbOkButton;
    this.rvTexture = rvTexture;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMixerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMixerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the root pick up the parent's layout parameters
    // without being added; addView below adds it only on request.
    View root = inflater.inflate(R.layout.fragment_mixer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMixerBinding bind(@NonNull View rootView) {
    int id;
    // A break from this labelled block is the single failure exit, and id still holds the lookup
    // that failed. For instance, a missing rv_texture leaves id at R.id.rv_texture.
    missingId: {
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

      id = R.id.rv_texture;
      RecyclerView rvTexture = ViewBindings.findChildViewById(rootView, id);
      if (rvTexture == null) {
        break missingId;
      }

      // The root is cast to CardView only on success, so a root of another type throws
      // ClassCastException after all three children were found.
      return new FragmentMixerBinding((CardView) rootView, mbCancelButton, mbOkButton, rvTexture);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
