/*
 * Binds the layout fragment_user_details, a ScrollView root with six text inputs: four
 * TextInputEditText and two AppCompatEditText fields. bind resolves them in the order address,
 * city, first name, name, postal code, telephone. If one is missing, it throws
 * NullPointerException with that view's resource name. Otherwise all six public fields are
 * non-null for the life of the binding.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import fr.elnobex.beaba.R;

public final class FragmentUserDetailsBinding implements ViewBinding {
  /**
   * The ScrollView root, returned by getRoot with its own type instead of View.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextInputEditText etAddress;

  @NonNull
  public final TextInputEditText etCity;

  @NonNull
  public final AppCompatEditText etFirstName;

  @NonNull
  public final AppCompatEditText etName;

  @NonNull
  public final TextInputEditText etPostalCode;

  @NonNull
  public final TextInputEditText etTelephone;

  private FragmentUserDetailsBinding(@NonNull ScrollView rootView,
      @NonNull TextInputEditText etAddress, @NonNull TextInputEditText etCity,
      @NonNull AppCompatEditText etFirstName, @NonNull AppCompatEditText etName,
      @NonNull TextInputEditText etPostalCode, @NonNull TextInputEditText etTelephone) {
    this.rootView = rootView;
    this.etAddress = etAddress;
    this.etCity = etCity;
    this.etFirstName = etFirstName;
    this.etName = etName;
    this.etPostalCode = etPostalCode;
    this.etTelephone = etTelephone;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes layout params, and attaching is left to the addView call
    // below.
    View root = inflater.inflate(R.layout.fragment_user_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in the order shown. For example, if both et_name and et_telephone are absent,
    // only et_name is reported, because the break happens at the first null.
    missingId: {
      id = R.id.et_address;
      TextInputEditText etAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.et_city;
      TextInputEditText etCity = ViewBindings.findChildViewById(rootView, id);
      if (etCity == null) {
        break missingId;
      }

      id = R.id.et_first_name;
      // This field is declared AppCompatEditText, unlike the TextInputEditText lookups around it.
      // findChildViewById returns a generic type, so the real cast happens at this assignment. A
      // TextInputEditText still passes it, while a view of an unrelated class fails with
      // ClassCastException.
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
      TextInputEditText etPostalCode = ViewBindings.findChildViewById(rootView, id);
      if (etPostalCode == null) {
        break missingId;
      }

      id = R.id.et_telephone;
      TextInputEditText etTelephone = ViewBindings.findChildViewById(rootView, id);
      if (etTelephone == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a ScrollView.
      return new FragmentUserDetailsBinding((ScrollView) rootView, etAddress, etCity, etFirstName,
          etName, etPostalCode, etTelephone);
    }
    // The name is resolved through the root's Resources, so a missing city field yields a message
    // ending in a name of the form package:id/et_city.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
