/*
 * Binds the comments layout: a ConstraintLayout root with a RecyclerView of comments, a card, a
 * text field, a send button and an included progress-bar layout. inflate builds the tree from
 * fragment_comments and passes it to bind. bind resolves five children in field order, throws with
 * the first missing id, and wraps the included progress bar in a LayoutProgressBarBinding.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.beaba.R;

public final class FragmentCommentsBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind obtains it by casting the root only when building the result.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvComment;

  @NonNull
  public final AppCompatEditText etComment;

  @NonNull
  public final AppCompatImageButton ivSend;

  /**
   * Nested binding over the included progress-bar layout, so its views are reached through this
   * object's fields.
   */
  @NonNull
  public final LayoutProgressBarBinding layoutProgressBar;

  @NonNull
  public final RecyclerView rvRecipeCommentsDetail;

  private FragmentCommentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvComment, @NonNull AppCompatEditText etComment,
      @NonNull AppCompatImageButton ivSend, @NonNull LayoutProgressBarBinding layoutProgressBar,
      @NonNull RecyclerView rvRecipeCommentsDetail) {
    this.rootView = rootView;
    this.cvComment = cvComment;
    this.etComment = etComment;
    this.ivSend = ivSend;
    this.layoutProgressBar = layoutProgressBar;
    this.rvRecipeCommentsDetail = rvRecipeCommentsDetail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's root; the parent, when given, only
    // supplies layout params before the manual addView.
    View root = inflater.inflate(R.layout.fragment_comments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommentsBinding bind(@NonNull View rootView) {
    // Leaving the labelled block reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cv_comment;
      // The card is checked first, so with several children missing the error names cv_comment.
      CardView cvComment = ViewBindings.findChildViewById(rootView, id);
      if (cvComment == null) {
        break missingId;
      }

      id = R.id.et_comment;
      AppCompatEditText etComment = ViewBindings.findChildViewById(rootView, id);
      if (etComment == null) {
        break missingId;
      }

      id = R.id.iv_send;
      AppCompatImageButton ivSend = ViewBindings.findChildViewById(rootView, id);
      if (ivSend == null) {
        break missingId;
      }

      id = R.id.layout_progress_bar;
      // Fetched as a plain View; typed access comes from the binding built on it below.
      View layoutProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgressBar == null) {
        break missingId;
      }
      LayoutProgressBarBinding binding_layoutProgressBar = LayoutProgressBarBinding.bind(layoutProgressBar);

      id = R.id.rv_recipe_comments_detail;
      RecyclerView rvRecipeCommentsDetail = ViewBindings.findChildViewById(rootView, id);
      if (rvRecipeCommentsDetail == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after every lookup has succeeded.
      return new FragmentCommentsBinding((ConstraintLayout) rootView, cvComment, etComment, ivSend,
          binding_layoutProgressBar, rvRecipeCommentsDetail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
