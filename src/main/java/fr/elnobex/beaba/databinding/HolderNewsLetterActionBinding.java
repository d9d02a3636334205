/*
 * Wraps the newsletter action layout, which consists of one SwitchCompat at its root. With no
 * child lookup, bind can only fail on a null view or a view of another type, and scNewsLetter is
 * the same object getRoot returns.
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

public final class HolderNewsLetterActionBinding implements ViewBinding {
  @NonNull
  private final SwitchCompat rootView;

  @NonNull
  public final SwitchCompat scNewsLetter;

  private HolderNewsLetterActionBinding(@NonNull SwitchCompat rootView,
      @NonNull SwitchCompat scNewsLetter) {
    this.rootView = rootView;
    this.scNewsLetter = scNewsLetter;
  }

  @Override
  @NonNull
  public SwitchCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderNewsLetterActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderNewsLetterActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from returning parent, so bind always receives the switch;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.holder_news_letter_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderNewsLetterActionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a SwitchCompat.
    SwitchCompat scNewsLetter = (SwitchCompat) rootView;

    return new HolderNewsLetterActionBinding((SwitchCompat) rootView, scNewsLetter);
  }
}
