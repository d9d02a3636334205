/*
 * Binds an equipment list-item layout rooted at a ConstraintLayout to an image view, an image
 * button and three text views for a title, a booked date and an expire date. It also has one
 * ConstraintLayout field that is not a child at all but the root itself. The inflate overloads
 * hand the tree to bind, which looks up the five children by id in order. Bind throws a
 * NullPointerException naming the first missing id and otherwise returns a fully set binding.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.beaba.R;

public final class HolderEquipmentListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivItemEquipment;

  @NonNull
  public final AppCompatImageButton ivItemMore;

  /**
   * Not a child view: bind fills this field with the root, so it and getRoot return the same
   * object, and changes through either one affect the whole item.
   */
  @NonNull
  public final ConstraintLayout tvHolderStepsTypeName;

  @NonNull
  public final AppCompatTextView tvItemEquipmentBookedDate;

  @NonNull
  public final AppCompatTextView tvItemEquipmentExpireDate;

  @NonNull
  public final AppCompatTextView tvItemEquipmentTitle;

  /**
   * Receives the root twice, as rootView and as tvHolderStepsTypeName; bind is the only caller.
   */
  private HolderEquipmentListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivItemEquipment, @NonNull AppCompatImageButton ivItemMore,
      @NonNull ConstraintLayout tvHolderStepsTypeName,
      @NonNull AppCompatTextView tvItemEquipmentBookedDate,
      @NonNull AppCompatTextView tvItemEquipmentExpireDate,
      @NonNull AppCompatTextView tvItemEquipmentTitle) {
    this.rootView = rootView;
    this.ivItemEquipment = ivItemEquipment;
    this.ivItemMore = ivItemMore;
    this.tvHolderStepsTypeName = tvHolderStepsTypeName;
    this.tvItemEquipmentBookedDate = tvItemEquipmentBookedDate;
    this.tvItemEquipmentExpireDate = tvItemEquipmentExpireDate;
    this.tvItemEquipmentTitle = tvItemEquipmentTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderEquipmentListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is then called on it.
   */
  @NonNull
  public static HolderEquipmentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.holder_equipment_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderEquipmentListItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view, whose id is then reported.
    int id;
    missingId: {
      // Lookup order decides which id is named when several are missing; this one comes first.
      id = R.id.iv_item_equipment;
      AppCompatImageView ivItemEquipment = ViewBindings.findChildViewById(rootView, id);
      if (ivItemEquipment == null) {
        break missingId;
      }

      id = R.id.iv_item_more;
      AppCompatImageButton ivItemMore = ViewBindings.findChildViewById(rootView, id);
      if (ivItemMore == null) {
        break missingId;
      }

      // No lookup here, so this field can never be missing. The root is cast before the later
      // lookups run, so a root that is not a ConstraintLayout throws ClassCastException here even
      // if later children are also absent.
      ConstraintLayout tvHolderStepsTypeName = (ConstraintLayout) rootView;

      id = R.id.tv_item_equipment_booked_date;
      AppCompatTextView tvItemEquipmentBookedDate = ViewBindings.findChildViewById(rootView, id);
      if (tvItemEquipmentBookedDate == null) {
        break missingId;
      }

      id = R.id.tv_item_equipment_expire_date;
      AppCompatTextView tvItemEquipmentExpireDate = ViewBindings.findChildViewById(rootView, id);
      if (tvItemEquipmentExpireDate == null) {
        break missingId;
      }

      // The lookup uses the resource id tv_item__equipment_title; a layout whose view carries a
      // different id fails here.
      id = R.id.tv_item__equipment_title;
      AppCompatTextView tvItemEquipmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemEquipmentTitle == null) {
        break missingId;
      }

      // Same cast as the field above, on the same root object.
      return new HolderEquipmentListItemBinding((ConstraintLayout) rootView, ivItemEquipment,
          ivItemMore, tvHolderStepsTypeName, tvItemEquipmentBookedDate, tvItemEquipmentExpireDate,
          tvItemEquipmentTitle);
    }
    // Reached only through a break, with id naming the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
