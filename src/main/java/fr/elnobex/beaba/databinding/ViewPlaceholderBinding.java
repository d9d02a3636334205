/*
 * Binds the placeholder layout: an extended action button, two image views, title and description
 * text views, and a progress bar, all inside a ConstraintLayout. Both inflate overloads end in
 * bind. bind resolves the six children one after another in the same order as the fields. Each
 * lookup sets id before it runs, so a null result exits the block with id naming that view. Every
 * field is therefore non-null in any instance, and the root is cast only after all six are found.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.beaba.R;
import fr.elnobex.beaba.ui.component.custom.BeabaExtendedFab;

public final class ViewPlaceholderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as the project's BeabaExtendedFab, so the view under this id must be that class or a
   * subclass. A view of another type fails with ClassCastException when bind assigns it.
   */
  @NonNull
  public final BeabaExtendedFab placeHolderAddChildFab;

  @NonNull
  public final AppCompatImageView placeHolderChildImageView;

  @NonNull
  public final AppCompatTextView placeHolderDescriptionTextView;

  @NonNull
  public final AppCompatImageView placeHolderPlusImageView;

  /**
   * Any ProgressBar subclass under this id is accepted.
   */
  @NonNull
  public final ProgressBar placeHolderProgressBar;

  @NonNull
  public final AppCompatTextView placeHolderTitleTextView;

  private ViewPlaceholderBinding(@NonNull ConstraintLayout rootView,
      @NonNull BeabaExtendedFab placeHolderAddChildFab,
      @NonNull AppCompatImageView placeHolderChildImageView,
      @NonNull AppCompatTextView placeHolderDescriptionTextView,
      @NonNull AppCompatImageView placeHolderPlusImageView,
      @NonNull ProgressBar placeHolderProgressBar,
      @NonNull AppCompatTextView placeHolderTitleTextView) {
    this.rootView = rootView;
    this.placeHolderAddChildFab = placeHolderAddChildFab;
    this.placeHolderChildImageView = placeHolderChildImageView;
    this.placeHolderDescriptionTextView = placeHolderDescriptionTextView;
    this.placeHolderPlusImageView = placeHolderPlusImageView;
    this.placeHolderProgressBar = placeHolderProgressBar;
    this.placeHolderTitleTextView = placeHolderTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless form: the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params during inflation. Attaching is a separate step, taken
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.view_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPlaceholderBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block gives all six lookups one shared exit. Reaching its end without returning
    // means a child was missing.
    missingId: {
      id = R.id.place_holder_add_child_fab;
      // findChildViewById searches descendants of rootView only, so an id placed on the root
      // itself would not be found.
      BeabaExtendedFab placeHolderAddChildFab = ViewBindings.findChildViewById(rootView, id);
      if (placeHolderAddChildFab == null) {
        break missingId;
      }

      id = R.id.place_holder_child_image_view;
      AppCompatImageView placeHolderChildImageView = ViewBindings.findChildViewById(rootView, id);
      if (placeHolderChildImageView == null) {
        break missingId;
      }

      id = R.id.place_holder_description_text_view;
      AppCompatTextView placeHolderDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (placeHolderDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.place_holder_plus_image_view;
      AppCompatImageView placeHolderPlusImageView = ViewBindings.findChildViewById(rootView, id);
      if (placeHolderPlusImageView == null) {
        break missingId;
      }

      id = R.id.place_holder_progress_bar;
      // The fifth of the six lookups. A missing progress bar is reported only when the four views
      // before it were found.
      ProgressBar placeHolderProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (placeHolderProgressBar == null) {
        break missingId;
      }

      id = R.id.place_holder_title_text_view;
      AppCompatTextView placeHolderTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (placeHolderTitleTextView == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order, which matches the field order, so
      // no two same-typed views get swapped.
      return new ViewPlaceholderBinding((ConstraintLayout) rootView, placeHolderAddChildFab,
          placeHolderChildImageView, placeHolderDescriptionTextView, placeHolderPlusImageView,
          placeHolderProgressBar, placeHolderTitleTextView);
    }
    // id still holds the id whose lookup returned null, and its resource name becomes the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
