/*
 * Wraps the mixer list item layout, whose root is a single AppCompatTextView. bind performs no
 * lookup by id: the view it receives serves as both the root and the texture text view, so the two
 * fields always point at the same object.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import fr.elnobex.beaba.R;

public final class HolderMixerListItemBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView tvItemMixerTexture;

  private HolderMixerListItemBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView tvItemMixerTexture) {
    this.rootView = rootView;
    this.tvItemMixerTexture = tvItemMixerTexture;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderMixerListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderMixerListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly, so bind gets the inflated text view rather than parent;
    // attaching afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.holder_mixer_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderMixerListItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast fails with ClassCastException if the root is not an AppCompatTextView.
    AppCompatTextView tvItemMixerTexture = (AppCompatTextView) rootView;

    return new HolderMixerListItemBinding((AppCompatTextView) rootView, tvItemMixerTexture);
  }
}
