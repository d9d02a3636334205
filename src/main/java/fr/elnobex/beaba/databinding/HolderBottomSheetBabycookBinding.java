/*
 * Binds the layout holder_bottom_sheet_babycook, whose ConstraintLayout root holds an
 * AppCompatImageView, a CircularProgressIndicator and two AppCompatTextViews. The root is exposed
 * a second time as constrainLayoutBabycook. bind checks the four children in order and throws
 * NullPointerException naming the first absent id. Both inflate paths end in bind.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import fr.elnobex.beaba.R;

public final class HolderBottomSheetBabycookBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, taken from a cast of the root in bind.
   */
  @NonNull
  public final ConstraintLayout constrainLayoutBabycook;

  @NonNull
  public final AppCompatImageView imageViewBabycook;

  /**
   * Typed as the Material CircularProgressIndicator, so its own methods can be called on this
   * field without a cast.
   */
  @NonNull
  public final CircularProgressIndicator progressIndicatorBabycook;

  @NonNull
  public final AppCompatTextView tvBabycook;

  @NonNull
  public final AppCompatTextView tvBabycookInfo;

  private HolderBottomSheetBabycookBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constrainLayoutBabycook,
      @NonNull AppCompatImageView imageViewBabycook,
      @NonNull CircularProgressIndicator progressIndicatorBabycook,
      @NonNull AppCompatTextView tvBabycook, @NonNull AppCompatTextView tvBabycookInfo) {
    this.rootView = rootView;
    this.constrainLayoutBabycook = constrainLayoutBabycook;
    this.imageViewBabycook = imageViewBabycook;
    this.progressIndicatorBabycook = progressIndicatorBabycook;
    this.tvBabycook = tvBabycook;
    this.tvBabycookInfo = tvBabycookInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderBottomSheetBabycookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderBottomSheetBabycookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. The addView call below attaches only when asked to, and it needs
    // a non-null parent then.
    View root = inflater.inflate(R.layout.holder_bottom_sheet_babycook, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderBottomSheetBabycookBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // This cast comes before any id is assigned and cannot break out of the block, so a wrong
      // root type throws ClassCastException rather than the missing-view error.
      ConstraintLayout constrainLayoutBabycook = (ConstraintLayout) rootView;

      // The root is not looked up by id because the child search covers only descendants, so the
      // four real lookups start here.
      id = R.id.image_view_babycook;
      AppCompatImageView imageViewBabycook = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBabycook == null) {
        break missingId;
      }

      id = R.id.progress_indicator_babycook;
      CircularProgressIndicator progressIndicatorBabycook = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicatorBabycook == null) {
        break missingId;
      }

      id = R.id.tv_babycook;
      AppCompatTextView tvBabycook = ViewBindings.findChildViewById(rootView, id);
      if (tvBabycook == null) {
        break missingId;
      }

      id = R.id.tv_babycook_info;
      AppCompatTextView tvBabycookInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvBabycookInfo == null) {
        break missingId;
      }

      // rootView is cast again here, so both of the first two arguments are the same
      // ConstraintLayout.
      return new HolderBottomSheetBabycookBinding((ConstraintLayout) rootView,
          constrainLayoutBabycook, imageViewBabycook, progressIndicatorBabycook, tvBabycook,
          tvBabycookInfo);
    }
    // id holds the last value set before the break. For example, it is progress_indicator_babycook
    // if the image was found but the indicator was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
