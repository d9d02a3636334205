/*
 * Binds the birth-date onboarding layout to typed fields. inflate builds the tree from
 * R.layout.fragment_on_boarding_birth, and bind finds two children by id: the BeabaDateEditText
 * and the toolbar. bind then wraps them with the root, which is cast to ConstraintLayout. If
 * either child is absent, bind throws with that child's resource name.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import fr.elnobex.beaba.R;
import fr.elnobex.beaba.ui.component.custom.BeabaDateEditText;

public final class FragmentOnBoardingBirthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BeabaDateEditText birthDateEditText;

  @NonNull
  public final MaterialToolbar onBoardingBirthDateToolbar;

  private FragmentOnBoardingBirthBinding(@NonNull ConstraintLayout rootView,
      @NonNull BeabaDateEditText birthDateEditText,
      @NonNull MaterialToolbar onBoardingBirthDateToolbar) {
    this.rootView = rootView;
    this.birthDateEditText = birthDateEditText;
    this.onBoardingBirthDateToolbar = onBoardingBirthDateToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnBoardingBirthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnBoardingBirthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflate call never attaches, so it returns this layout's root. A requested attach then
    // goes through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_on_boarding_birth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnBoardingBirthBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view to report it.
    int id;
    missingId: {
      // Checked first. If both children are absent, the message names birth_date_edit_text,
      // because the break happens at the first failure.
      id = R.id.birth_date_edit_text;
      BeabaDateEditText birthDateEditText = ViewBindings.findChildViewById(rootView, id);
      if (birthDateEditText == null) {
        break missingId;
      }

      // Reached only if the date field was found. A break from here leaves id as the toolbar's id.
      id = R.id.on_boarding_birth_date_toolbar;
      MaterialToolbar onBoardingBirthDateToolbar = ViewBindings.findChildViewById(rootView, id);
      if (onBoardingBirthDateToolbar == null) {
        break missingId;
      }

      // Both lookups passed. The cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      return new FragmentOnBoardingBirthBinding((ConstraintLayout) rootView, birthDateEditText,
          onBoardingBirthDateToolbar);
    }
    // Converts the numeric id of the absent view into a readable name, and throws
    // Resources.NotFoundException if that id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
