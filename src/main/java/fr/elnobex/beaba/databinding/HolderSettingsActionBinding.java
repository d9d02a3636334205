/*
 * Wraps the settings action layout, whose root is a single AppCompatButton, in a typed binding.
 * inflate creates the button from R.layout.holder_settings_action and bind casts it, so getRoot
 * and tvItemTitle return the same button.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import fr.elnobex.beaba.R;

public final class HolderSettingsActionBinding implements ViewBinding {
  @NonNull
  private final AppCompatButton rootView;

  /**
   * The same AppCompatButton as rootView, not a child view.
   */
  @NonNull
  public final AppCompatButton tvItemTitle;

  private HolderSettingsActionBinding(@NonNull AppCompatButton rootView,
      @NonNull AppCompatButton tvItemTitle) {
    this.rootView = rootView;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public AppCompatButton getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderSettingsActionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params and the caller adds
    // it wherever it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderSettingsActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so bind receives the button itself rather than the parent that an
    // attaching inflate would return.
    View root = inflater.inflate(R.layout.holder_settings_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderSettingsActionBinding bind(@NonNull View rootView) {
    // Casting null would not throw, so this check makes a null argument fail at once instead of
    // producing a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not an AppCompatButton fails here with ClassCastException.
    AppCompatButton tvItemTitle = (AppCompatButton) rootView;

    return new HolderSettingsActionBinding((AppCompatButton) rootView, tvItemTitle);
  }
}
