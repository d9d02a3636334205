/*
 * Binds the diet onboarding layout to typed fields. inflate builds the tree from
 * R.layout.fragment_on_boarding_diet and hands its root to bind. bind finds the diet list and the
 * toolbar by id, in that order, and builds the binding around the root ConstraintLayout. The first
 * lookup that returns null stops bind with an exception naming that view's resource.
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

public final class FragmentOnBoardingDietBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView dietRecyclerView;

  @NonNull
  public final MaterialToolbar onBoardingDietToolbar;

  private FragmentOnBoardingDietBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView dietRecyclerView, @NonNull MaterialToolbar onBoardingDietToolbar) {
    this.rootView = rootView;
    this.dietRecyclerView = dietRecyclerView;
    this.onBoardingDietToolbar = onBoardingDietToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnBoardingDietBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnBoardingDietBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the new root comes back for bind. addView handles a
    // requested attach and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_on_boarding_diet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnBoardingDietBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view to report it.
    int id;
    missingId: {
      // id is set before the lookup, so a break reports diet_recycler_view. Because the break
      // skips the toolbar lookup, an absent toolbar is not reported in that case.
      id = R.id.diet_recycler_view;
      RecyclerView dietRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (dietRecyclerView == null) {
        break missingId;
      }

      // Only reached once the list has been found. On a break, id now holds the toolbar's id.
      id = R.id.on_boarding_diet_toolbar;
      MaterialToolbar onBoardingDietToolbar = ViewBindings.findChildViewById(rootView, id);
      if (onBoardingDietToolbar == null) {
        break missingId;
      }

      // Both children were found. The root is cast to ConstraintLayout here and throws
      // ClassCastException otherwise.
      return new FragmentOnBoardingDietBinding((ConstraintLayout) rootView, dietRecyclerView,
          onBoardingDietToolbar);
    }
    // getResourceName renders the failed id as a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
