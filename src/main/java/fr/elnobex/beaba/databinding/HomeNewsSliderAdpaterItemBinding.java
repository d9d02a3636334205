/*
 * Binds the news slider item layout, whose root is a single ConstraintLayout with no child
 * lookups, so the one public field ivHomeNewsSliderItem and getRoot return the same view. inflate
 * builds it from R.layout.home_news_slider_adpater_item and bind casts and wraps it.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fr.elnobex.beaba.R;

public final class HomeNewsSliderAdpaterItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind searches for no child, so this field is the root itself.
   */
  @NonNull
  public final ConstraintLayout ivHomeNewsSliderItem;

  private HomeNewsSliderAdpaterItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ivHomeNewsSliderItem) {
    this.rootView = rootView;
    this.ivHomeNewsSliderItem = ivHomeNewsSliderItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeNewsSliderAdpaterItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout params are applied and the caller must add
    // the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeNewsSliderAdpaterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so bind gets the layout root itself; the parent only shapes its layout
    // params.
    View root = inflater.inflate(R.layout.home_news_slider_adpater_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeNewsSliderAdpaterItemBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so this guard is what keeps a null root from yielding a binding
    // with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout fails here with ClassCastException, the only check on
    // this layout's shape.
    ConstraintLayout ivHomeNewsSliderItem = (ConstraintLayout) rootView;

    return new HomeNewsSliderAdpaterItemBinding((ConstraintLayout) rootView, ivHomeNewsSliderItem);
  }
}
