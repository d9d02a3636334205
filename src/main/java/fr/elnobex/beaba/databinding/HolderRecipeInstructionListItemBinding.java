package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.beaba.R;

/**
 * The type Holder recipe instruction list item binding.
 */
public final class HolderRecipeInstructionListItemBinding implements ViewBinding {
    /**
     * The root ConstraintLayout doubles as mbHolderFilter.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The Mb holder filter.
     */
    @NonNull
    public final ConstraintLayout mbHolderFilter;
    /**
     * The Space view.
     */
    @NonNull
    public final Space spaceView;
    /**
     * The Step category image view.
     */
    @NonNull
    public final AppCompatImageView stepCategoryImageView;
    /**
     * The Step category instruction text view.
     */
    @NonNull
    public final AppCompatTextView stepCategoryInstructionTextView;
    /**
     * The Step category step number.
     */
    @NonNull
    public final AppCompatTextView stepCategoryStepNumber;

    /**
     * Reachable only through bind, which has checked the Space, image and both text views.
     */
    private HolderRecipeInstructionListItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout mbHolderFilter, @NonNull Space spaceView,
            @NonNull AppCompatImageView stepCategoryImageView,
            @NonNull AppCompatTextView stepCategoryInstructionTextView,
            @NonNull AppCompatTextView stepCategoryStepNumber) {
        this.rootView = rootView;
        this.mbHolderFilter = mbHolderFilter;
        this.spaceView = spaceView;
        this.stepCategoryImageView = stepCategoryImageView;
        this.stepCategoryInstructionTextView = stepCategoryInstructionTextView;
        this.stepCategoryStepNumber = stepCategoryStepNumber;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate holder recipe instruction list item binding.
     *
     * @param inflater the inflater
     * @return the holder recipe instruction list item binding
     */
    @NonNull
    public static HolderRecipeInstructionListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate holder recipe instruction list item binding.
     *
     * @param inflater   the inflater
     * @param parent     the parent
     * @param attachToParent the attach to parent
     * @return the holder recipe instruction list item binding
     */
    @NonNull
    public static HolderRecipeInstructionListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; when attachToParent is true, a null parent
        // throws on addView.
        View root = inflater.inflate(R.layout.holder_recipe_instruction_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind holder recipe instruction list item binding.
     *
     * @param rootView the root view
     * @return the holder recipe instruction list item binding
     */
    @NonNull
    public static HolderRecipeInstructionListItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The cast happens before any lookup; a root that is not a ConstraintLayout throws
            // ClassCastException rather than the missing-view error.
            ConstraintLayout mbHolderFilter = (ConstraintLayout) rootView;

            // The Space is required like the other views; without it bind fails.
            id = R.id.space_view;
            Space spaceView = ViewBindings.findChildViewById(rootView, id);
            if (spaceView == null) {
                break missingId;
            }

            id = R.id.step_category_image_view;
            AppCompatImageView stepCategoryImageView = ViewBindings.findChildViewById(rootView, id);
            if (stepCategoryImageView == null) {
                break missingId;
            }

            id = R.id.step_category_instruction_text_view;
            AppCompatTextView stepCategoryInstructionTextView = ViewBindings.findChildViewById(rootView, id);
            if (stepCategoryInstructionTextView == null) {
                break missingId;
            }

            id = R.id.step_category_step_number;
            AppCompatTextView stepCategoryStepNumber = ViewBindings.findChildViewById(rootView, id);
            if (stepCategoryStepNumber == null) {
                break missingId;
            }

            return new HolderRecipeInstructionListItemBinding((ConstraintLayout) rootView,
                    mbHolderFilter, spaceView, stepCategoryImageView,
                    stepCategoryInstructionTextView, stepCategoryStepNumber);
        }
        // The message uses the resource name of the first child not found, in lookup order: space,
        // image, instruction, step number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
