/*
 * Gives typed access to the views of the fragment_equipment layout: four buttons, a top
 * ConstraintLayout, a RecyclerView, warranty labels and a plain View, all under a NestedScrollView
 * root. The inflate overloads inflate that layout and hand the tree to bind. bind looks up the ten
 * children in a fixed order and throws a NullPointerException naming the first id it cannot find.
 * Only a complete set reaches the private constructor, so every public field is non-null and
 * belongs to that one tree.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.beaba.R;

public final class FragmentEquipmentBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatButton btDeclare;

  @NonNull
  public final AppCompatButton btRegister;

  @NonNull
  public final AppCompatButton btTransfer;

  @NonNull
  public final AppCompatButton buAddEquipment;

  @NonNull
  public final ConstraintLayout clTop;

  /**
   * Only exposed here; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvEquipment;

  @NonNull
  public final AppCompatTextView tvLabelEquipmentWarranty;

  /**
   * Typed as AppCompatImageView, so the widget at tv_label_equipment_warranty_count must be an
   * image view or bind throws ClassCastException when assigning it.
   */
  @NonNull
  public final AppCompatImageView tvLabelEquipmentWarrantyCount;

  @NonNull
  public final AppCompatTextView tvLabelEquipmentWarrantyDescription;

  @NonNull
  public final View view;

  /**
   * Private, so instances come only from bind, which passes non-null views from a single tree.
   */
  private FragmentEquipmentBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatButton btDeclare, @NonNull AppCompatButton btRegister,
      @NonNull AppCompatButton btTransfer, @NonNull AppCompatButton buAddEquipment,
      @NonNull ConstraintLayout clTop, @NonNull RecyclerView rvEquipment,
      @NonNull AppCompatTextView tvLabelEquipmentWarranty,
      @NonNull AppCompatImageView tvLabelEquipmentWarrantyCount,
      @NonNull AppCompatTextView tvLabelEquipmentWarrantyDescription, @NonNull View view) {
    this.rootView = rootView;
    this.btDeclare = btDeclare;
    this.btRegister = btRegister;
    this.btTransfer = btTransfer;
    this.buAddEquipment = buAddEquipment;
    this.clTop = clTop;
    this.rvEquipment = rvEquipment;
    this.tvLabelEquipmentWarranty = tvLabelEquipmentWarranty;
    this.tvLabelEquipmentWarrantyCount = tvLabelEquipmentWarrantyCount;
    this.tvLabelEquipmentWarrantyDescription = tvLabelEquipmentWarrantyDescription;
    this.view = view;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEquipmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEquipmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so inflate returns the layout root itself; the parent only
    // supplies layout params, and attaching happens below.
    View root = inflater.inflate(R.layout.fragment_equipment, parent, false);
    // When true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEquipmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // The first missing id wins: with bt_declare present but bt_register absent, id is left at
      // bt_register when the block is exited, and that name ends up in the message.
      id = R.id.bt_declare;
      AppCompatButton btDeclare = ViewBindings.findChildViewById(rootView, id);
      if (btDeclare == null) {
        break missingId;
      }

      id = R.id.bt_register;
      AppCompatButton btRegister = ViewBindings.findChildViewById(rootView, id);
      if (btRegister == null) {
        break missingId;
      }

      id = R.id.bt_transfer;
      AppCompatButton btTransfer = ViewBindings.findChildViewById(rootView, id);
      if (btTransfer == null) {
        break missingId;
      }

      id = R.id.bu_add_equipment;
      AppCompatButton buAddEquipment = ViewBindings.findChildViewById(rootView, id);
      if (buAddEquipment == null) {
        break missingId;
      }

      id = R.id.cl_top;
      ConstraintLayout clTop = ViewBindings.findChildViewById(rootView, id);
      if (clTop == null) {
        break missingId;
      }

      id = R.id.rv_equipment;
      RecyclerView rvEquipment = ViewBindings.findChildViewById(rootView, id);
      if (rvEquipment == null) {
        break missingId;
      }

      id = R.id.tv_label_equipment_warranty;
      AppCompatTextView tvLabelEquipmentWarranty = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelEquipmentWarranty == null) {
        break missingId;
      }

      id = R.id.tv_label_equipment_warranty_count;
      AppCompatImageView tvLabelEquipmentWarrantyCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelEquipmentWarrantyCount == null) {
        break missingId;
      }

      id = R.id.tv_label_equipment_warranty_description;
      AppCompatTextView tvLabelEquipmentWarrantyDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelEquipmentWarrantyDescription == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only with all ten references non-null.
      return new FragmentEquipmentBinding((NestedScrollView) rootView, btDeclare, btRegister,
          btTransfer, buAddEquipment, clTop, rvEquipment, tvLabelEquipmentWarranty,
          tvLabelEquipmentWarrantyCount, tvLabelEquipmentWarrantyDescription, view);
    }
    // id still holds the last lookup tried, which is the one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
