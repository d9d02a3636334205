/*
 * Binds the my-children layout, a FrameLayout root with a ScrollView, a ViewPager, a progress bar,
 * a ChipGroup, three text views, an extended action button, a plain View and two included layouts
 * wrapped as HolderDietBinding and ViewPlaceholderBinding. Inflation feeds bind, which makes
 * eleven id lookups in a fixed order and binds each include right after its lookup. It throws a
 * NullPointerException naming the first absent id. The root appears twice, as the private rootView
 * and as the public myChildRootView.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.chip.ChipGroup;

import fr.elnobex.beaba.R;
import fr.elnobex.beaba.ui.component.custom.BeabaExtendedFab;

public final class FragmentMyChildrenBinding implements ViewBinding {
  /**
   * This field and myChildRootView end up as the same object, because bind passes the one cast
   * root for both.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ScrollView myChildContentRoot;

  @NonNull
  public final FrameLayout myChildRootView;

  @NonNull
  public final AppCompatTextView myChildrenAllergenLabel;

  @NonNull
  public final ProgressBar myChildrenProgressBar;

  @NonNull
  public final ViewPager myChildrenViewPager;

  @NonNull
  public final ViewPlaceholderBinding noChildPlaceholder;

  @NonNull
  public final BeabaExtendedFab removeChildExtendedFab;

  @NonNull
  public final AppCompatTextView selectedChildAgeTextView;

  @NonNull
  public final ChipGroup selectedChildAllergyChipGroup;

  @NonNull
  public final HolderDietBinding selectedChildDietLayout;

  @NonNull
  public final AppCompatTextView selectedChildNameTextView;

  @NonNull
  public final View view;

  /**
   * The constructor only stores its arguments; bind checks every view for presence beforehand.
   */
  private FragmentMyChildrenBinding(@NonNull FrameLayout rootView,
      @NonNull ScrollView myChildContentRoot, @NonNull FrameLayout myChildRootView,
      @NonNull AppCompatTextView myChildrenAllergenLabel, @NonNull ProgressBar myChildrenProgressBar,
      @NonNull ViewPager myChildrenViewPager, @NonNull ViewPlaceholderBinding noChildPlaceholder,
      @NonNull BeabaExtendedFab removeChildExtendedFab,
      @NonNull AppCompatTextView selectedChildAgeTextView,
      @NonNull ChipGroup selectedChildAllergyChipGroup,
      @NonNull HolderDietBinding selectedChildDietLayout,
      @NonNull AppCompatTextView selectedChildNameTextView, @NonNull View view) {
    this.rootView = rootView;
    this.myChildContentRoot = myChildContentRoot;
    this.myChildRootView = myChildRootView;
    this.myChildrenAllergenLabel = myChildrenAllergenLabel;
    this.myChildrenProgressBar = myChildrenProgressBar;
    this.myChildrenViewPager = myChildrenViewPager;
    this.noChildPlaceholder = noChildPlaceholder;
    this.removeChildExtendedFab = removeChildExtendedFab;
    this.selectedChildAgeTextView = selectedChildAgeTextView;
    this.selectedChildAllergyChipGroup = selectedChildAllergyChipGroup;
    this.selectedChildDietLayout = selectedChildDietLayout;
    this.selectedChildNameTextView = selectedChildNameTextView;
    this.view = view;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyChildrenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyChildrenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; the parent supplies layout parameters, and addView
    // attaches only on request, requiring a non-null parent.
    View root = inflater.inflate(R.layout.fragment_my_children, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyChildrenBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each of the eleven lookups, so on a break it names the first view
    // that was not found, and later lookups are never tried.
    missingId: {
      id = R.id.my_child_content_root;
      ScrollView myChildContentRoot = ViewBindings.findChildViewById(rootView, id);
      if (myChildContentRoot == null) {
        break missingId;
      }

      // Here the root is cast before the remaining lookups. A root that is not a FrameLayout
      // therefore fails with ClassCastException at this point, even if later ids are missing.
      FrameLayout myChildRootView = (FrameLayout) rootView;

      id = R.id.my_children_allergen_label;
      AppCompatTextView myChildrenAllergenLabel = ViewBindings.findChildViewById(rootView, id);
      if (myChildrenAllergenLabel == null) {
        break missingId;
      }

      id = R.id.my_children_progress_bar;
      ProgressBar myChildrenProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (myChildrenProgressBar == null) {
        break missingId;
      }

      id = R.id.my_children_view_pager;
      ViewPager myChildrenViewPager = ViewBindings.findChildViewById(rootView, id);
      if (myChildrenViewPager == null) {
        break missingId;
      }

      id = R.id.no_child_placeholder;
      // The empty-state include is found as a plain View and bound by ViewPlaceholderBinding.bind.
      // That call validates its own children and can throw before the ids below are checked.
      View noChildPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (noChildPlaceholder == null) {
        break missingId;
      }
      ViewPlaceholderBinding binding_noChildPlaceholder = ViewPlaceholderBinding.bind(noChildPlaceholder);

      id = R.id.remove_child_extended_fab;
      BeabaExtendedFab removeChildExtendedFab = ViewBindings.findChildViewById(rootView, id);
      if (removeChildExtendedFab == null) {
        break missingId;
      }

      id = R.id.selected_child_age_text_view;
      AppCompatTextView selectedChildAgeTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectedChildAgeTextView == null) {
        break missingId;
      }

      id = R.id.selected_child_allergy_chip_group;
      ChipGroup selectedChildAllergyChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (selectedChildAllergyChipGroup == null) {
        break missingId;
      }

      id = R.id.selected_child_diet_layout;
      // HolderDietBinding.bind validates the diet include's inner views. A missing inner view
      // throws from there, naming the inner id rather than selected_child_diet_layout.
      View selectedChildDietLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectedChildDietLayout == null) {
        break missingId;
      }
      HolderDietBinding binding_selectedChildDietLayout = HolderDietBinding.bind(selectedChildDietLayout);

      id = R.id.selected_child_name_text_view;
      AppCompatTextView selectedChildNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectedChildNameTextView == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new FragmentMyChildrenBinding((FrameLayout) rootView, myChildContentRoot,
          myChildRootView, myChildrenAllergenLabel, myChildrenProgressBar, myChildrenViewPager,
          binding_noChildPlaceholder, removeChildExtendedFab, selectedChildAgeTextView,
          selectedChildAllergyChipGroup, binding_selectedChildDietLayout,
          selectedChildNameTextView, view);
    }
    // The numeric id is converted to its full resource name for the message; an id unknown to
    // these resources would throw Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
