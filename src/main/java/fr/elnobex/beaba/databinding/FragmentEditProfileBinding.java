/*
 * Holds typed references to the views of the fragment_edit_profile layout, which has a
 * NestedScrollView root. Either inflate overload inflates that layout and passes the tree to bind.
 * bind resolves each child by id in a fixed order and throws a NullPointerException naming the
 * first id it cannot find. Only when every lookup succeeds does bind call the private constructor,
 * so each final field is non-null and tied to that one tree, and getRoot hands back its root for
 * display.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import fr.elnobex.beaba.R;

public final class FragmentEditProfileBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, whose NestedScrollView return type saves
   * callers a cast.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatEditText etAddress;

  @NonNull
  public final AppCompatEditText etCity;

  /**
   * Typed as TextInputEditText, unlike the other text fields, so the widget at et_email in this
   * layout must be of that class or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextInputEditText etEmail;

  @NonNull
  public final AppCompatEditText etFirstName;

  @NonNull
  public final AppCompatEditText etName;

  @NonNull
  public final AppCompatEditText etPostalCode;

  @NonNull
  public final AppCompatEditText etPseudo;

  @NonNull
  public final AppCompatEditText etTelephone;

  @NonNull
  public final MaterialButton mbModifyPassword;

  @NonNull
  public final AppCompatTextView tvDisableUser;

  @NonNull
  public final AppCompatTextView tvEditProfileContactInfo;

  @NonNull
  public final AppCompatTextView tvEditProfileGeneral;

  @NonNull
  public final AppCompatTextView tvEditProfileInfo;

  /**
   * view and view1 are plain View references, so any widget class at those ids satisfies the
   * lookup.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View view1;

  @NonNull
  public final View viewDisable;

  private FragmentEditProfileBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatEditText etAddress, @NonNull AppCompatEditText etCity,
      @NonNull TextInputEditText etEmail, @NonNull AppCompatEditText etFirstName,
      @NonNull AppCompatEditText etName, @NonNull AppCompatEditText etPostalCode,
      @NonNull AppCompatEditText etPseudo, @NonNull AppCompatEditText etTelephone,
      @NonNull MaterialButton mbModifyPassword, @NonNull AppCompatTextView tvDisableUser,
      @NonNull AppCompatTextView tvEditProfileContactInfo,
      @NonNull AppCompatTextView tvEditProfileGeneral,
      @NonNull AppCompatTextView tvEditProfileInfo, @NonNull View view, @NonNull View view1,
      @NonNull View viewDisable) {
    this.rootView = rootView;
    this.etAddress = etAddress;
    this.etCity = etCity;
    this.etEmail = etEmail;
    this.etFirstName = etFirstName;
    this.etName = etName;
    this.etPostalCode = etPostalCode;
    this.etPseudo = etPseudo;
    this.etTelephone = etTelephone;
    this.mbModifyPassword = mbModifyPassword;
    this.tvDisableUser = tvDisableUser;
    this.tvEditProfileContactInfo = tvEditProfileContactInfo;
    this.tvEditProfileGeneral = tvEditProfileGeneral;
    this.tvEditProfileInfo = tvEditProfileInfo;
    this.view = view;
    this.view1 = view1;
    this.viewDisable = viewDisable;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params that suit it, but attaching is done
    // below, because inflating with attach true makes LayoutInflater return the parent instead of
    // this layout's root, which bind needs.
    View root = inflater.inflate(R.layout.fragment_edit_profile, parent, false);
    // A true flag needs a non-null parent, since addView is called on it with no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditProfileBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // Lookups follow constructor-argument order and stop at the first miss: if et_address exists
      // but et_city does not, the error names et_city and the later ids are never checked.
      id = R.id.et_address;
      // findChildViewById searches below rootView and returns null when no view has the id; its
      // generic return means a view of the wrong class throws ClassCastException at this
      // assignment instead of breaking out.
      AppCompatEditText etAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.et_city;
      AppCompatEditText etCity = ViewBindings.findChildViewById(rootView, id);
      if (etCity == null) {
        break missingId;
      }

      id = R.id.et_email;
      TextInputEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_first_name;
      AppCompatEditText etFirstName = ViewBindings.findChildViewById(rootView, id);
      if (etFirstName == null) {
        break missingId;
      }

      id = R.id.et_name;
      AppCompatEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_postal_code;
      AppCompatEditText etPostalCode = ViewBindings.findChildViewById(rootView, id);
      if (etPostalCode == null) {
        break missingId;
      }

      id = R.id.et_pseudo;
      AppCompatEditText etPseudo = ViewBindings.findChildViewById(rootView, id);
      if (etPseudo == null) {
        break missingId;
      }

      id = R.id.et_telephone;
      AppCompatEditText etTelephone = ViewBindings.findChildViewById(rootView, id);
      if (etTelephone == null) {
        break missingId;
      }

      id = R.id.mb_modify_password;
      MaterialButton mbModifyPassword = ViewBindings.findChildViewById(rootView, id);
      if (mbModifyPassword == null) {
        break missingId;
      }

      id = R.id.tv_disable_user;
      AppCompatTextView tvDisableUser = ViewBindings.findChildViewById(rootView, id);
      if (tvDisableUser == null) {
        break missingId;
      }

      id = R.id.tv_edit_profile_contact_info;
      AppCompatTextView tvEditProfileContactInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvEditProfileContactInfo == null) {
        break missingId;
      }

      id = R.id.tv_edit_profile_general;
      AppCompatTextView tvEditProfileGeneral = ViewBindings.findChildViewById(rootView, id);
      if (tvEditProfileGeneral == null) {
        break missingId;
      }

      id = R.id.tv_edit_profile_info;
      AppCompatTextView tvEditProfileInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvEditProfileInfo == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view_disable;
      View viewDisable = ViewBindings.findChildViewById(rootView, id);
      if (viewDisable == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned a view.
      return new FragmentEditProfileBinding((NestedScrollView) rootView, etAddress, etCity, etEmail,
          etFirstName, etName, etPostalCode, etPseudo, etTelephone, mbModifyPassword, tvDisableUser,
          tvEditProfileContactInfo, tvEditProfileGeneral, tvEditProfileInfo, view, view1,
          viewDisable);
    }
    // Control gets here only through a break, so id holds the failing lookup; getResourceName
    // turns it into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Every bind of a layout variant that lacks one of these ids fails here, so the layout and
    // this class must agree on all of them.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
