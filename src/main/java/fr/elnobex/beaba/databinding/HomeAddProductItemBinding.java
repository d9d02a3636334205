/*
 * Wraps the home add-product panel in a typed binding. The panel is a ConstraintLayout root
 * holding a nested main content layout, a close image button, a save button, a later button and
 * title and description texts. inflate creates the tree from R.layout.home_add_product_item. bind
 * resolves six children by id in a fixed order, stops at the first one not found and throws with
 * its resource name. The root is stored under both rootView and clHomeAddProductItem.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.elnobex.beaba.R;

public final class HomeAddProductItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind assigns the cast root to both.
   */
  @NonNull
  public final ConstraintLayout clHomeAddProductItem;

  /**
   * A nested ConstraintLayout distinct from the root, found by id rather than cast.
   */
  @NonNull
  public final ConstraintLayout homeAddProductMainContent;

  @NonNull
  public final AppCompatImageButton ibHomeAddProductClose;

  @NonNull
  public final MaterialButton mbHomeSaveProduct;

  @NonNull
  public final AppCompatTextView tvHomeAddProductDescription;

  /**
   * Typed as AppCompatButton: the view under R.id.tv_home_add_product_later must be one, or bind
   * fails with ClassCastException when assigning the lookup result.
   */
  @NonNull
  public final AppCompatButton tvHomeAddProductLater;

  @NonNull
  public final AppCompatTextView tvHomeAddProductTitle;

  /**
   * Receives eight views, all non-null by the time bind calls it; rootView and
   * clHomeAddProductItem arrive as the same object.
   */
  private HomeAddProductItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clHomeAddProductItem,
      @NonNull ConstraintLayout homeAddProductMainContent,
      @NonNull AppCompatImageButton ibHomeAddProductClose,
      @NonNull MaterialButton mbHomeSaveProduct,
      @NonNull AppCompatTextView tvHomeAddProductDescription,
      @NonNull AppCompatButton tvHomeAddProductLater,
      @NonNull AppCompatTextView tvHomeAddProductTitle) {
    this.rootView = rootView;
    this.clHomeAddProductItem = clHomeAddProductItem;
    this.homeAddProductMainContent = homeAddProductMainContent;
    this.ibHomeAddProductClose = ibHomeAddProductClose;
    this.mbHomeSaveProduct = mbHomeSaveProduct;
    this.tvHomeAddProductDescription = tvHomeAddProductDescription;
    this.tvHomeAddProductLater = tvHomeAddProductLater;
    this.tvHomeAddProductTitle = tvHomeAddProductTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeAddProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached panel with no parent, so container layout params are not applied and the
    // caller attaches the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeAddProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so bind receives the panel root. The parent, when given, only supplies
    // layout params, and adding is done next when asked.
    View root = inflater.inflate(R.layout.home_add_product_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeAddProductItemBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id, used in the error below.
    int id;
    // Six lookups share one label. Whichever returns null first ends the block with id naming it,
    // and the children after it are not checked.
    missingId: {
      // Casting before the lookups means a root of another type throws ClassCastException before
      // any missing child could be reported.
      ConstraintLayout clHomeAddProductItem = (ConstraintLayout) rootView;

      id = R.id.home_add_product_main_content;
      // The nested layout is searched for among the root's children; it is not the root itself.
      ConstraintLayout homeAddProductMainContent = ViewBindings.findChildViewById(rootView, id);
      if (homeAddProductMainContent == null) {
        break missingId;
      }

      id = R.id.ib_home_add_product_close;
      AppCompatImageButton ibHomeAddProductClose = ViewBindings.findChildViewById(rootView, id);
      if (ibHomeAddProductClose == null) {
        break missingId;
      }

      id = R.id.mb_home_save_product;
      MaterialButton mbHomeSaveProduct = ViewBindings.findChildViewById(rootView, id);
      if (mbHomeSaveProduct == null) {
        break missingId;
      }

      id = R.id.tv_home_add_product_description;
      AppCompatTextView tvHomeAddProductDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeAddProductDescription == null) {
        break missingId;
      }

      id = R.id.tv_home_add_product_later;
      // Assigning to AppCompatButton casts the found view, so a view of another type under this id
      // throws here.
      AppCompatButton tvHomeAddProductLater = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeAddProductLater == null) {
        break missingId;
      }

      id = R.id.tv_home_add_product_title;
      AppCompatTextView tvHomeAddProductTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeAddProductTitle == null) {
        break missingId;
      }

      // Reached only when all six children were found.
      return new HomeAddProductItemBinding((ConstraintLayout) rootView, clHomeAddProductItem,
          homeAddProductMainContent, ibHomeAddProductClose, mbHomeSaveProduct,
          tvHomeAddProductDescription, tvHomeAddProductLater, tvHomeAddProductTitle);
    }
    // With five children present and only the title missing, id still holds
    // R.id.tv_home_add_product_title when the block ends, so the message ends in
    // id/tv_home_add_product_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
