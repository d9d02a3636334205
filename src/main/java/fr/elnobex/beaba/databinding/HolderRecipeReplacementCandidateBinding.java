package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.beaba.R;

/**
 * The type Holder recipe replacement candidate binding.
 */
public final class HolderRecipeReplacementCandidateBinding implements ViewBinding {
    /**
     * The root CardView holds the add button, image and three text views.
     */
    @NonNull
    private final CardView rootView;

    /**
     * The Candidate add button.
     */
    @NonNull
    public final AppCompatButton candidateAddButton;
    /**
     * The Candidate cook time text view.
     */
    @NonNull
    public final AppCompatTextView candidateCookTimeTextView;
    /**
     * The Candidate image view.
     */
    @NonNull
    public final AppCompatImageView candidateImageView;
    /**
     * The Candidate name text view.
     */
    @NonNull
    public final AppCompatTextView candidateNameTextView;
    /**
     * The Candidate prepare time text view.
     */
    @NonNull
    public final AppCompatTextView candidatePrepareTimeTextView;

    /**
     * Private; bind is the only factory, so every field is non-null.
     */
    private HolderRecipeReplacementCandidateBinding(@NonNull CardView rootView,
            @NonNull AppCompatButton candidateAddButton,
            @NonNull AppCompatTextView candidateCookTimeTextView,
            @NonNull AppCompatImageView candidateImageView,
            @NonNull AppCompatTextView candidateNameTextView,
            @NonNull AppCompatTextView candidatePrepareTimeTextView) {
        this.rootView = rootView;
        this.candidateAddButton = candidateAddButton;
        this.candidateCookTimeTextView = candidateCookTimeTextView;
        this.candidateImageView = candidateImageView;
        this.candidateNameTextView = candidateNameTextView;
        this.candidatePrepareTimeTextView = candidatePrepareTimeTextView;
    }

    @NonNull
    @Override
    public CardView getRoot() {
        return rootView;
    }

    /**
     * Inflate holder recipe replacement candidate binding.
     *
     * @param inflater the inflater
     * @return the holder recipe replacement candidate binding
     */
    @NonNull
    public static HolderRecipeReplacementCandidateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate holder recipe replacement candidate binding.
     *
     * @param inflater   the inflater
     * @param parent     the parent
     * @param attachToParent the attach to parent
     * @return the holder recipe replacement candidate binding
     */
    @NonNull
    public static HolderRecipeReplacementCandidateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent's layout params are used but it is never attached during inflation; a null
        // parent with attachToParent true throws on addView.
        View root = inflater.inflate(R.layout.holder_recipe_replacement_candidate, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind holder recipe replacement candidate binding.
     *
     * @param rootView the root view
     * @return the holder recipe replacement candidate binding
     */
    @NonNull
    public static HolderRecipeReplacementCandidateBinding bind(@NonNull View rootView) {
        int id;
        // Lookups set id first, so a break leaves the id of the missing view for the message.
        missingId: {
            id = R.id.candidate_add_button;
            AppCompatButton candidateAddButton = ViewBindings.findChildViewById(rootView, id);
            if (candidateAddButton == null) {
                break missingId;
            }

            id = R.id.candidate_cook_time_text_view;
            AppCompatTextView candidateCookTimeTextView = ViewBindings.findChildViewById(rootView, id);
            if (candidateCookTimeTextView == null) {
                break missingId;
            }

            id = R.id.candidate_image_view;
            AppCompatImageView candidateImageView = ViewBindings.findChildViewById(rootView, id);
            if (candidateImageView == null) {
                break missingId;
            }

            id = R.id.candidate_name_text_view;
            AppCompatTextView candidateNameTextView = ViewBindings.findChildViewById(rootView, id);
            if (candidateNameTextView == null) {
                break missingId;
            }

            id = R.id.candidate_prepare_time_text_view;
            AppCompatTextView candidatePrepareTimeTextView = ViewBindings.findChildViewById(rootView, id);
            if (candidatePrepareTimeTextView == null) {
                break missingId;
            }

            // A root that is not a CardView throws ClassCastException here, after all children
            // were found.
            return new HolderRecipeReplacementCandidateBinding((CardView) rootView, candidateAddButton,
                    candidateCookTimeTextView, candidateImageView, candidateNameTextView,
                    candidatePrepareTimeTextView);
        }
        // The resource name of the missing view goes into the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
