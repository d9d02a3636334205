/*
 * Binds the login layout, a ConstraintLayout root holding eleven required children: two edit
 * texts, a text view, five MaterialButtons, a LoginButton, an image view, a progress bar and a
 * plain View. Inflation creates the hierarchy and bind resolves every child by id in a fixed
 * order. The first absent id stops the lookup and is reported by name in a NullPointerException.
 * Every field is final and set by the private constructor, so a returned binding never holds a
 * null view.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.login.widget.LoginButton;
import com.google.android.material.button.MaterialButton;

import fr.elnobex.beaba.R;

public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView actSkipLogin;

  @NonNull
  public final AppCompatEditText etEmailLogin;

  @NonNull
  public final AppCompatEditText etPasswordLogin;

  @NonNull
  public final LoginButton fbLoginButton;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final MaterialButton mbFacebookConnect;

  @NonNull
  public final MaterialButton mbForgetPassword;

  @NonNull
  public final MaterialButton mbInscription;

  @NonNull
  public final MaterialButton mbValider;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Only the base View type is known here, so callers needing anything more specific must cast it
   * themselves.
   */
  @NonNull
  public final View view;

  private FragmentLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView actSkipLogin, @NonNull AppCompatEditText etEmailLogin,
      @NonNull AppCompatEditText etPasswordLogin, @NonNull LoginButton fbLoginButton,
      @NonNull AppCompatImageView ivLogo, @NonNull MaterialButton mbFacebookConnect,
      @NonNull MaterialButton mbForgetPassword, @NonNull MaterialButton mbInscription,
      @NonNull MaterialButton mbValider, @NonNull ProgressBar progressBar, @NonNull View view) {
    this.rootView = rootView;
    this.actSkipLogin = actSkipLogin;
    this.etEmailLogin = etEmailLogin;
    this.etPasswordLogin = etPasswordLogin;
    this.fbLoginButton = fbLoginButton;
    this.ivLogo = ivLogo;
    this.mbFacebookConnect = mbFacebookConnect;
    this.mbForgetPassword = mbForgetPassword;
    this.mbInscription = mbInscription;
    this.mbValider = mbValider;
    this.progressBar = progressBar;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root receives no container layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here; attachment happens only through addView below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and id is overwritten just before each one. For example, if
    // both et_email_login and mb_valider are absent, the block exits at et_email_login and only
    // that name appears in the message.
    missingId: {
      id = R.id.act_skip_login;
      AppCompatTextView actSkipLogin = ViewBindings.findChildViewById(rootView, id);
      if (actSkipLogin == null) {
        break missingId;
      }

      id = R.id.et_email_login;
      AppCompatEditText etEmailLogin = ViewBindings.findChildViewById(rootView, id);
      if (etEmailLogin == null) {
        break missingId;
      }

      id = R.id.et_password_login;
      AppCompatEditText etPasswordLogin = ViewBindings.findChildViewById(rootView, id);
      if (etPasswordLogin == null) {
        break missingId;
      }

      id = R.id.fb_login_button;
      // The lookup's generic result is assigned to the declared type, so a view with this id but
      // of another class raises ClassCastException here instead of taking the missing-id path.
      LoginButton fbLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (fbLoginButton == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      AppCompatImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.mb_facebook_connect;
      MaterialButton mbFacebookConnect = ViewBindings.findChildViewById(rootView, id);
      if (mbFacebookConnect == null) {
        break missingId;
      }

      id = R.id.mb_forget_password;
      MaterialButton mbForgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (mbForgetPassword == null) {
        break missingId;
      }

      id = R.id.mb_inscription;
      MaterialButton mbInscription = ViewBindings.findChildViewById(rootView, id);
      if (mbInscription == null) {
        break missingId;
      }

      id = R.id.mb_valider;
      MaterialButton mbValider = ViewBindings.findChildViewById(rootView, id);
      if (mbValider == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every child was found, so a wrong root
      // type is reported only when all ids exist.
      return new FragmentLoginBinding((ConstraintLayout) rootView, actSkipLogin, etEmailLogin,
          etPasswordLogin, fbLoginButton, ivLogo, mbFacebookConnect, mbForgetPassword,
          mbInscription, mbValider, progressBar, view);
    }
    // getResourceName turns the numeric id back into its package:type/entry form for the message;
    // it throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
