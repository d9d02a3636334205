/*
 * Wraps the settings screen's inflated view tree in one object that holds a typed reference to the
 * root and to each of sixteen child views. Callers either inflate the fragment_settings layout
 * through inflate, which passes the new tree to bind, or pass an already inflated tree straight to
 * bind. bind looks up every id in a fixed order and builds the object only after all of them are
 * found, so a built instance never holds a null field. If any view is absent, bind throws and
 * names the first absent id.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.beaba.R;

public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; bind casts the view it receives to LinearLayout,
   * so the layout's root must be of that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clProfile;

  @NonNull
  public final AppCompatImageView ivUserProfile;

  @NonNull
  public final AppCompatTextView tvEditProfile;

  /**
   * Each entry from here down to tvItemTitleShare is held as an AppCompatButton, and bind casts
   * the view it finds under the matching id to that class.
   */
  @NonNull
  public final AppCompatButton tvItemTitleAbout;

  @NonNull
  public final AppCompatButton tvItemTitleBabyCook;

  @NonNull
  public final AppCompatButton tvItemTitleBug;

  @NonNull
  public final AppCompatButton tvItemTitleCgu;

  @NonNull
  public final AppCompatButton tvItemTitleLanguage;

  @NonNull
  public final AppCompatButton tvItemTitleLogout;

  @NonNull
  public final AppCompatButton tvItemTitleNotification;

  @NonNull
  public final AppCompatButton tvItemTitleNutrition;

  @NonNull
  public final AppCompatButton tvItemTitleRate;

  @NonNull
  public final AppCompatButton tvItemTitleReportProblem;

  @NonNull
  public final AppCompatButton tvItemTitleSale;

  @NonNull
  public final AppCompatButton tvItemTitleShare;

  @NonNull
  public final AppCompatTextView tvUserName;

  /**
   * Private, so instances come only from bind, after every field's view has been found.
   */
  private FragmentSettingsBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout clProfile,
      @NonNull AppCompatImageView ivUserProfile, @NonNull AppCompatTextView tvEditProfile,
      @NonNull AppCompatButton tvItemTitleAbout, @NonNull AppCompatButton tvItemTitleBabyCook,
      @NonNull AppCompatButton tvItemTitleBug, @NonNull AppCompatButton tvItemTitleCgu,
      @NonNull AppCompatButton tvItemTitleLanguage, @NonNull AppCompatButton tvItemTitleLogout,
      @NonNull AppCompatButton tvItemTitleNotification, @NonNull AppCompatButton tvItemTitleNutrition,
      @NonNull AppCompatButton tvItemTitleRate, @NonNull AppCompatButton tvItemTitleReportProblem,
      @NonNull AppCompatButton tvItemTitleSale, @NonNull AppCompatButton tvItemTitleShare,
      @NonNull AppCompatTextView tvUserName) {
    this.rootView = rootView;
    this.clProfile = clProfile;
    this.ivUserProfile = ivUserProfile;
    this.tvEditProfile = tvEditProfile;
    this.tvItemTitleAbout = tvItemTitleAbout;
    this.tvItemTitleBabyCook = tvItemTitleBabyCook;
    this.tvItemTitleBug = tvItemTitleBug;
    this.tvItemTitleCgu = tvItemTitleCgu;
    this.tvItemTitleLanguage = tvItemTitleLanguage;
    this.tvItemTitleLogout = tvItemTitleLogout;
    this.tvItemTitleNotification = tvItemTitleNotification;
    this.tvItemTitleNutrition = tvItemTitleNutrition;
    this.tvItemTitleRate = tvItemTitleRate;
    this.tvItemTitleReportProblem = tvItemTitleReportProblem;
    this.tvItemTitleSale = tvItemTitleSale;
    this.tvItemTitleShare = tvItemTitleShare;
    this.tvUserName = tvUserName;
  }

  /**
   * Returns the same view that was passed to bind, the top of the tree that all the public fields
   * point into.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a container, so the root's layout params from the layout file are not
   * applied, and the caller must add getRoot() to a parent itself.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the tree is added to it directly
   * with addView.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout's own root rather than parent, which is
    // the view bind needs. Parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    // Adding the view by hand after inflation attaches it the same way inflating with attach set
    // to true would, but keeps the reference to the layout root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree that holds the expected ids, including one inflated elsewhere. Lookups
   * follow the order below, so if both iv_user_profile and tv_user_name are absent, only
   * iv_user_profile is reported.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in 'id'.
    int id;
    missingId: {
      id = R.id.cl_profile;
      // findChildViewById searches below rootView and returns null when nothing there has this id.
      // Its generic result is cast to the variable's type, so a view of another class under this
      // id throws ClassCastException instead of the missing-view exception.
      ConstraintLayout clProfile = ViewBindings.findChildViewById(rootView, id);
      if (clProfile == null) {
        break missingId;
      }

      id = R.id.iv_user_profile;
      AppCompatImageView ivUserProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivUserProfile == null) {
        break missingId;
      }

      id = R.id.tv_edit_profile;
      AppCompatTextView tvEditProfile = ViewBindings.findChildViewById(rootView, id);
      if (tvEditProfile == null) {
        break missingId;
      }

      id = R.id.tv_item_title_about;
      AppCompatButton tvItemTitleAbout = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitleAbout == null) {
        break missingId;
      }

      id = R.id.tv_item_title_baby_cook;
      AppCompatButton tvItemTitleBabyCook = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitleBabyCook == null) {
        break missingId;
      }

      id = R.id.tv_item_title_bug;
      AppCompatButton tvItemTitleBug = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitleBug == null) {
        break missingId;
      }

      id = R.id.tv_item_title_cgu;
      AppCompatButton tvItemTitleCgu = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitleCgu == null) {
        break missingId;
      }

      id = R.id.tv_item_title_language;
      AppCompatButton tvItemTitleLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitleLanguage == null) {
        break missingId;
      }

      id = R.id.tv_item_title_logout;
      AppCompatButton tvItemTitleLogout = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitleLogout == null) {
        break missingId;
      }

      id = R.id.tv_item_title_notification;
      AppCompatButton tvItemTitleNotification = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitleNotification == null) {
        break missingId;
      }

      id = R.id.tv_item_title_nutrition;
      AppCompatButton tvItemTitleNutrition = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitleNutrition == null) {
        break missingId;
      }

      id = R.id.tv_item_title_rate;
      AppCompatButton tvItemTitleRate = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitleRate == null) {
        break missingId;
      }

      id = R.id.tv_item_title_report_problem;
      AppCompatButton tvItemTitleReportProblem = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitleReportProblem == null) {
        break missingId;
      }

      id = R.id.tv_item_title_sale;
      AppCompatButton tvItemTitleSale = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitleSale == null) {
        break missingId;
      }

      id = R.id.tv_item_title_share;
      AppCompatButton tvItemTitleShare = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitleShare == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      AppCompatTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a tree that has all its children but
      // a root that is not a LinearLayout fails here with ClassCastException.
      return new FragmentSettingsBinding((LinearLayout) rootView, clProfile, ivUserProfile,
          tvEditProfile, tvItemTitleAbout, tvItemTitleBabyCook, tvItemTitleBug, tvItemTitleCgu,
          tvItemTitleLanguage, tvItemTitleLogout, tvItemTitleNotification, tvItemTitleNutrition,
          tvItemTitleRate, tvItemTitleReportProblem, tvItemTitleSale, tvItemTitleShare,
          tvUserName);
    }
    // Reached only through a break, with id still holding the value of the lookup that failed.
    // getResourceName turns it into package:id/name form, for example a name ending in
    // :id/tv_user_name when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Because the missing view is reported as a NullPointerException, a caller that wants to
    // handle it must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
