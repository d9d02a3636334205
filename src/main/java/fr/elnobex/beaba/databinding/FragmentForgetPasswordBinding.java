/*
 * Exposes the fragment_forget_password layout's email field, progress bar, MaterialButton and
 * toolbar as typed fields under a CoordinatorLayout root. inflate builds the tree and passes it to
 * bind. bind finds the four views in order and throws a NullPointerException naming the first
 * missing id, so a constructed instance never holds a null view.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.elnobex.beaba.R;

public final class FragmentForgetPasswordBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Typed as AppCompatEditText, while the edit-profile binding types its et_email as
   * TextInputEditText; each binding's type follows its own layout.
   */
  @NonNull
  public final AppCompatEditText etEmail;

  @NonNull
  public final ProgressBar forgetPasswordProgressBar;

  @NonNull
  public final MaterialButton mbEnvoyer;

  @NonNull
  public final Toolbar toolbar;

  private FragmentForgetPasswordBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatEditText etEmail, @NonNull ProgressBar forgetPasswordProgressBar,
      @NonNull MaterialButton mbEnvoyer, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.etEmail = etEmail;
    this.forgetPasswordProgressBar = forgetPasswordProgressBar;
    this.mbEnvoyer = mbEnvoyer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false during inflation so bind receives the CoordinatorLayout root; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_forget_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgetPasswordBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.et_email;
      AppCompatEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.forget_password_progress_bar;
      ProgressBar forgetPasswordProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (forgetPasswordProgressBar == null) {
        break missingId;
      }

      id = R.id.mb_envoyer;
      MaterialButton mbEnvoyer = ViewBindings.findChildViewById(rootView, id);
      if (mbEnvoyer == null) {
        break missingId;
      }

      // toolbar is checked last, so it is reported only when the three views before it were found.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentForgetPasswordBinding((CoordinatorLayout) rootView, etEmail,
          forgetPasswordProgressBar, mbEnvoyer, toolbar);
    }
    // id names the lookup that broke out, and getResourceName turns it into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
