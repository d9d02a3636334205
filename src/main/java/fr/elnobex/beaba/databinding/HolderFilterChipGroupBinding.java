/*
 * Wraps one inflated layout that holds a chip group and a title text view, and exposes both as
 * final fields so callers don't repeat view lookups. Either inflate overload builds the view tree
 * and passes it to bind. bind finds each child by id, casts the root to ConstraintLayout and
 * throws if a child is absent, so an instance exists only when every field is non-null.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;

import fr.elnobex.beaba.R;

public final class HolderFilterChipGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChipGroup cgFilter;

  @NonNull
  public final AppCompatTextView tvChipFilterTitle;

  private HolderFilterChipGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChipGroup cgFilter, @NonNull AppCompatTextView tvChipFilterTitle) {
    this.rootView = rootView;
    this.cgFilter = cgFilter;
    this.tvChipFilterTitle = tvChipFilterTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderFilterChipGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderFilterChipGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so the inflater can take layout params from it without
    // attaching the view; the addView below does the attaching, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.holder_filter_chip_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderFilterChipGroupBinding bind(@NonNull View rootView) {
    int id;
    // The id is stored before each search, so a break leaves it naming the first view not found;
    // for example, with cg_filter present but tv_chip_filter_title absent, id ends as the title's
    // id.
    missingId: {
      id = R.id.cg_filter;
      ChipGroup cgFilter = ViewBindings.findChildViewById(rootView, id);
      if (cgFilter == null) {
        break missingId;
      }

      id = R.id.tv_chip_filter_title;
      AppCompatTextView tvChipFilterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChipFilterTitle == null) {
        break missingId;
      }

      return new HolderFilterChipGroupBinding((ConstraintLayout) rootView, cgFilter,
          tvChipFilterTitle);
    }
    // getResourceName turns the integer id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
