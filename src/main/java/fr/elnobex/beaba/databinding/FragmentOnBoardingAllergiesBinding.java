/*
 * Binds the allergies onboarding layout to typed fields. inflate builds the tree from
 * R.layout.fragment_on_boarding_allergies and hands its root to bind. bind looks up three children
 * in order (the list, the validate button, the toolbar) and passes them with the root to the
 * private constructor. Each lookup must return a view. The first one that returns null aborts
 * construction with an exception naming its id.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import fr.elnobex.beaba.R;
import fr.elnobex.beaba.ui.component.custom.BeabaExtendedFab;

public final class FragmentOnBoardingAllergiesBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot. It must be a ConstraintLayout, or the cast in bind
   * fails.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView allergyRecyclerView;

  @NonNull
  public final BeabaExtendedFab allergyValidateButton;

  @NonNull
  public final MaterialToolbar onBoardingAllergyToolbar;

  private FragmentOnBoardingAllergiesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView allergyRecyclerView,
      @NonNull BeabaExtendedFab allergyValidateButton,
      @NonNull MaterialToolbar onBoardingAllergyToolbar) {
    this.rootView = rootView;
    this.allergyRecyclerView = allergyRecyclerView;
    this.allergyValidateButton = allergyValidateButton;
    this.onBoardingAllergyToolbar = onBoardingAllergyToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnBoardingAllergiesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnBoardingAllergiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the call return the new root. Any attaching is done
    // afterwards by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_on_boarding_allergies, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnBoardingAllergiesBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view to report it.
    int id;
    missingId: {
      // id is assigned before each lookup, so after a break it names the failed view. For example,
      // if the toolbar alone is absent, id is R.id.on_boarding_allergy_toolbar.
      id = R.id.allergy_recycler_view;
      RecyclerView allergyRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (allergyRecyclerView == null) {
        break missingId;
      }

      id = R.id.allergy_validate_button;
      BeabaExtendedFab allergyValidateButton = ViewBindings.findChildViewById(rootView, id);
      if (allergyValidateButton == null) {
        break missingId;
      }

      id = R.id.on_boarding_allergy_toolbar;
      MaterialToolbar onBoardingAllergyToolbar = ViewBindings.findChildViewById(rootView, id);
      if (onBoardingAllergyToolbar == null) {
        break missingId;
      }

      // Runs only after all three lookups succeed. The root is cast last and throws
      // ClassCastException if it is not a ConstraintLayout.
      return new FragmentOnBoardingAllergiesBinding((ConstraintLayout) rootView, allergyRecyclerView,
          allergyValidateButton, onBoardingAllergyToolbar);
    }
    // Turns the stored id into its resource name for the message. An unknown id makes
    // getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
