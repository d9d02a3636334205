package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.beaba.R;

/**
 * The type Holder recipe comment list item binding.
 */
public final class HolderRecipeCommentListItemBinding implements ViewBinding {
    /**
     * The root is a ConstraintLayout, and in this binding it is the same object as mbHolderFilter.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The Iv holder comment user image.
     */
    @NonNull
    public final AppCompatImageView ivHolderCommentUserImage;
    /**
     * The Iv more button.
     */
    @NonNull
    public final AppCompatImageButton ivMoreButton;
    /**
     * The Mb holder filter.
     */
    @NonNull
    public final ConstraintLayout mbHolderFilter;
    /**
     * The Tv holder comment description.
     */
    @NonNull
    public final AppCompatTextView tvHolderCommentDescription;
    /**
     * The Tv holder comment user name date.
     */
    @NonNull
    public final AppCompatTextView tvHolderCommentUserNameDate;

    /**
     * Private; bind is the only way in, and it has already checked every required child.
     */
    private HolderRecipeCommentListItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView ivHolderCommentUserImage,
            @NonNull AppCompatImageButton ivMoreButton, @NonNull ConstraintLayout mbHolderFilter,
            @NonNull AppCompatTextView tvHolderCommentDescription,
            @NonNull AppCompatTextView tvHolderCommentUserNameDate) {
        this.rootView = rootView;
        this.ivHolderCommentUserImage = ivHolderCommentUserImage;
        this.ivMoreButton = ivMoreButton;
        this.mbHolderFilter = mbHolderFilter;
        this.tvHolderCommentDescription = tvHolderCommentDescription;
        this.tvHolderCommentUserNameDate = tvHolderCommentUserNameDate;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate holder recipe comment list item binding.
     *
     * @param inflater the inflater
     * @return the holder recipe comment list item binding
     */
    @NonNull
    public static HolderRecipeCommentListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // The root is inflated with no parent, so the root's layout attributes depend on the
        // container the caller adds it to.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate holder recipe comment list item binding.
     *
     * @param inflater   the inflater
     * @param parent     the parent
     * @param attachToParent the attach to parent
     * @return the holder recipe comment list item binding
     */
    @NonNull
    public static HolderRecipeCommentListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflate never attaches; when attachToParent is true it is added afterwards, so a null
        // parent with attachToParent true throws on addView.
        View root = inflater.inflate(R.layout.holder_recipe_comment_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind holder recipe comment list item binding.
     *
     * @param rootView the root view
     * @return the holder recipe comment list item binding
     */
    @NonNull
    public static HolderRecipeCommentListItemBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup so that a break leaves the id of the missing view for the
        // error below.
        missingId: {
            id = R.id.iv_holder_comment_user_image;
            AppCompatImageView ivHolderCommentUserImage = ViewBindings.findChildViewById(rootView, id);
            if (ivHolderCommentUserImage == null) {
                break missingId;
            }

            id = R.id.iv_more_button;
            AppCompatImageButton ivMoreButton = ViewBindings.findChildViewById(rootView, id);
            if (ivMoreButton == null) {
                break missingId;
            }

            // mbHolderFilter is the root view, not a child, so it needs no null check; a root of
            // another type fails this cast.
            ConstraintLayout mbHolderFilter = (ConstraintLayout) rootView;

            id = R.id.tv_holder_comment_description;
            AppCompatTextView tvHolderCommentDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvHolderCommentDescription == null) {
                break missingId;
            }

            id = R.id.tv_holder_comment_user_name_date;
            AppCompatTextView tvHolderCommentUserNameDate = ViewBindings.findChildViewById(rootView, id);
            if (tvHolderCommentUserNameDate == null) {
                break missingId;
            }

            return new HolderRecipeCommentListItemBinding((ConstraintLayout) rootView,
                    ivHolderCommentUserImage, ivMoreButton, mbHolderFilter,
                    tvHolderCommentDescription, tvHolderCommentUserNameDate);
        }
        // A missing child fails with NullPointerException naming the resource, not with a null
        // field later.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
