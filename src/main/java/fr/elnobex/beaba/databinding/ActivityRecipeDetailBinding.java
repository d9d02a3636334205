/*
 * Binds the views of the recipe detail screen layout to typed final fields, so callers can reach
 * each child without looking it up again. A caller either inflates the layout through one of the
 * two inflate methods, which both end in bind, or passes an already inflated root straight to
 * bind. bind looks up each required child id under the root in a fixed order. Only when every
 * lookup succeeds does it call the private constructor, which copies each view into its matching
 * field. The resulting object holds no other state, and getRoot returns the root CoordinatorLayout
 * for the caller to show or attach.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;

import fr.elnobex.beaba.R;
import fr.elnobex.beaba.ui.component.custom.BeabaExtendedFab;

/**
 * Holds one reference per required view of the layout. Every public field is final and non-null
 * once an instance exists, because the only constructor is private and bind calls it only after
 * all lookups have succeeded.
 */
public final class ActivityRecipeDetailBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy, kept private and exposed through getRoot. bind sets it to the
   * very view it was given, cast to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each field's type is the class that bind's local variable expects. If the view carrying this
   * id in the layout is of an incompatible class, the assignment in bind fails with a
   * ClassCastException rather than with the missing-view error.
   */
  @NonNull
  public final BeabaExtendedFab addMenuExtendedFab;

  @NonNull
  public final AppCompatButton addToBeabaFab;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatButton btRecipeCommentCount;

  @NonNull
  public final AppCompatButton btRecipeLikeCount;

  @NonNull
  public final ConstraintLayout clIngredient;

  @NonNull
  public final ConstraintLayout clInstruction;

  @NonNull
  public final ConstraintLayout clRecipeInfo;

  @NonNull
  public final ConstraintLayout clRecommend;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolBarLayout;

  @NonNull
  public final ConstraintLayout constrainLayout;

  @NonNull
  public final ConstraintLayout contentRecipeDetailComment;

  @NonNull
  public final CardView cvAddIngredientSuccess;

  @NonNull
  public final MaterialButton ingredientsAddedOkButton;

  @NonNull
  public final AppCompatImageView ivRecipe;

  @NonNull
  public final AppCompatImageView ivUserProfile;

  @NonNull
  public final MaterialButton mbRecipeAddComment;

  @NonNull
  public final AppCompatImageButton mbShare;

  @NonNull
  public final NestedScrollView nsvRecipeDetail;

  @NonNull
  public final CardView parentAddToBeabaFab;

  /**
   * Refers to the same object as rootView. bind puts the root itself into this field instead of
   * searching for a child, so a change made through either reference affects the same view.
   */
  @NonNull
  public final CoordinatorLayout parentLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final BeabaExtendedFab recipeAddIngredientsExtendedFab;

  @NonNull
  public final BeabaExtendedFab recipeInstructionSeeAllExtendedFab;

  @NonNull
  public final AppCompatTextView recipeName;

  @NonNull
  public final BeabaExtendedFab recipeRecommendStepByStepExtendedFab;

  /**
   * The three RecyclerView fields are only bound here. This class sets no adapter or layout
   * manager on them.
   */
  @NonNull
  public final RecyclerView rvRecipeComments;

  @NonNull
  public final RecyclerView rvRecipeIngredients;

  @NonNull
  public final RecyclerView rvRecipeInstruction;

  /**
   * The spinners are bound without adapters or listeners. This class sets no content on any of its
   * views.
   */
  @NonNull
  public final AppCompatSpinner spRecipeChild;

  @NonNull
  public final AppCompatSpinner spRecipeNbPortion;

  @NonNull
  public final AppCompatSpinner spRecipePortion;

  @NonNull
  public final AppCompatSpinner spRecipeTexture;

  @NonNull
  public final BeabaExtendedFab submitToBeabaFab;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView tvAddToListSuccess;

  @NonNull
  public final AppCompatTextView tvBakingTime;

  @NonNull
  public final AppCompatTextView tvCommentTitle;

  @NonNull
  public final AppCompatTextView tvInstructionTitle;

  @NonNull
  public final AppCompatTextView tvPrepareTime;

  @NonNull
  public final AppCompatTextView tvRecipeBy;

  @NonNull
  public final AppCompatTextView tvRecipeDetailBabycookSmart;

  @NonNull
  public final AppCompatTextView tvRecipeForPortion;

  @NonNull
  public final AppCompatTextView tvRecipeForPortionTitle;

  @NonNull
  public final AppCompatTextView tvRecipeIngredientTitle;

  @NonNull
  public final AppCompatTextView tvRecipeName;

  @NonNull
  public final AppCompatTextView tvRecipeNbPortion;

  @NonNull
  public final AppCompatTextView tvRecipePeriod;

  @NonNull
  public final AppCompatTextView tvRecipePortion;

  @NonNull
  public final AppCompatTextView tvRecipeRecommendedTitle;

  @NonNull
  public final AppCompatTextView tvRecipeTexture;

  @NonNull
  public final AppCompatTextView tvUserName;

  /**
   * Declared as plain View, so bind's lookup accepts any view class for this id. The same holds
   * for the other View-typed fields below.
   */
  @NonNull
  public final View viewInfo;

  @NonNull
  public final View viewIngredient;

  @NonNull
  public final View viewInstruction;

  @NonNull
  public final View viewRecommend;

  @NonNull
  public final View viewStepsBottomGradient;

  /**
   * Stores the views exactly as bind passes them. Parameters are positional and many share a type,
   * so the order here and the order in bind's call must stay in step. Otherwise two views of the
   * same type would swap fields without any error.
   */
  private ActivityRecipeDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BeabaExtendedFab addMenuExtendedFab, @NonNull AppCompatButton addToBeabaFab,
      @NonNull AppBarLayout appBarLayout, @NonNull AppCompatButton btRecipeCommentCount,
      @NonNull AppCompatButton btRecipeLikeCount, @NonNull ConstraintLayout clIngredient,
      @NonNull ConstraintLayout clInstruction, @NonNull ConstraintLayout clRecipeInfo,
      @NonNull ConstraintLayout clRecommend,
      @NonNull CollapsingToolbarLayout collapsingToolBarLayout,
      @NonNull ConstraintLayout constrainLayout,
      @NonNull ConstraintLayout contentRecipeDetailComment,
      @NonNull CardView cvAddIngredientSuccess, @NonNull MaterialButton ingredientsAddedOkButton,
      @NonNull AppCompatImageView ivRecipe, @NonNull AppCompatImageView ivUserProfile,
      @NonNull MaterialButton mbRecipeAddComment, @NonNull AppCompatImageButton mbShare,
      @NonNull NestedScrollView nsvRecipeDetail, @NonNull CardView parentAddToBeabaFab,
      @NonNull CoordinatorLayout parentLayout, @NonNull ProgressBar progressBar,
      @NonNull BeabaExtendedFab recipeAddIngredientsExtendedFab,
      @NonNull BeabaExtendedFab recipeInstructionSeeAllExtendedFab,
      @NonNull AppCompatTextView recipeName,
      @NonNull BeabaExtendedFab recipeRecommendStepByStepExtendedFab,
      @NonNull RecyclerView rvRecipeComments, @NonNull RecyclerView rvRecipeIngredients,
      @NonNull RecyclerView rvRecipeInstruction, @NonNull AppCompatSpinner spRecipeChild,
      @NonNull AppCompatSpinner spRecipeNbPortion, @NonNull AppCompatSpinner spRecipePortion,
      @NonNull AppCompatSpinner spRecipeTexture, @NonNull BeabaExtendedFab submitToBeabaFab,
      @NonNull Toolbar toolbar, @NonNull AppCompatTextView tvAddToListSuccess,
      @NonNull AppCompatTextView tvBakingTime, @NonNull AppCompatTextView tvCommentTitle,
      @NonNull AppCompatTextView tvInstructionTitle, @NonNull AppCompatTextView tvPrepareTime,
      @NonNull AppCompatTextView tvRecipeBy, @NonNull AppCompatTextView tvRecipeDetailBabycookSmart,
      @NonNull AppCompatTextView tvRecipeForPortion,
      @NonNull AppCompatTextView tvRecipeForPortionTitle,
      @NonNull AppCompatTextView tvRecipeIngredientTitle, @NonNull AppCompatTextView tvRecipeName,
      @NonNull AppCompatTextView tvRecipeNbPortion, @NonNull AppCompatTextView tvRecipePeriod,
      @NonNull AppCompatTextView tvRecipePortion,
      @NonNull AppCompatTextView tvRecipeRecommendedTitle, @NonNull AppCompatTextView tvRecipeTexture,
      @NonNull AppCompatTextView tvUserName, @NonNull View viewInfo, @NonNull View viewIngredient,
      @NonNull View viewInstruction, @NonNull View viewRecommend,
      @NonNull View viewStepsBottomGradient) {
    // No checks are made here. The NonNull markers are annotations only, and the values are
    // non-null because bind has already rejected any missing view.
    this.rootView = rootView;
    this.addMenuExtendedFab = addMenuExtendedFab;
    this.addToBeabaFab = addToBeabaFab;
    this.appBarLayout = appBarLayout;
    this.btRecipeCommentCount = btRecipeCommentCount;
    this.btRecipeLikeCount = btRecipeLikeCount;
    this.clIngredient = clIngredient;
    this.clInstruction = clInstruction;
    this.clRecipeInfo = clRecipeInfo;
    this.clRecommend = clRecommend;
    this.collapsingToolBarLayout = collapsingToolBarLayout;
    this.constrainLayout = constrainLayout;
    this.contentRecipeDetailComment = contentRecipeDetailComment;
    this.cvAddIngredientSuccess = cvAddIngredientSuccess;
    this.ingredientsAddedOkButton = ingredientsAddedOkButton;
    this.ivRecipe = ivRecipe;
    this.ivUserProfile = ivUserProfile;
    this.mbRecipeAddComment = mbRecipeAddComment;
    this.mbShare = mbShare;
    this.nsvRecipeDetail = nsvRecipeDetail;
    this.parentAddToBeabaFab = parentAddToBeabaFab;
    this.parentLayout = parentLayout;
    this.progressBar = progressBar;
    this.recipeAddIngredientsExtendedFab = recipeAddIngredientsExtendedFab;
    this.recipeInstructionSeeAllExtendedFab = recipeInstructionSeeAllExtendedFab;
    this.recipeName = recipeName;
    this.recipeRecommendStepByStepExtendedFab = recipeRecommendStepByStepExtendedFab;
    this.rvRecipeComments = rvRecipeComments;
    this.rvRecipeIngredients = rvRecipeIngredients;
    this.rvRecipeInstruction = rvRecipeInstruction;
    this.spRecipeChild = spRecipeChild;
    this.spRecipeNbPortion = spRecipeNbPortion;
    this.spRecipePortion = spRecipePortion;
    this.spRecipeTexture = spRecipeTexture;
    this.submitToBeabaFab = submitToBeabaFab;
    this.toolbar = toolbar;
    this.tvAddToListSuccess = tvAddToListSuccess;
    this.tvBakingTime = tvBakingTime;
    this.tvCommentTitle = tvCommentTitle;
    this.tvInstructionTitle = tvInstructionTitle;
    this.tvPrepareTime = tvPrepareTime;
    this.tvRecipeBy = tvRecipeBy;
    this.tvRecipeDetailBabycookSmart = tvRecipeDetailBabycookSmart;
    this.tvRecipeForPortion = tvRecipeForPortion;
    this.tvRecipeForPortionTitle = tvRecipeForPortionTitle;
    this.tvRecipeIngredientTitle = tvRecipeIngredientTitle;
    this.tvRecipeName = tvRecipeName;
    this.tvRecipeNbPortion = tvRecipeNbPortion;
    this.tvRecipePeriod = tvRecipePeriod;
    this.tvRecipePortion = tvRecipePortion;
    this.tvRecipeRecommendedTitle = tvRecipeRecommendedTitle;
    this.tvRecipeTexture = tvRecipeTexture;
    this.tvUserName = tvUserName;
    this.viewInfo = viewInfo;
    this.viewIngredient = viewIngredient;
    this.viewInstruction = viewInstruction;
    this.viewRecommend = viewRecommend;
    this.viewStepsBottomGradient = viewStepsBottomGradient;
  }

  /**
   * Returns the outermost view of the layout, the same instance that was passed to bind and that
   * parentLayout also refers to. The covariant return type lets callers use it as a
   * CoordinatorLayout without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and stays
   * detached. The caller must attach it itself.
   */
  @NonNull
  public static ActivityRecipeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Null with false is the only valid pairing here, because attaching needs a parent.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and, if asked, adds it to parent. When attachToParent is true, parent must
   * be non-null, because addView is then called on it.
   */
  @NonNull
  public static ActivityRecipeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when the caller asked to attach. LayoutInflater then
    // returns the layout's own root rather than the parent, and that root is what bind needs. A
    // non-null parent still supplies layout params for the root.
    View root = inflater.inflate(R.layout.activity_recipe_detail, parent, false);
    // Attaching is done by hand after inflation. The result is the same as inflating attached,
    // while root keeps pointing at the layout's root.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching. So when a required view is missing, the root has already
    // been added to parent by the time the exception is thrown.
    return bind(root);
  }

  /**
   * Builds a binding over a view that already holds this layout. It either returns a fully
   * populated instance or throws; it never returns null. The root must be a CoordinatorLayout,
   * since it is cast to that type.
   */
  @NonNull
  public static ActivityRecipeDetailBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // The labeled block lets any failed lookup jump straight past the return to the error path.
    // Control cannot leave the block normally because the block ends with a return, so the code
    // after it runs only on failure.
    missingId: {
      // id is set before each lookup, so after a break it still names the view that was not found.
      // The order of the lookups therefore decides which id is reported when several are missing.
      // For example, with both cl_ingredient and toolbar absent, the message names cl_ingredient.
      id = R.id.add_menu_extended_fab;
      // findChildViewById searches the views below rootView and returns null when none carries the
      // id. Its generic result is cast to the variable's type on assignment.
      BeabaExtendedFab addMenuExtendedFab = ViewBindings.findChildViewById(rootView, id);
      if (addMenuExtendedFab == null) {
        break missingId;
      }

      id = R.id.add_to_beaba_fab;
      AppCompatButton addToBeabaFab = ViewBindings.findChildViewById(rootView, id);
      if (addToBeabaFab == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // The lookups follow the alphabetical order of the field names, which is also the
      // constructor's parameter order, not the order in which the views appear on screen.
      id = R.id.bt_recipe_comment_count;
      AppCompatButton btRecipeCommentCount = ViewBindings.findChildViewById(rootView, id);
      if (btRecipeCommentCount == null) {
        break missingId;
      }

      id = R.id.bt_recipe_like_count;
      AppCompatButton btRecipeLikeCount = ViewBindings.findChildViewById(rootView, id);
      if (btRecipeLikeCount == null) {
        break missingId;
      }

      id = R.id.cl_ingredient;
      ConstraintLayout clIngredient = ViewBindings.findChildViewById(rootView, id);
      if (clIngredient == null) {
        break missingId;
      }

      id = R.id.cl_instruction;
      ConstraintLayout clInstruction = ViewBindings.findChildViewById(rootView, id);
      if (clInstruction == null) {
        break missingId;
      }

      id = R.id.cl_recipe_info;
      ConstraintLayout clRecipeInfo = ViewBindings.findChildViewById(rootView, id);
      if (clRecipeInfo == null) {
        break missingId;
      }

      id = R.id.cl_recommend;
      ConstraintLayout clRecommend = ViewBindings.findChildViewById(rootView, id);
      if (clRecommend == null) {
        break missingId;
      }

      id = R.id.collapsingToolBarLayout;
      CollapsingToolbarLayout collapsingToolBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolBarLayout == null) {
        break missingId;
      }

      id = R.id.constrainLayout;
      ConstraintLayout constrainLayout = ViewBindings.findChildViewById(rootView, id);
      if (constrainLayout == null) {
        break missingId;
      }

      id = R.id.content_recipe_detail_comment;
      ConstraintLayout contentRecipeDetailComment = ViewBindings.findChildViewById(rootView, id);
      if (contentRecipeDetailComment == null) {
        break missingId;
      }

      id = R.id.cv_add_ingredient_success;
      CardView cvAddIngredientSuccess = ViewBindings.findChildViewById(rootView, id);
      if (cvAddIngredientSuccess == null) {
        break missingId;
      }

      // Views nested inside containers such as the card above are still found, because the search
      // descends through the hierarchy under rootView rather than stopping at its direct children.
      id = R.id.ingredients_added_ok_button;
      MaterialButton ingredientsAddedOkButton = ViewBindings.findChildViewById(rootView, id);
      if (ingredientsAddedOkButton == null) {
        break missingId;
      }

      id = R.id.iv_recipe;
      AppCompatImageView ivRecipe = ViewBindings.findChildViewById(rootView, id);
      if (ivRecipe == null) {
        break missingId;
      }

      id = R.id.iv_user_profile;
      AppCompatImageView ivUserProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivUserProfile == null) {
        break missingId;
      }

      id = R.id.mb_recipe_add_comment;
      MaterialButton mbRecipeAddComment = ViewBindings.findChildViewById(rootView, id);
      if (mbRecipeAddComment == null) {
        break missingId;
      }

      id = R.id.mb_share;
      AppCompatImageButton mbShare = ViewBindings.findChildViewById(rootView, id);
      if (mbShare == null) {
        break missingId;
      }

      id = R.id.nsv_recipe_detail;
      NestedScrollView nsvRecipeDetail = ViewBindings.findChildViewById(rootView, id);
      if (nsvRecipeDetail == null) {
        break missingId;
      }

      id = R.id.parent_add_to_beaba_fab;
      CardView parentAddToBeabaFab = ViewBindings.findChildViewById(rootView, id);
      if (parentAddToBeabaFab == null) {
        break missingId;
      }

      // parentLayout is not looked up: the root itself fills this slot, so no null check is
      // needed. This cast runs only after the earlier lookups have succeeded. A root of the wrong
      // class therefore raises a ClassCastException here only when those views exist; otherwise
      // the missing-view error comes first.
      CoordinatorLayout parentLayout = (CoordinatorLayout) rootView;

      // progress_bar is required like the other views. Visibility has no effect on the lookup, so
      // a hidden or gone progress bar is still found.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recipe_add_ingredients_extended_fab;
      BeabaExtendedFab recipeAddIngredientsExtendedFab = ViewBindings.findChildViewById(rootView, id);
      if (recipeAddIngredientsExtendedFab == null) {
        break missingId;
      }

      id = R.id.recipe_instruction_see_all_extended_fab;
      BeabaExtendedFab recipeInstructionSeeAllExtendedFab = ViewBindings.findChildViewById(rootView, id);
      if (recipeInstructionSeeAllExtendedFab == null) {
        break missingId;
      }

      // recipe_name and tv_recipe_name are distinct ids, each bound to its own text view field,
      // and both must be present.
      id = R.id.recipe_name;
      AppCompatTextView recipeName = ViewBindings.findChildViewById(rootView, id);
      if (recipeName == null) {
        break missingId;
      }

      id = R.id.recipe_recommend_step_by_step_extended_fab;
      BeabaExtendedFab recipeRecommendStepByStepExtendedFab = ViewBindings.findChildViewById(rootView, id);
      if (recipeRecommendStepByStepExtendedFab == null) {
        break missingId;
      }

      id = R.id.rv_recipe_comments;
      RecyclerView rvRecipeComments = ViewBindings.findChildViewById(rootView, id);
      if (rvRecipeComments == null) {
        break missingId;
      }

      id = R.id.rv_recipe_ingredients;
      RecyclerView rvRecipeIngredients = ViewBindings.findChildViewById(rootView, id);
      if (rvRecipeIngredients == null) {
        break missingId;
      }

      id = R.id.rv_recipe_instruction;
      RecyclerView rvRecipeInstruction = ViewBindings.findChildViewById(rootView, id);
      if (rvRecipeInstruction == null) {
        break missingId;
      }

      id = R.id.sp_recipe_child;
      AppCompatSpinner spRecipeChild = ViewBindings.findChildViewById(rootView, id);
      if (spRecipeChild == null) {
        break missingId;
      }

      id = R.id.sp_recipe_nb_portion;
      AppCompatSpinner spRecipeNbPortion = ViewBindings.findChildViewById(rootView, id);
      if (spRecipeNbPortion == null) {
        break missingId;
      }

      id = R.id.sp_recipe_portion;
      AppCompatSpinner spRecipePortion = ViewBindings.findChildViewById(rootView, id);
      if (spRecipePortion == null) {
        break missingId;
      }

      id = R.id.sp_recipe_texture;
      AppCompatSpinner spRecipeTexture = ViewBindings.findChildViewById(rootView, id);
      if (spRecipeTexture == null) {
        break missingId;
      }

      id = R.id.submit_to_beaba_fab;
      BeabaExtendedFab submitToBeabaFab = ViewBindings.findChildViewById(rootView, id);
      if (submitToBeabaFab == null) {
        break missingId;
      }

      // The field is the appcompat Toolbar. A view under this id that is the platform's own
      // Toolbar class would fail the cast on assignment.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_add_to_list_success;
      AppCompatTextView tvAddToListSuccess = ViewBindings.findChildViewById(rootView, id);
      if (tvAddToListSuccess == null) {
        break missingId;
      }

      id = R.id.tv_baking_time;
      AppCompatTextView tvBakingTime = ViewBindings.findChildViewById(rootView, id);
      if (tvBakingTime == null) {
        break missingId;
      }

      id = R.id.tv_comment_title;
      AppCompatTextView tvCommentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentTitle == null) {
        break missingId;
      }

      id = R.id.tv_instruction_title;
      AppCompatTextView tvInstructionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInstructionTitle == null) {
        break missingId;
      }

      id = R.id.tv_prepare_time;
      AppCompatTextView tvPrepareTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPrepareTime == null) {
        break missingId;
      }

      id = R.id.tv_recipe_by;
      AppCompatTextView tvRecipeBy = ViewBindings.findChildViewById(rootView, id);
      if (tvRecipeBy == null) {
        break missingId;
      }

      id = R.id.tv_recipe_detail_babycook_smart;
      AppCompatTextView tvRecipeDetailBabycookSmart = ViewBindings.findChildViewById(rootView, id);
      if (tvRecipeDetailBabycookSmart == null) {
        break missingId;
      }

      id = R.id.tv_recipe_for_portion;
      AppCompatTextView tvRecipeForPortion = ViewBindings.findChildViewById(rootView, id);
      if (tvRecipeForPortion == null) {
        break missingId;
      }

      id = R.id.tv_recipe_for_portion_title;
      AppCompatTextView tvRecipeForPortionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRecipeForPortionTitle == null) {
        break missingId;
      }

      id = R.id.tv_recipe_ingredient_title;
      AppCompatTextView tvRecipeIngredientTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRecipeIngredientTitle == null) {
        break missingId;
      }

      id = R.id.tv_recipe_name;
      AppCompatTextView tvRecipeName = ViewBindings.findChildViewById(rootView, id);
      if (tvRecipeName == null) {
        break missingId;
      }

      id = R.id.tv_recipe_nb_portion;
      AppCompatTextView tvRecipeNbPortion = ViewBindings.findChildViewById(rootView, id);
      if (tvRecipeNbPortion == null) {
        break missingId;
      }

      id = R.id.tv_recipe_period;
      AppCompatTextView tvRecipePeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvRecipePeriod == null) {
        break missingId;
      }

      id = R.id.tv_recipe_portion;
      AppCompatTextView tvRecipePortion = ViewBindings.findChildViewById(rootView, id);
      if (tvRecipePortion == null) {
        break missingId;
      }

      id = R.id.tv_recipe_recommended_title;
      AppCompatTextView tvRecipeRecommendedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRecipeRecommendedTitle == null) {
        break missingId;
      }

      id = R.id.tv_recipe_texture;
      AppCompatTextView tvRecipeTexture = ViewBindings.findChildViewById(rootView, id);
      if (tvRecipeTexture == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      AppCompatTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // The last five lookups fill plain View fields. They require only that some view with the id
      // exists, and the view's class is not checked.
      id = R.id.view_info;
      View viewInfo = ViewBindings.findChildViewById(rootView, id);
      if (viewInfo == null) {
        break missingId;
      }

      id = R.id.view_ingredient;
      View viewIngredient = ViewBindings.findChildViewById(rootView, id);
      if (viewIngredient == null) {
        break missingId;
      }

      id = R.id.view_instruction;
      View viewInstruction = ViewBindings.findChildViewById(rootView, id);
      if (viewInstruction == null) {
        break missingId;
      }

      id = R.id.view_recommend;
      View viewRecommend = ViewBindings.findChildViewById(rootView, id);
      if (viewRecommend == null) {
        break missingId;
      }

      // This is the last required lookup. Once it passes, every local used in the constructor call
      // is non-null.
      id = R.id.view_steps_bottom_gradient;
      View viewStepsBottomGradient = ViewBindings.findChildViewById(rootView, id);
      if (viewStepsBottomGradient == null) {
        break missingId;
      }

      // The root is cast again to CoordinatorLayout for the private field. It is the same object
      // as parentLayout, and both are passed positionally in the constructor's order.
      return new ActivityRecipeDetailBinding((CoordinatorLayout) rootView, addMenuExtendedFab,
          addToBeabaFab, appBarLayout, btRecipeCommentCount, btRecipeLikeCount, clIngredient,
          clInstruction, clRecipeInfo, clRecommend, collapsingToolBarLayout, constrainLayout,
          contentRecipeDetailComment, cvAddIngredientSuccess, ingredientsAddedOkButton, ivRecipe,
          ivUserProfile, mbRecipeAddComment, mbShare, nsvRecipeDetail, parentAddToBeabaFab,
          parentLayout, progressBar, recipeAddIngredientsExtendedFab,
          recipeInstructionSeeAllExtendedFab, recipeName, recipeRecommendStepByStepExtendedFab,
          rvRecipeComments, rvRecipeIngredients, rvRecipeInstruction, spRecipeChild,
          spRecipeNbPortion, spRecipePortion, spRecipeTexture, submitToBeabaFab, toolbar,
          tvAddToListSuccess, tvBakingTime, tvCommentTitle, tvInstructionTitle, tvPrepareTime,
          tvRecipeBy, tvRecipeDetailBabycookSmart, tvRecipeForPortion, tvRecipeForPortionTitle,
          tvRecipeIngredientTitle, tvRecipeName, tvRecipeNbPortion, tvRecipePeriod, tvRecipePortion,
          tvRecipeRecommendedTitle, tvRecipeTexture, tvUserName, viewInfo, viewIngredient,
          viewInstruction, viewRecommend, viewStepsBottomGradient);
    }
    // Reached only through a break, so id still holds the resource id of the failed lookup.
    // getResourceName turns it into the package-qualified name, of the form package:id/entry, so
    // the message tells which view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing name is appended to a fixed prefix and thrown as a NullPointerException. A
    // caller that inflates a layout lacking a required view gets this error at bind time, never a
    // null field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
