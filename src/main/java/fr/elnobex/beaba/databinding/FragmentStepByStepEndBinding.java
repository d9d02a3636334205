/*
 * Binds the closing step screen, which holds an image button, a MaterialButton and two text views
 * under a ConstraintLayout root. inflate builds the fragment_step_by_step_end tree and passes it
 * to bind. bind resolves the four ids in a fixed order, then builds the object, so every public
 * field is non-null once an instance exists. A tree without one of the views makes bind throw,
 * naming the first absent id.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.elnobex.beaba.R;

public final class FragmentStepByStepEndBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held as an AppCompatImageButton, so the view under this id must be that class or a subclass,
   * or bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageButton ivStepByStepEnd;

  /**
   * Comes from the Material Components library and is cast from the lookup result like the other
   * fields.
   */
  @NonNull
  public final MaterialButton mbStepByStepFinish;

  @NonNull
  public final AppCompatTextView tvStepByStepEndDescription;

  @NonNull
  public final AppCompatTextView tvStepByStepEndTitle;

  /**
   * Private; instances come only from bind, which passes in already checked, non-null views.
   */
  private FragmentStepByStepEndBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton ivStepByStepEnd, @NonNull MaterialButton mbStepByStepFinish,
      @NonNull AppCompatTextView tvStepByStepEndDescription,
      @NonNull AppCompatTextView tvStepByStepEndTitle) {
    this.rootView = rootView;
    this.ivStepByStepEnd = ivStepByStepEnd;
    this.mbStepByStepFinish = mbStepByStepFinish;
    this.tvStepByStepEndDescription = tvStepByStepEndDescription;
    this.tvStepByStepEndTitle = tvStepByStepEndTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStepByStepEndBinding inflate(@NonNull LayoutInflater inflater) {
    // With no container, the root's layout params from the layout file are not applied, and
    // nothing is attached; the caller adds getRoot() to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStepByStepEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than parent, which bind requires;
    // parent, if given, only supplies layout params at this point.
    View root = inflater.inflate(R.layout.fragment_step_by_step_end, parent, false);
    // Attaching afterwards needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStepByStepEndBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in 'id'.
    int id;
    // Each lookup below sets id before searching, so when a check breaks out, id names exactly the
    // view that failed.
    missingId: {
      id = R.id.iv_step_by_step_end;
      // The generic lookup casts its result to the declared type, so a view of the wrong class
      // here raises ClassCastException instead of the missing-view exception.
      AppCompatImageButton ivStepByStepEnd = ViewBindings.findChildViewById(rootView, id);
      if (ivStepByStepEnd == null) {
        break missingId;
      }

      id = R.id.mb_step_by_step_finish;
      MaterialButton mbStepByStepFinish = ViewBindings.findChildViewById(rootView, id);
      if (mbStepByStepFinish == null) {
        break missingId;
      }

      id = R.id.tv_step_by_step_end_description;
      AppCompatTextView tvStepByStepEndDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvStepByStepEndDescription == null) {
        break missingId;
      }

      id = R.id.tv_step_by_step_end_title;
      AppCompatTextView tvStepByStepEndTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStepByStepEndTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all four children are found, so a root of
      // another class fails here.
      return new FragmentStepByStepEndBinding((ConstraintLayout) rootView, ivStepByStepEnd,
          mbStepByStepFinish, tvStepByStepEndDescription, tvStepByStepEndTitle);
    }
    // If both tv_step_by_step_end_description and tv_step_by_step_end_title are absent, the
    // description is checked first, so only its name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
