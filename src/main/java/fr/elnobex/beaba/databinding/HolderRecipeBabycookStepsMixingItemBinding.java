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

import fr.elnobex.beaba.R;

/**
 * The type Holder recipe babycook steps mixing item binding.
 */
public final class HolderRecipeBabycookStepsMixingItemBinding implements ViewBinding {
    /**
     * The layout's root view is held here and handed back by getRoot; in this binding it is the
     * same object as babycookStepRoot.
     */
    @NonNull
    private final CardView rootView;

    /**
     * The App compat image view.
     */
    @NonNull
    public final AppCompatImageView appCompatImageView;
    /**
     * The Babycook step root.
     */
    @NonNull
    public final CardView babycookStepRoot;
    /**
     * The Card view step mixing.
     */
    @NonNull
    public final CardView cardViewStepMixing;
    /**
     * The Card view step mixing root.
     */
    @NonNull
    public final CardView cardViewStepMixingRoot;
    /**
     * The Tv babycook step mixing description.
     */
    @NonNull
    public final AppCompatTextView tvBabycookStepMixingDescription;
    /**
     * The Tv babycook step mixing title.
     */
    @NonNull
    public final AppCompatTextView tvBabycookStepMixingTitle;
    /**
     * The Tv babycook step mixing type.
     */
    @NonNull
    public final AppCompatTextView tvBabycookStepMixingType;
    /**
     * The Tv babycook steps mixing subtitle.
     */
    @NonNull
    public final AppCompatTextView tvBabycookStepsMixingSubtitle;

    /**
     * The constructor is private, so instances come only from bind, which has already checked that
     * every child view is present.
     */
    private HolderRecipeBabycookStepsMixingItemBinding(@NonNull CardView rootView,
            @NonNull AppCompatImageView appCompatImageView, @NonNull CardView babycookStepRoot,
            @NonNull CardView cardViewStepMixing, @NonNull CardView cardViewStepMixingRoot,
            @NonNull AppCompatTextView tvBabycookStepMixingDescription,
            @NonNull AppCompatTextView tvBabycookStepMixingTitle,
            @NonNull AppCompatTextView tvBabycookStepMixingType,
            @NonNull AppCompatTextView tvBabycookStepsMixingSubtitle) {
        this.rootView = rootView;
        this.appCompatImageView = appCompatImageView;
        this.babycookStepRoot = babycookStepRoot;
        this.cardViewStepMixing = cardViewStepMixing;
        this.cardViewStepMixingRoot = cardViewStepMixingRoot;
        this.tvBabycookStepMixingDescription = tvBabycookStepMixingDescription;
        this.tvBabycookStepMixingTitle = tvBabycookStepMixingTitle;
        this.tvBabycookStepMixingType = tvBabycookStepMixingType;
        this.tvBabycookStepsMixingSubtitle = tvBabycookStepsMixingSubtitle;
    }

    @NonNull
    @Override
    public CardView getRoot() {
        return rootView;
    }

    /**
     * Inflate holder recipe babycook steps mixing item binding.
     *
     * @param inflater the inflater
     * @return the holder recipe babycook steps mixing item binding
     */
    @NonNull
    public static HolderRecipeBabycookStepsMixingItemBinding inflate(
            @NonNull LayoutInflater inflater) {
        // With no parent there are no parent layout params, so the root's own layout attributes
        // may not be applied until the caller adds it to a container.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate holder recipe babycook steps mixing item binding.
     *
     * @param inflater   the inflater
     * @param parent     the parent
     * @param attachToParent the attach to parent
     * @return the holder recipe babycook steps mixing item binding
     */
    @NonNull
    public static HolderRecipeBabycookStepsMixingItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated with attachToParent false, so the parent is used only for
        // layout params; attaching is done separately below, so bind always receives the inflated
        // root.
        View root = inflater.inflate(R.layout.holder_recipe_babycook_steps_mixing_item, parent, false);
        // A null parent with attachToParent true fails here with a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind holder recipe babycook steps mixing item binding.
     *
     * @param rootView the root view
     * @return the holder recipe babycook steps mixing item binding
     */
    @NonNull
    public static HolderRecipeBabycookStepsMixingItemBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its resource id in id before searching, so when the search fails and
        // the block is exited, id still names the first missing view for the error message.
        missingId: {
            id = R.id.appCompatImageView;
            AppCompatImageView appCompatImageView = ViewBindings.findChildViewById(rootView, id);
            if (appCompatImageView == null) {
                break missingId;
            }

            // The root itself serves as babycookStepRoot with no lookup; the cast fails with
            // ClassCastException if the layout root is not a CardView.
            CardView babycookStepRoot = (CardView) rootView;

            id = R.id.cardView_step_mixing;
            CardView cardViewStepMixing = ViewBindings.findChildViewById(rootView, id);
            if (cardViewStepMixing == null) {
                break missingId;
            }

            id = R.id.cardView_step_mixing_root;
            CardView cardViewStepMixingRoot = ViewBindings.findChildViewById(rootView, id);
            if (cardViewStepMixingRoot == null) {
                break missingId;
            }

            id = R.id.tv_babycook_step_mixing_description;
            AppCompatTextView tvBabycookStepMixingDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvBabycookStepMixingDescription == null) {
                break missingId;
            }

            id = R.id.tv_babycook_step_mixing_title;
            AppCompatTextView tvBabycookStepMixingTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvBabycookStepMixingTitle == null) {
                break missingId;
            }

            id = R.id.tv_babycook_step_mixing_type;
            AppCompatTextView tvBabycookStepMixingType = ViewBindings.findChildViewById(rootView, id);
            if (tvBabycookStepMixingType == null) {
                break missingId;
            }

            id = R.id.tv_babycook_steps_mixing_subtitle;
            AppCompatTextView tvBabycookStepsMixingSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvBabycookStepsMixingSubtitle == null) {
                break missingId;
            }

            // Reached only when all seven lookups found a view.
            return new HolderRecipeBabycookStepsMixingItemBinding((CardView) rootView, appCompatImageView,
                    babycookStepRoot, cardViewStepMixing, cardViewStepMixingRoot,
                    tvBabycookStepMixingDescription, tvBabycookStepMixingTitle, tvBabycookStepMixingType,
                    tvBabycookStepsMixingSubtitle);
        }
        // Only reached through a break, so id holds the view that was not found; the message
        // carries its full resource name instead of a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
