/*
 * Binds the layout fragment_update_password, a ConstraintLayout root with three AppCompatEditText
 * fields exposed as etPassword, etPasswordActual and etPasswordConfirm. inflate creates the tree
 * and passes it to bind. bind checks the three ids in that order and builds the wrapper only when
 * all are present. Otherwise it throws NullPointerException naming the first one missing.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.beaba.R;

public final class FragmentUpdatePasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText etPassword;

  @NonNull
  public final AppCompatEditText etPasswordActual;

  @NonNull
  public final AppCompatEditText etPasswordConfirm;

  private FragmentUpdatePasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText etPassword, @NonNull AppCompatEditText etPasswordActual,
      @NonNull AppCompatEditText etPasswordConfirm) {
    this.rootView = rootView;
    this.etPassword = etPassword;
    this.etPasswordActual = etPasswordActual;
    this.etPasswordConfirm = etPasswordConfirm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpdatePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the root comes back detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpdatePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_update_password, parent, false);
    // The attach happens by hand after inflation, so parent must be non-null when this flag is
    // true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpdatePasswordBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.et_password;
      AppCompatEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      // Reached only if et_password was found. If this lookup fails, the error names
      // et_password_actual and not et_password_confirm, since the checks stop at the first gap.
      id = R.id.et_password_actual;
      AppCompatEditText etPasswordActual = ViewBindings.findChildViewById(rootView, id);
      if (etPasswordActual == null) {
        break missingId;
      }

      id = R.id.et_password_confirm;
      AppCompatEditText etPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (etPasswordConfirm == null) {
        break missingId;
      }

      return new FragmentUpdatePasswordBinding((ConstraintLayout) rootView, etPassword,
          etPasswordActual, etPasswordConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
