/*
 * Binds the step screen's layout: a text view, a NestedScrollView and an icon under a
 * ConstraintLayout root. inflate creates the fragment_step_by_step tree and hands it to bind. bind
 * looks up the three ids in order and builds the object only when every one is found; otherwise it
 * throws a NullPointerException naming the first absent id.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.beaba.R;

public final class FragmentStepByStepBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to ConstraintLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView stepContent;

  @NonNull
  public final NestedScrollView stepContentScrollview;

  @NonNull
  public final AppCompatImageView stepIcon;

  /**
   * Private, so the only way to get an instance is through bind or inflate.
   */
  private FragmentStepByStepBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView stepContent, @NonNull NestedScrollView stepContentScrollview,
      @NonNull AppCompatImageView stepIcon) {
    this.rootView = rootView;
    this.stepContent = stepContent;
    this.stepContentScrollview = stepContentScrollview;
    this.stepIcon = stepIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStepByStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStepByStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as the layout's root rather than
    // parent; when attachToParent is true, it is added afterwards, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_step_by_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStepByStepBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in 'id'.
    int id;
    missingId: {
      id = R.id.step_content;
      // A null result means no view under rootView has this id, and the break skips the rest of
      // the block with id still set.
      AppCompatTextView stepContent = ViewBindings.findChildViewById(rootView, id);
      if (stepContent == null) {
        break missingId;
      }

      id = R.id.step_content_scrollview;
      NestedScrollView stepContentScrollview = ViewBindings.findChildViewById(rootView, id);
      if (stepContentScrollview == null) {
        break missingId;
      }

      id = R.id.step_icon;
      AppCompatImageView stepIcon = ViewBindings.findChildViewById(rootView, id);
      if (stepIcon == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs last, so a root of another class throws
      // ClassCastException only after all three children are found.
      return new FragmentStepByStepBinding((ConstraintLayout) rootView, stepContent,
          stepContentScrollview, stepIcon);
    }
    // With step_icon absent, for example, id still holds R.id.step_icon here, and its resource
    // name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
