/*
 * Binds a ConstraintLayout-rooted list item holding one text view for a language name, and exposes
 * it as a final field. inflate builds the tree, attaches it only on request, and defers to bind.
 * bind looks up the single id and either returns the binding or throws an exception naming that
 * id.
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

import fr.elnobex.beaba.R;

public final class HolderLanguageListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvLanguageName;

  private HolderLanguageListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvLanguageName) {
    this.rootView = rootView;
    this.tvLanguageName = tvLanguageName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderLanguageListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderLanguageListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; addView below attaches the view, so a null parent
    // with attachToParent true fails there.
    View root = inflater.inflate(R.layout.holder_language_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderLanguageListItemBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, a break can only leave id at tv_language_name, but the same shape as
    // the other bindings keeps the error path uniform.
    missingId: {
      id = R.id.tv_language_name;
      AppCompatTextView tvLanguageName = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageName == null) {
        break missingId;
      }

      return new HolderLanguageListItemBinding((ConstraintLayout) rootView, tvLanguageName);
    }
    // The integer id is turned into its resource name so the message identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
