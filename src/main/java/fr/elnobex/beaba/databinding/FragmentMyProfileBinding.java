/*
 * Binds the profile screen layout to typed fields. inflate builds the tree from
 * R.layout.fragment_my_profile and hands the root to bind. bind looks up five children by id: the
 * image button, the navigation list, two text views and the user image. It checks each for null
 * before moving on, then builds the binding with the root cast to ConstraintLayout. No nested
 * bindings are involved. The first child not found ends the lookups and produces an exception
 * naming its resource.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import fr.elnobex.beaba.R;

public final class FragmentMyProfileBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given root to ConstraintLayout only after all five
   * children have been found.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton profileImageFab;

  @NonNull
  public final RecyclerView profileNavigationRecyclerView;

  @NonNull
  public final AppCompatTextView profileUserCompleteNameTextView;

  @NonNull
  public final AppCompatImageView profileUserImageView;

  @NonNull
  public final AppCompatTextView profileUserPseudonymTextView;

  private FragmentMyProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton profileImageFab,
      @NonNull RecyclerView profileNavigationRecyclerView,
      @NonNull AppCompatTextView profileUserCompleteNameTextView,
      @NonNull AppCompatImageView profileUserImageView,
      @NonNull AppCompatTextView profileUserPseudonymTextView) {
    this.rootView = rootView;
    this.profileImageFab = profileImageFab;
    this.profileNavigationRecyclerView = profileNavigationRecyclerView;
    this.profileUserCompleteNameTextView = profileUserCompleteNameTextView;
    this.profileUserImageView = profileUserImageView;
    this.profileUserPseudonymTextView = profileUserPseudonymTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call, so bind receives the newly inflated root. The parent,
    // if any, only shapes its layout params.
    View root = inflater.inflate(R.layout.fragment_my_profile, parent, false);
    // Precondition: a true attachToParent needs a non-null parent, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyProfileBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view to report it.
    int id;
    missingId: {
      // Setting id before each lookup keeps it equal to the failing id on a break. For example,
      // with the image button present but the navigation list absent, id is
      // R.id.profile_navigation_recycler_view when the exception is built.
      id = R.id.profile_image_fab;
      FloatingActionButton profileImageFab = ViewBindings.findChildViewById(rootView, id);
      if (profileImageFab == null) {
        break missingId;
      }

      id = R.id.profile_navigation_recycler_view;
      RecyclerView profileNavigationRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (profileNavigationRecyclerView == null) {
        break missingId;
      }

      id = R.id.profile_user_complete_name_text_view;
      AppCompatTextView profileUserCompleteNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (profileUserCompleteNameTextView == null) {
        break missingId;
      }

      id = R.id.profile_user_image_view;
      AppCompatImageView profileUserImageView = ViewBindings.findChildViewById(rootView, id);
      if (profileUserImageView == null) {
        break missingId;
      }

      id = R.id.profile_user_pseudonym_text_view;
      AppCompatTextView profileUserPseudonymTextView = ViewBindings.findChildViewById(rootView, id);
      if (profileUserPseudonymTextView == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null views. The root cast is the last
      // check and throws ClassCastException for a root of another type.
      return new FragmentMyProfileBinding((ConstraintLayout) rootView, profileImageFab,
          profileNavigationRecyclerView, profileUserCompleteNameTextView, profileUserImageView,
          profileUserPseudonymTextView);
    }
    // The break lands here. getResourceName renders the numeric id as a readable name, and throws
    // Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
