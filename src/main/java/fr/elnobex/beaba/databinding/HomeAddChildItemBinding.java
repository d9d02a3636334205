/*
 * Binds the home card that offers adding a child, a CardView holding an image, a material button
 * and a text view, to typed fields. inflate creates the tree from R.layout.home_add_child_item.
 * bind checks each of the three children by id in turn before constructing the binding. The card
 * itself is stored both as the root and as cvHomeAddChildItem.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.elnobex.beaba.R;

public final class HomeAddChildItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView, taken from the cast root rather than found by id.
   */
  @NonNull
  public final CardView cvHomeAddChildItem;

  @NonNull
  public final AppCompatImageView ivAddChild;

  @NonNull
  public final MaterialButton mbAddChild;

  @NonNull
  public final AppCompatTextView tvChildFindRecipes;

  private HomeAddChildItemBinding(@NonNull CardView rootView,
      @NonNull CardView cvHomeAddChildItem, @NonNull AppCompatImageView ivAddChild,
      @NonNull MaterialButton mbAddChild, @NonNull AppCompatTextView tvChildFindRecipes) {
    this.rootView = rootView;
    this.cvHomeAddChildItem = cvHomeAddChildItem;
    this.ivAddChild = ivAddChild;
    this.mbAddChild = mbAddChild;
    this.tvChildFindRecipes = tvChildFindRecipes;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeAddChildItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeAddChildItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so bind always receives the card itself, not the parent that an attaching
    // inflate would return.
    View root = inflater.inflate(R.layout.home_add_child_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeAddChildItemBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id, used in the error below.
    int id;
    // Labeled block: a null lookup breaks out with id naming that child, and only a complete set
    // reaches the return inside.
    missingId: {
      // The cast happens before any lookup, so a root that is not a CardView throws
      // ClassCastException even when all children are present.
      CardView cvHomeAddChildItem = (CardView) rootView;

      // Children are checked in the order image, button, text, and id is reassigned before each
      // lookup so the failing one is reported.
      id = R.id.iv_add_child;
      AppCompatImageView ivAddChild = ViewBindings.findChildViewById(rootView, id);
      if (ivAddChild == null) {
        break missingId;
      }

      id = R.id.mb_add_child;
      // findChildViewById is generic, so the cast to MaterialButton happens at this assignment. A
      // view with this id but of another type throws ClassCastException rather than returning
      // null.
      MaterialButton mbAddChild = ViewBindings.findChildViewById(rootView, id);
      if (mbAddChild == null) {
        break missingId;
      }

      id = R.id.tv_child_find_recipes;
      AppCompatTextView tvChildFindRecipes = ViewBindings.findChildViewById(rootView, id);
      if (tvChildFindRecipes == null) {
        break missingId;
      }

      // Reached only when all three lookups returned views.
      return new HomeAddChildItemBinding((CardView) rootView, cvHomeAddChildItem, ivAddChild,
          mbAddChild, tvChildFindRecipes);
    }
    // Maps the id to its resource name. For example, when only the text view is missing, the
    // message ends in id/tv_child_find_recipes.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
