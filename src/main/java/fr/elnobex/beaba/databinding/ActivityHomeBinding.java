package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import fr.elnobex.beaba.R;
import fr.elnobex.beaba.ui.component.custom.BeabaExtendedFab;

/**
 * Binding for the home activity layout: the toolbar (inside an AppBarLayout) with its logo and
 * title, the bottom navigation and the create-recipe button; the root doubles as homeRootView.
 */
public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  /**
   * If the layout declares another view type under this id, bind throws ClassCastException when
   * assigning it.
   */
  @NonNull
  public final BeabaExtendedFab createRecipeViewExtendedFab;

  /**
   * Same object as rootView; both fields refer to the layout root.
   */
  @NonNull
  public final CoordinatorLayout homeRootView;

  @NonNull
  public final AppCompatImageView ivLogo;

  /**
   * Required like every field here; bind throws rather than leave it null.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ActivityHomeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BottomNavigationView bottomNavigation,
      @NonNull BeabaExtendedFab createRecipeViewExtendedFab,
      @NonNull CoordinatorLayout homeRootView, @NonNull AppCompatImageView ivLogo,
      @NonNull Toolbar toolbar, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.createRecipeViewExtendedFab = createRecipeViewExtendedFab;
    this.homeRootView = homeRootView;
    this.ivLogo = ivLogo;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached by hand, so bind() always receives the layout root itself.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so leaving the labelled block reports the first missing view.
    int id;
    missingId: {
      // Lookups run in field order, so the first missing view in that order is the one reported.
      id = R.id.bottomNavigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.createRecipeViewExtendedFab;
      BeabaExtendedFab createRecipeViewExtendedFab = ViewBindings.findChildViewById(rootView, id);
      if (createRecipeViewExtendedFab == null) {
        break missingId;
      }

      // The root doubles as homeRootView; a root of another type throws ClassCastException here.
      CoordinatorLayout homeRootView = (CoordinatorLayout) rootView;

      id = R.id.iv_logo;
      // findChildViewById searches the whole tree below the root, so views nested in the toolbar
      // are found too.
      AppCompatImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView was already cast once for homeRootView, so this cast cannot fail here.
      return new ActivityHomeBinding((CoordinatorLayout) rootView, bottomNavigation,
          createRecipeViewExtendedFab, homeRootView, ivLogo, toolbar, tvTitle);
    }
    // Turns the numeric id into its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
