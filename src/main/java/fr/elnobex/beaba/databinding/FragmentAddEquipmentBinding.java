/*
 * Binds the add-equipment layout, rooted in a ScrollView and holding a preview area, barcode and
 * serial-number fields with their labels, a purchase-date field, an image view, two extended FABs
 * and a join-purchase button. inflate builds the tree from fragment_add_equipment and hands the
 * root to bind; bind can also be called directly on a tree inflated elsewhere. bind resolves the
 * thirteen children one id at a time and throws at the first one missing, so construction happens
 * only when every field can be filled. No field here aliases the root.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import fr.elnobex.beaba.R;
import fr.elnobex.beaba.ui.component.custom.BeabaDateEditText;
import fr.elnobex.beaba.ui.component.custom.PrefixEditText;

public final class FragmentAddEquipmentBinding implements ViewBinding {
  /**
   * The ScrollView root returned by getRoot; it is not among the thirteen looked-up children.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ExtendedFloatingActionButton addEquipmentEditButton;

  /**
   * A child ConstraintLayout found by id, not the binding's root.
   */
  @NonNull
  public final ConstraintLayout addEquipmentPreviewRootView;

  @NonNull
  public final AppCompatEditText barcodeEditText;

  @NonNull
  public final AppCompatTextView barcodeLabelTextView;

  @NonNull
  public final AppCompatButton buJoinPurchase;

  /**
   * Project-specific date field; bind only checks that a view with this id exists and has this
   * type.
   */
  @NonNull
  public final BeabaDateEditText dateOfPurchaseEditText;

  @NonNull
  public final AppCompatTextView dateOfPurchaseLabelTextView;

  @NonNull
  public final AppCompatTextView forBabyCookInformationTextView;

  @NonNull
  public final AppCompatImageView resultImageView;

  @NonNull
  public final ExtendedFloatingActionButton scannerExtendedFloatingActionButton;

  /**
   * The lookup's generic return is cast to PrefixEditText, so a view of an unrelated type under
   * this id would throw ClassCastException.
   */
  @NonNull
  public final PrefixEditText serialNumberEditText;

  @NonNull
  public final AppCompatImageButton serialNumberImageView;

  @NonNull
  public final AppCompatTextView serialNumberLabelTextView;

  /**
   * Private so that instances come only from bind, which has checked every argument.
   */
  private FragmentAddEquipmentBinding(@NonNull ScrollView rootView,
      @NonNull ExtendedFloatingActionButton addEquipmentEditButton,
      @NonNull ConstraintLayout addEquipmentPreviewRootView,
      @NonNull AppCompatEditText barcodeEditText,
      @NonNull AppCompatTextView barcodeLabelTextView, @NonNull AppCompatButton buJoinPurchase,
      @NonNull BeabaDateEditText dateOfPurchaseEditText,
      @NonNull AppCompatTextView dateOfPurchaseLabelTextView,
      @NonNull AppCompatTextView forBabyCookInformationTextView,
      @NonNull AppCompatImageView resultImageView,
      @NonNull ExtendedFloatingActionButton scannerExtendedFloatingActionButton,
      @NonNull PrefixEditText serialNumberEditText,
      @NonNull AppCompatImageButton serialNumberImageView,
      @NonNull AppCompatTextView serialNumberLabelTextView) {
    this.rootView = rootView;
    this.addEquipmentEditButton = addEquipmentEditButton;
    this.addEquipmentPreviewRootView = addEquipmentPreviewRootView;
    this.barcodeEditText = barcodeEditText;
    this.barcodeLabelTextView = barcodeLabelTextView;
    this.buJoinPurchase = buJoinPurchase;
    this.dateOfPurchaseEditText = dateOfPurchaseEditText;
    this.dateOfPurchaseLabelTextView = dateOfPurchaseLabelTextView;
    this.forBabyCookInformationTextView = forBabyCookInformationTextView;
    this.resultImageView = resultImageView;
    this.scannerExtendedFloatingActionButton = scannerExtendedFloatingActionButton;
    this.serialNumberEditText = serialNumberEditText;
    this.serialNumberImageView = serialNumberImageView;
    this.serialNumberLabelTextView = serialNumberLabelTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddEquipmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddEquipmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root itself; parent, if any, only shapes
    // its layout params.
    View root = inflater.inflate(R.layout.fragment_add_equipment, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when the flag is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddEquipmentBinding bind(@NonNull View rootView) {
    // Leaving the labelled block reports the id of the first missing view.
    int id;
    missingId: {
      // Each check sets id before its lookup so the break leaves the failing id behind; e.g. if
      // every view up to bu_join_purchase is found but date_of_purchase_edit_text is not, id holds
      // R.id.date_of_purchase_edit_text when the block is left.
      id = R.id.add_equipment_edit_button;
      // findChildViewById returns the child cast to the declared type, or null when no child
      // carries this id.
      ExtendedFloatingActionButton addEquipmentEditButton = ViewBindings.findChildViewById(rootView, id);
      if (addEquipmentEditButton == null) {
        break missingId;
      }

      id = R.id.add_equipment_preview_rootView;
      ConstraintLayout addEquipmentPreviewRootView = ViewBindings.findChildViewById(rootView, id);
      if (addEquipmentPreviewRootView == null) {
        break missingId;
      }

      id = R.id.barcode_edit_text;
      AppCompatEditText barcodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (barcodeEditText == null) {
        break missingId;
      }

      id = R.id.barcode_label_text_view;
      AppCompatTextView barcodeLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (barcodeLabelTextView == null) {
        break missingId;
      }

      id = R.id.bu_join_purchase;
      AppCompatButton buJoinPurchase = ViewBindings.findChildViewById(rootView, id);
      if (buJoinPurchase == null) {
        break missingId;
      }

      id = R.id.date_of_purchase_edit_text;
      BeabaDateEditText dateOfPurchaseEditText = ViewBindings.findChildViewById(rootView, id);
      if (dateOfPurchaseEditText == null) {
        break missingId;
      }

      id = R.id.date_of_purchase_label_text_view;
      AppCompatTextView dateOfPurchaseLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateOfPurchaseLabelTextView == null) {
        break missingId;
      }

      id = R.id.for_baby_cook_information_text_view;
      AppCompatTextView forBabyCookInformationTextView = ViewBindings.findChildViewById(rootView, id);
      if (forBabyCookInformationTextView == null) {
        break missingId;
      }

      id = R.id.result_image_view;
      AppCompatImageView resultImageView = ViewBindings.findChildViewById(rootView, id);
      if (resultImageView == null) {
        break missingId;
      }

      id = R.id.scanner_extended_floating_action_button;
      ExtendedFloatingActionButton scannerExtendedFloatingActionButton = ViewBindings.findChildViewById(rootView, id);
      if (scannerExtendedFloatingActionButton == null) {
        break missingId;
      }

      id = R.id.serial_number_edit_text;
      PrefixEditText serialNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (serialNumberEditText == null) {
        break missingId;
      }

      id = R.id.serial_number_image_view;
      AppCompatImageButton serialNumberImageView = ViewBindings.findChildViewById(rootView, id);
      if (serialNumberImageView == null) {
        break missingId;
      }

      id = R.id.serial_number_label_text_view;
      AppCompatTextView serialNumberLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (serialNumberLabelTextView == null) {
        break missingId;
      }

      // The root is cast to ScrollView only here, after all lookups, so a wrong root type surfaces
      // only when every child exists.
      return new FragmentAddEquipmentBinding((ScrollView) rootView, addEquipmentEditButton,
          addEquipmentPreviewRootView, barcodeEditText, barcodeLabelTextView, buJoinPurchase,
          dateOfPurchaseEditText, dateOfPurchaseLabelTextView, forBabyCookInformationTextView,
          resultImageView, scannerExtendedFloatingActionButton, serialNumberEditText,
          serialNumberImageView, serialNumberLabelTextView);
    }
    // Converts the failing id into its package:type/name resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
