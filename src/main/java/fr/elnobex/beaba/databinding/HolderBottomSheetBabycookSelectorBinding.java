/*
 * Binds a bottom-sheet layout whose root is a ScrollView to typed references for its sixteen child
 * views, so callers reach each view through a field instead of repeated id lookups. Either inflate
 * overload builds the view tree and passes it to bind. Bind resolves every child by id in a fixed
 * order and calls the private constructor only when all of them were found. A missing child aborts
 * binding with a NullPointerException naming that id, so a caller never gets a partly filled
 * binding. Instances hold no state beyond these final references.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

import fr.elnobex.beaba.R;

public final class HolderBottomSheetBabycookSelectorBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the return type to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field below is final and set once by the constructor to a view found under the
   * root, so it is never null on a built instance.
   */
  @NonNull
  public final RecyclerView babycookRecyclerView;

  @NonNull
  public final AppCompatImageView babycookSynchronisedCloseButton;

  @NonNull
  public final AppCompatImageView babycookSynchronisedImageView;

  @NonNull
  public final ConstraintLayout babycookSynchronisedLayout;

  @NonNull
  public final MaterialTextView babycookSynchronizedContent;

  @NonNull
  public final MaterialTextView babycookSynchronizedTitle;

  @NonNull
  public final MaterialButton buttonBabycookSelectorSearch;

  @NonNull
  public final ConstraintLayout constrainLayoutPhone;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatImageView imageViewBottomSheetRecipeClose;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  @NonNull
  public final ConstraintLayout scanListLayout;

  @NonNull
  public final ConstraintLayout scanLoadingLayout;

  @NonNull
  public final AppCompatTextView textViewBottomSheetRecipeLoadingTimer;

  @NonNull
  public final AppCompatTextView tvBabycookSelectorApp;

  @NonNull
  public final AppCompatTextView tvBabycookSelectorTitle;

  /**
   * Private, so bind is the only way to get an instance; it stores its arguments without checks
   * because bind has already rejected every null lookup.
   */
  private HolderBottomSheetBabycookSelectorBinding(@NonNull ScrollView rootView,
      @NonNull RecyclerView babycookRecyclerView,
      @NonNull AppCompatImageView babycookSynchronisedCloseButton,
      @NonNull AppCompatImageView babycookSynchronisedImageView,
      @NonNull ConstraintLayout babycookSynchronisedLayout,
      @NonNull MaterialTextView babycookSynchronizedContent,
      @NonNull MaterialTextView babycookSynchronizedTitle,
      @NonNull MaterialButton buttonBabycookSelectorSearch,
      @NonNull ConstraintLayout constrainLayoutPhone, @NonNull AppCompatImageView imageView,
      @NonNull AppCompatImageView imageViewBottomSheetRecipeClose,
      @NonNull CircularProgressIndicator progressIndicator,
      @NonNull ConstraintLayout scanListLayout, @NonNull ConstraintLayout scanLoadingLayout,
      @NonNull AppCompatTextView textViewBottomSheetRecipeLoadingTimer,
      @NonNull AppCompatTextView tvBabycookSelectorApp,
      @NonNull AppCompatTextView tvBabycookSelectorTitle) {
    this.rootView = rootView;
    this.babycookRecyclerView = babycookRecyclerView;
    this.babycookSynchronisedCloseButton = babycookSynchronisedCloseButton;
    this.babycookSynchronisedImageView = babycookSynchronisedImageView;
    this.babycookSynchronisedLayout = babycookSynchronisedLayout;
    this.babycookSynchronizedContent = babycookSynchronizedContent;
    this.babycookSynchronizedTitle = babycookSynchronizedTitle;
    this.buttonBabycookSelectorSearch = buttonBabycookSelectorSearch;
    this.constrainLayoutPhone = constrainLayoutPhone;
    this.imageView = imageView;
    this.imageViewBottomSheetRecipeClose = imageViewBottomSheetRecipeClose;
    this.progressIndicator = progressIndicator;
    this.scanListLayout = scanListLayout;
    this.scanLoadingLayout = scanLoadingLayout;
    this.textViewBottomSheetRecipeLoadingTimer = textViewBottomSheetRecipeLoadingTimer;
    this.tvBabycookSelectorApp = tvBabycookSelectorApp;
    this.tvBabycookSelectorTitle = tvBabycookSelectorTitle;
  }

  /**
   * Returns the same view that bind received, so adding it to a hierarchy brings every bound child
   * along with it.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no container to build layout params from, and the returned
   * root is attached nowhere, so the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static HolderBottomSheetBabycookSelectorBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it; when
   * false, parent may be null.
   */
  @NonNull
  public static HolderBottomSheetBabycookSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding afterwards makes inflate return the layout's own root;
    // attaching during inflate would return the parent instead.
    View root = inflater.inflate(R.layout.holder_bottom_sheet_babycook_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Bind runs after any addView, so the view is already in the parent by the time the lookups
    // run.
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds all sixteen ids. The root itself must be a ScrollView, but
   * that cast runs only after every lookup has passed.
   */
  @NonNull
  public static HolderBottomSheetBabycookSelectorBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view, whose id is then reported.
    int id;
    // The labeled block lets each failed lookup jump straight past the constructor call. The
    // success path returns from inside, so the lines after the block run only when a view is
    // missing.
    missingId: {
      // Lookups run in this fixed order, so when several views are absent only the first is named;
      // for example, if both the recycler view and the search button are missing, the recycler
      // view id is reported.
      id = R.id.babycook_recycler_view;
      // findChildViewById searches the descendants of rootView and returns null when no view has
      // the id. A view of another type under the id fails the assignment with ClassCastException
      // rather than giving null.
      RecyclerView babycookRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (babycookRecyclerView == null) {
        break missingId;
      }

      id = R.id.babycook_synchronised_close_button;
      AppCompatImageView babycookSynchronisedCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (babycookSynchronisedCloseButton == null) {
        break missingId;
      }

      id = R.id.babycook_synchronised_image_view;
      AppCompatImageView babycookSynchronisedImageView = ViewBindings.findChildViewById(rootView, id);
      if (babycookSynchronisedImageView == null) {
        break missingId;
      }

      id = R.id.babycook_synchronised_layout;
      ConstraintLayout babycookSynchronisedLayout = ViewBindings.findChildViewById(rootView, id);
      if (babycookSynchronisedLayout == null) {
        break missingId;
      }

      id = R.id.babycook_synchronized_content;
      MaterialTextView babycookSynchronizedContent = ViewBindings.findChildViewById(rootView, id);
      if (babycookSynchronizedContent == null) {
        break missingId;
      }

      id = R.id.babycook_synchronized_title;
      MaterialTextView babycookSynchronizedTitle = ViewBindings.findChildViewById(rootView, id);
      if (babycookSynchronizedTitle == null) {
        break missingId;
      }

      id = R.id.button_babycook_selector_search;
      MaterialButton buttonBabycookSelectorSearch = ViewBindings.findChildViewById(rootView, id);
      if (buttonBabycookSelectorSearch == null) {
        break missingId;
      }

      id = R.id.constrainLayout_phone;
      ConstraintLayout constrainLayoutPhone = ViewBindings.findChildViewById(rootView, id);
      if (constrainLayoutPhone == null) {
        break missingId;
      }

      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.image_view_bottom_sheet_recipe_close;
      AppCompatImageView imageViewBottomSheetRecipeClose = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBottomSheetRecipeClose == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.scan_list_layout;
      ConstraintLayout scanListLayout = ViewBindings.findChildViewById(rootView, id);
      if (scanListLayout == null) {
        break missingId;
      }

      id = R.id.scan_loading_layout;
      ConstraintLayout scanLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (scanLoadingLayout == null) {
        break missingId;
      }

      id = R.id.text_view_bottom_sheet_recipe_loading_timer;
      AppCompatTextView textViewBottomSheetRecipeLoadingTimer = ViewBindings.findChildViewById(rootView, id);
      if (textViewBottomSheetRecipeLoadingTimer == null) {
        break missingId;
      }

      id = R.id.tv_babycook_selector_app;
      AppCompatTextView tvBabycookSelectorApp = ViewBindings.findChildViewById(rootView, id);
      if (tvBabycookSelectorApp == null) {
        break missingId;
      }

      id = R.id.tv_babycook_selector_title;
      AppCompatTextView tvBabycookSelectorTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBabycookSelectorTitle == null) {
        break missingId;
      }

      // Every argument is non-null here; the ScrollView cast throws ClassCastException if the
      // layout root has another type.
      return new HolderBottomSheetBabycookSelectorBinding((ScrollView) rootView, babycookRecyclerView,
          babycookSynchronisedCloseButton, babycookSynchronisedImageView, babycookSynchronisedLayout,
          babycookSynchronizedContent, babycookSynchronizedTitle, buttonBabycookSelectorSearch,
          constrainLayoutPhone, imageView, imageViewBottomSheetRecipeClose, progressIndicator,
          scanListLayout, scanLoadingLayout, textViewBottomSheetRecipeLoadingTimer,
          tvBabycookSelectorApp, tvBabycookSelectorTitle);
    }
    // Reached only through a break, with id still holding the failed lookup; getResourceName turns
    // it into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces at bind time as an unchecked exception instead of as a null field
    // discovered later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
