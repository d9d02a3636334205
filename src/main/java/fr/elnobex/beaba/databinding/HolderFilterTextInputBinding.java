/*
 * Binds a ConstraintLayout-rooted layout that holds a chip group and two text views, a title and
 * an add-data label, and exposes them as final fields. inflate builds the view tree and passes it
 * to bind. bind checks the three ids in order and constructs the binding only once every view is
 * found. Any absence raises a NullPointerException naming the first missing resource, so held
 * fields are never null.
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

public final class HolderFilterTextInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChipGroup cgGroup;

  @NonNull
  public final AppCompatTextView tvAddData;

  @NonNull
  public final AppCompatTextView tvTextInputFilterTitle;

  private HolderFilterTextInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChipGroup cgGroup, @NonNull AppCompatTextView tvAddData,
      @NonNull AppCompatTextView tvTextInputFilterTitle) {
    this.rootView = rootView;
    this.cgGroup = cgGroup;
    this.tvAddData = tvAddData;
    this.tvTextInputFilterTitle = tvTextInputFilterTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderFilterTextInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderFilterTextInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout params; attaching happens through addView, so
    // attachToParent true with a null parent fails.
    View root = inflater.inflate(R.layout.holder_filter_text_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderFilterTextInputBinding bind(@NonNull View rootView) {
    int id;
    // The id is set before each lookup so the shared error path knows which one failed; for
    // example, if cg_group and tv_add_data exist but tv_text_input_filter_title does not, id ends
    // as the title's id.
    missingId: {
      id = R.id.cg_group;
      ChipGroup cgGroup = ViewBindings.findChildViewById(rootView, id);
      if (cgGroup == null) {
        break missingId;
      }

      id = R.id.tv_add_data;
      AppCompatTextView tvAddData = ViewBindings.findChildViewById(rootView, id);
      if (tvAddData == null) {
        break missingId;
      }

      id = R.id.tv_text_input_filter_title;
      AppCompatTextView tvTextInputFilterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTextInputFilterTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other type throws
      // ClassCastException after all the lookups succeed.
      return new HolderFilterTextInputBinding((ConstraintLayout) rootView, cgGroup, tvAddData,
          tvTextInputFilterTitle);
    }
    // Resolves the failing integer id to its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
