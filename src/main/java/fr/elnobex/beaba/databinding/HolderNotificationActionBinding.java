/*
 * Wraps the notification action layout, a lone SwitchCompat used as its own root. bind does no
 * search by id; it casts the given view once, so scNotification and getRoot refer to one object,
 * and failure comes only from a null or wrongly typed view.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import fr.elnobex.beaba.R;

public final class HolderNotificationActionBinding implements ViewBinding {
  @NonNull
  private final SwitchCompat rootView;

  @NonNull
  public final SwitchCompat scNotification;

  private HolderNotificationActionBinding(@NonNull SwitchCompat rootView,
      @NonNull SwitchCompat scNotification) {
    this.rootView = rootView;
    this.scNotification = scNotification;
  }

  @Override
  @NonNull
  public SwitchCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderNotificationActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderNotificationActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached by hand after inflation so that bind sees the switch itself; with
    // attachToParent true a null parent throws.
    View root = inflater.inflate(R.layout.holder_notification_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderNotificationActionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // ClassCastException here means the view passed to bind is not a SwitchCompat.
    SwitchCompat scNotification = (SwitchCompat) rootView;

    return new HolderNotificationActionBinding((SwitchCompat) rootView, scNotification);
  }
}
