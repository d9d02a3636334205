/*
 * Binds the languages layout: a ConstraintLayout root with a RecyclerView and an included
 * progress-bar layout, exposed through its own LayoutProgressBarBinding. The inflate overloads
 * delegate to bind, which looks up both children in order and throws a NullPointerException
 * carrying the resource name of the first one that is absent.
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

import fr.elnobex.beaba.R;

public final class FragmentLanguagesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView languageRecyclerVoew;

  @NonNull
  public final LayoutProgressBarBinding layoutProgressBar;

  private FragmentLanguagesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView languageRecyclerVoew,
      @NonNull LayoutProgressBarBinding layoutProgressBar) {
    this.rootView = rootView;
    this.languageRecyclerVoew = languageRecyclerVoew;
    this.layoutProgressBar = layoutProgressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLanguagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLanguagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent for layout parameters but never attaches; addView below does
    // that only on request.
    View root = inflater.inflate(R.layout.fragment_languages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLanguagesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.language_recycler_voew;
      RecyclerView languageRecyclerVoew = ViewBindings.findChildViewById(rootView, id);
      if (languageRecyclerVoew == null) {
        break missingId;
      }

      id = R.id.layout_progress_bar;
      // The included layout is found as a plain View and then handed to
      // LayoutProgressBarBinding.bind, which checks its own children; a failure inside the include
      // surfaces from that call rather than from this block.
      View layoutProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgressBar == null) {
        break missingId;
      }
      LayoutProgressBarBinding binding_layoutProgressBar = LayoutProgressBarBinding.bind(layoutProgressBar);

      return new FragmentLanguagesBinding((ConstraintLayout) rootView, languageRecyclerVoew,
          binding_layoutProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
