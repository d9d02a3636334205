/*
 * Binds an FAQ list-item layout rooted at a ConstraintLayout to an open/close image button and two
 * text views for a title and a description. It also has a ConstraintLayout field that bind fills
 * with the root itself. The inflate overloads pass the tree to bind, which finds the three
 * children by id in order. Bind throws a NullPointerException naming the first missing id and
 * otherwise returns a fully set binding.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.beaba.R;

public final class HolderFaqListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton ivOpenClose;

  @NonNull
  public final AppCompatTextView tvFaqDescription;

  @NonNull
  public final AppCompatTextView tvFaqTitle;

  /**
   * Holds the root, not a child, so it refers to the same object as getRoot.
   */
  @NonNull
  public final ConstraintLayout tvHolderStepsTypeName;

  private HolderFaqListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton ivOpenClose, @NonNull AppCompatTextView tvFaqDescription,
      @NonNull AppCompatTextView tvFaqTitle, @NonNull ConstraintLayout tvHolderStepsTypeName) {
    this.rootView = rootView;
    this.ivOpenClose = ivOpenClose;
    this.tvFaqDescription = tvFaqDescription;
    this.tvFaqTitle = tvFaqTitle;
    this.tvHolderStepsTypeName = tvHolderStepsTypeName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderFaqListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because addView is called on it after an
   * unattached inflate.
   */
  @NonNull
  public static HolderFaqListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.holder_faq_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderFaqListItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view, whose id is then reported.
    int id;
    missingId: {
      // The first lookup, so it wins the report when more than one view is missing.
      id = R.id.iv_open_close;
      AppCompatImageButton ivOpenClose = ViewBindings.findChildViewById(rootView, id);
      if (ivOpenClose == null) {
        break missingId;
      }

      id = R.id.tv_faq_description;
      AppCompatTextView tvFaqDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvFaqDescription == null) {
        break missingId;
      }

      id = R.id.tv_faq_title;
      AppCompatTextView tvFaqTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFaqTitle == null) {
        break missingId;
      }

      // This cast runs after all three lookups, so a missing child is reported before a wrong root
      // type would raise ClassCastException.
      ConstraintLayout tvHolderStepsTypeName = (ConstraintLayout) rootView;

      return new HolderFaqListItemBinding((ConstraintLayout) rootView, ivOpenClose,
          tvFaqDescription, tvFaqTitle, tvHolderStepsTypeName);
    }
    // Only the break path reaches this line; id is the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
