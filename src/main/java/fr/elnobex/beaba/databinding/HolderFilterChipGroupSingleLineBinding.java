/*
 * Binds a layout whose root is a ConstraintLayout holding a horizontal scroll view, a chip group
 * and a title text view, and exposes all three as final fields. inflate builds the tree, attaches
 * it to a parent only on request, and defers to bind. bind looks up each child by id in a fixed
 * order and returns only when all are found; otherwise it throws an exception naming the first
 * missing id. The scroll view and the chip group are separate fields, so callers can reach either
 * one directly.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;

import fr.elnobex.beaba.R;

public final class HolderFilterChipGroupSingleLineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChipGroup cgFilterSingleLine;

  @NonNull
  public final HorizontalScrollView hsvChipGroupParent;

  @NonNull
  public final AppCompatTextView tvChipFilterSingleLineTitle;

  private HolderFilterChipGroupSingleLineBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChipGroup cgFilterSingleLine, @NonNull HorizontalScrollView hsvChipGroupParent,
      @NonNull AppCompatTextView tvChipFilterSingleLineTitle) {
    this.rootView = rootView;
    this.cgFilterSingleLine = cgFilterSingleLine;
    this.hsvChipGroupParent = hsvChipGroupParent;
    this.tvChipFilterSingleLineTitle = tvChipFilterSingleLineTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderFilterChipGroupSingleLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderFilterChipGroupSingleLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params; the addView below performs the attach,
    // so a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.holder_filter_chip_group_single_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderFilterChipGroupSingleLineBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order chip group, scroll view, title, and id is reassigned before each
    // one; if only the scroll view is absent, the break leaves id at hsv_chip_group_parent and the
    // title is never searched.
    missingId: {
      id = R.id.cg_filter_single_line;
      ChipGroup cgFilterSingleLine = ViewBindings.findChildViewById(rootView, id);
      if (cgFilterSingleLine == null) {
        break missingId;
      }

      id = R.id.hsv_chip_group_parent;
      HorizontalScrollView hsvChipGroupParent = ViewBindings.findChildViewById(rootView, id);
      if (hsvChipGroupParent == null) {
        break missingId;
      }

      id = R.id.tv_chip_filter_single_line_title;
      AppCompatTextView tvChipFilterSingleLineTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChipFilterSingleLineTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the given root is not a ConstraintLayout, even if
      // all three children were found.
      return new HolderFilterChipGroupSingleLineBinding((ConstraintLayout) rootView,
          cgFilterSingleLine, hsvChipGroupParent, tvChipFilterSingleLineTitle);
    }
    // The integer id is turned into its resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
