/*
 * Holds typed references to every widget of the registration form under a ConstraintLayout root:
 * six text inputs, three switches, a spinner, a FrameLayout, an image, two MaterialButtons, a
 * Facebook SDK login button, two text views, four plain View references and a nested progress-bar
 * binding. Both inflate overloads inflate the registration layout and hand its root to bind, which
 * also accepts an already inflated view. bind resolves the 22 child IDs in a fixed order and stops
 * at the first one it cannot find, throwing a NullPointerException with that ID's resource name.
 * Only when every lookup succeeds does it call the private constructor.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.login.widget.LoginButton;
import com.google.android.material.button.MaterialButton;

import fr.elnobex.beaba.R;

public final class FragmentRegistrationBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView acceptCguTextview;

    /**
     * The field type decides the lookup's cast in bind, so the view under this ID must be a
     * MaterialButton.
     */
    @NonNull
    public final MaterialButton clRegisterWithFb;

    @NonNull
    public final AppCompatEditText etConfirmPassword;

    @NonNull
    public final AppCompatEditText etEmail;

    @NonNull
    public final AppCompatEditText etFirstName;

    @NonNull
    public final AppCompatEditText etLastName;

    @NonNull
    public final AppCompatEditText etPassword;

    @NonNull
    public final AppCompatEditText etPseudo;

    /**
     * Login button widget from the Facebook Android SDK, found by ID like any other child; nothing
     * in this class configures it.
     */
    @NonNull
    public final LoginButton fbLoginButton;

    @NonNull
    public final FrameLayout flLocale;

    @NonNull
    public final ImageView ivLogo;

    /**
     * Binding object for the subtree under layout_progress_bar rather than the raw view; the
     * recipe-list binding uses the same nested type.
     */
    @NonNull
    public final LayoutProgressBarBinding layoutProgressBar;

    @NonNull
    public final SwitchCompat scAcceptCgu;

    @NonNull
    public final SwitchCompat scReceiveNewsLetter;

    @NonNull
    public final SwitchCompat scReceiveNewsLetterPartner;

    @NonNull
    public final AppCompatSpinner spLocale;

    @NonNull
    public final AppCompatTextView tvCommentingRecipes;

    @NonNull
    public final MaterialButton tvValider;

    /**
     * Typed as plain View, so only View methods are available without a cast; the same holds for
     * the three view fields below.
     */
    @NonNull
    public final View viewAcceptCGU;

    @NonNull
    public final View viewReciveBeabaNewsLetter;

    @NonNull
    public final View viewReciveBeabaPartnerNewsLetter;

    @NonNull
    public final View viewRegisterWithFb;

    /**
     * Arguments follow the field order and bind passes them in that order. Several share a type
     * (six AppCompatEditText, four View), so swapping two of them still compiles but stores the
     * wrong widget in a field.
     */
    private FragmentRegistrationBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView acceptCguTextview,
            @NonNull MaterialButton clRegisterWithFb,
            @NonNull AppCompatEditText etConfirmPassword,
            @NonNull AppCompatEditText etEmail,
            @NonNull AppCompatEditText etFirstName,
            @NonNull AppCompatEditText etLastName,
            @NonNull AppCompatEditText etPassword,
            @NonNull AppCompatEditText etPseudo,
            @NonNull LoginButton fbLoginButton,
            @NonNull FrameLayout flLocale,
            @NonNull ImageView ivLogo,
            @NonNull LayoutProgressBarBinding layoutProgressBar,
            @NonNull SwitchCompat scAcceptCgu,
            @NonNull SwitchCompat scReceiveNewsLetter,
            @NonNull SwitchCompat scReceiveNewsLetterPartner,
            @NonNull AppCompatSpinner spLocale,
            @NonNull AppCompatTextView tvCommentingRecipes,
            @NonNull MaterialButton tvValider,
            @NonNull View viewAcceptCGU,
            @NonNull View viewReciveBeabaNewsLetter,
            @NonNull View viewReciveBeabaPartnerNewsLetter,
            @NonNull View viewRegisterWithFb) {
        this.rootView = rootView;
        this.acceptCguTextview = acceptCguTextview;
        this.clRegisterWithFb = clRegisterWithFb;
        this.etConfirmPassword = etConfirmPassword;
        this.etEmail = etEmail;
        this.etFirstName = etFirstName;
        this.etLastName = etLastName;
        this.etPassword = etPassword;
        this.etPseudo = etPseudo;
        this.fbLoginButton = fbLoginButton;
        this.flLocale = flLocale;
        this.ivLogo = ivLogo;
        this.layoutProgressBar = layoutProgressBar;
        this.scAcceptCgu = scAcceptCgu;
        this.scReceiveNewsLetter = scReceiveNewsLetter;
        this.scReceiveNewsLetterPartner = scReceiveNewsLetterPartner;
        this.spLocale = spLocale;
        this.tvCommentingRecipes = tvCommentingRecipes;
        this.tvValider = tvValider;
        this.viewAcceptCGU = viewAcceptCGU;
        this.viewReciveBeabaNewsLetter = viewReciveBeabaNewsLetter;
        this.viewReciveBeabaPartnerNewsLetter = viewReciveBeabaPartnerNewsLetter;
        this.viewRegisterWithFb = viewRegisterWithFb;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRegistrationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the form's own root, which bind requires;
        // a non-null parent only supplies layout params.
        View root = inflater.inflate(R.layout.fragment_registration, parent, false);
        if (attachToParent) {
            // Attaching by hand keeps the inflater's return value the form root; attachToParent
            // true with a null parent throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRegistrationBinding bind(@NonNull View rootView) {
        // Tracks the ID of the lookup in progress; when a check breaks out of the block, it is the
        // ID reported in the exception.
        int id;
        // Lookups follow the alphabetical field order and the first absent view ends the search,
        // e.g. with both et_email and tv_valider absent, only et_email is reported.
        missingId: {
            id = R.id.accept_cgu_textview;
            // The generic lookup takes its return type from the variable, so a view of another
            // class under this ID throws ClassCastException here instead of reaching the null
            // check.
            AppCompatTextView acceptCguTextview = ViewBindings.findChildViewById(rootView, id);
            if (acceptCguTextview == null) {
                break missingId;
            }

            id = R.id.clRegisterWithFb;
            MaterialButton clRegisterWithFb = ViewBindings.findChildViewById(rootView, id);
            if (clRegisterWithFb == null) {
                break missingId;
            }

            id = R.id.et_confirm_password;
            AppCompatEditText etConfirmPassword = ViewBindings.findChildViewById(rootView, id);
            if (etConfirmPassword == null) {
                break missingId;
            }

            id = R.id.et_email;
            AppCompatEditText etEmail = ViewBindings.findChildViewById(rootView, id);
            if (etEmail == null) {
                break missingId;
            }

            id = R.id.et_first_name;
            AppCompatEditText etFirstName = ViewBindings.findChildViewById(rootView, id);
            if (etFirstName == null) {
                break missingId;
            }

            id = R.id.et_last_name;
            AppCompatEditText etLastName = ViewBindings.findChildViewById(rootView, id);
            if (etLastName == null) {
                break missingId;
            }

            id = R.id.et_password;
            AppCompatEditText etPassword = ViewBindings.findChildViewById(rootView, id);
            if (etPassword == null) {
                break missingId;
            }

            id = R.id.et_pseudo;
            AppCompatEditText etPseudo = ViewBindings.findChildViewById(rootView, id);
            if (etPseudo == null) {
                break missingId;
            }

            id = R.id.fb_login_button;
            LoginButton fbLoginButton = ViewBindings.findChildViewById(rootView, id);
            if (fbLoginButton == null) {
                break missingId;
            }

            id = R.id.fl_locale;
            FrameLayout flLocale = ViewBindings.findChildViewById(rootView, id);
            if (flLocale == null) {
                break missingId;
            }

            id = R.id.ivLogo;
            ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivLogo == null) {
                break missingId;
            }

            id = R.id.layout_progress_bar;
            View layoutProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (layoutProgressBar == null) {
                break missingId;
            }
            // Bound straight after its lookup succeeds, before sc_accept_cgu is searched for.
            LayoutProgressBarBinding binding_layoutProgressBar = LayoutProgressBarBinding.bind(layoutProgressBar);

            id = R.id.sc_accept_cgu;
            SwitchCompat scAcceptCgu = ViewBindings.findChildViewById(rootView, id);
            if (scAcceptCgu == null) {
                break missingId;
            }

            id = R.id.sc_receive_news_letter;
            SwitchCompat scReceiveNewsLetter = ViewBindings.findChildViewById(rootView, id);
            if (scReceiveNewsLetter == null) {
                break missingId;
            }

            id = R.id.sc_receive_news_letter_partner;
            SwitchCompat scReceiveNewsLetterPartner = ViewBindings.findChildViewById(rootView, id);
            if (scReceiveNewsLetterPartner == null) {
                break missingId;
            }

            id = R.id.sp_locale;
            AppCompatSpinner spLocale = ViewBindings.findChildViewById(rootView, id);
            if (spLocale == null) {
                break missingId;
            }

            id = R.id.tvCommentingRecipes;
            AppCompatTextView tvCommentingRecipes = ViewBindings.findChildViewById(rootView, id);
            if (tvCommentingRecipes == null) {
                break missingId;
            }

            id = R.id.tv_valider;
            MaterialButton tvValider = ViewBindings.findChildViewById(rootView, id);
            if (tvValider == null) {
                break missingId;
            }

            id = R.id.viewAcceptCGU;
            View viewAcceptCGU = ViewBindings.findChildViewById(rootView, id);
            if (viewAcceptCGU == null) {
                break missingId;
            }

            id = R.id.viewReciveBeabaNewsLetter;
            View viewReciveBeabaNewsLetter = ViewBindings.findChildViewById(rootView, id);
            if (viewReciveBeabaNewsLetter == null) {
                break missingId;
            }

            id = R.id.viewReciveBeabaPartnerNewsLetter;
            View viewReciveBeabaPartnerNewsLetter = ViewBindings.findChildViewById(rootView, id);
            if (viewReciveBeabaPartnerNewsLetter == null) {
                break missingId;
            }

            id = R.id.viewRegisterWithFb;
            View viewRegisterWithFb = ViewBindings.findChildViewById(rootView, id);
            if (viewRegisterWithFb == null) {
                break missingId;
            }

            // The root cast requires a ConstraintLayout root; every other argument is a lookup
            // result already checked non-null, plus the nested progress-bar binding.
            return new FragmentRegistrationBinding((ConstraintLayout) rootView, acceptCguTextview, clRegisterWithFb, etConfirmPassword, etEmail, etFirstName, etLastName, etPassword, etPseudo, fbLoginButton, flLocale, ivLogo, binding_layoutProgressBar, scAcceptCgu, scReceiveNewsLetter, scReceiveNewsLetterPartner, spLocale, tvCommentingRecipes, tvValider, viewAcceptCGU, viewReciveBeabaNewsLetter, viewReciveBeabaPartnerNewsLetter, viewRegisterWithFb);
        }
        // Reached only after a break; getResourceName turns the failed integer ID into its
        // readable package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
