/*
 * Binds the fragment_equipment_info layout to typed fields: a button, three text views and a plain
 * View under a ConstraintLayout root. inflate builds the tree and defers to bind. bind finds the
 * five children in order and throws a NullPointerException naming the first absent id, before any
 * instance exists.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.beaba.R;

public final class FragmentEquipmentInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton buJoinPurchase;

  @NonNull
  public final AppCompatTextView tvEquipmentBookedDate;

  @NonNull
  public final AppCompatTextView tvEquipmentSerialNumber;

  @NonNull
  public final AppCompatTextView tvEquipmentTitle;

  /**
   * A plain View, so any widget class at R.id.view satisfies the lookup.
   */
  @NonNull
  public final View view;

  private FragmentEquipmentInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton buJoinPurchase, @NonNull AppCompatTextView tvEquipmentBookedDate,
      @NonNull AppCompatTextView tvEquipmentSerialNumber,
      @NonNull AppCompatTextView tvEquipmentTitle, @NonNull View view) {
    this.rootView = rootView;
    this.buJoinPurchase = buJoinPurchase;
    this.tvEquipmentBookedDate = tvEquipmentBookedDate;
    this.tvEquipmentSerialNumber = tvEquipmentSerialNumber;
    this.tvEquipmentTitle = tvEquipmentTitle;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEquipmentInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEquipmentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the returned view is this layout's root, not the parent; a
    // given parent only shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_equipment_info, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEquipmentInfoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // Checks stop at the first miss: if bu_join_purchase is absent, the other four ids are never
      // looked up.
      id = R.id.bu_join_purchase;
      AppCompatButton buJoinPurchase = ViewBindings.findChildViewById(rootView, id);
      if (buJoinPurchase == null) {
        break missingId;
      }

      id = R.id.tv_equipment_booked_date;
      AppCompatTextView tvEquipmentBookedDate = ViewBindings.findChildViewById(rootView, id);
      if (tvEquipmentBookedDate == null) {
        break missingId;
      }

      id = R.id.tv_equipment_serial_number;
      AppCompatTextView tvEquipmentSerialNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvEquipmentSerialNumber == null) {
        break missingId;
      }

      id = R.id.tv_equipment_title;
      AppCompatTextView tvEquipmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEquipmentTitle == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new FragmentEquipmentInfoBinding((ConstraintLayout) rootView, buJoinPurchase,
          tvEquipmentBookedDate, tvEquipmentSerialNumber, tvEquipmentTitle, view);
    }
    // The message is built from the failed lookup's id, so a missing tv_equipment_title yields its
    // full resource name after the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
