/*
 * Holds typed references to every view of the item_document layout, so callers can fill in one
 * document row without repeated id lookups. An instance comes either from inflate, which builds
 * the layout and then hands its root to bind, or from bind called on a view that is already
 * inflated. bind looks up each child by id in a fixed order. It stops at the first child it cannot
 * find and throws with that id's resource name, so a returned binding always has all twenty fields
 * set. All fields are final and are set once by the private constructor, and the root view is
 * stored twice, as rootView and as clItemContainer.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortalio.file.core.common.R;
import com.nortalio.file.core.ui.widget.SmoothCheckBox;

/**
 * Fields come in matching Gird and Linear sets: a file type image, a video tag image, a
 * SmoothCheckBox, description text, a video convert view and a selected background. The layout
 * holds both sets at once.
 */
public final class ItemDocumentBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot; bind stores the same object in
     * clItemContainer.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageButton btnPreviewPicture;

    @NonNull
    public final ConstraintLayout clItemContainer;

    @NonNull
    public final AppCompatImageView ivGirdFileType;

    @NonNull
    public final AppCompatImageView ivGirdVideoTag;

    @NonNull
    public final AppCompatImageView ivLinearFileType;

    @NonNull
    public final AppCompatImageView ivLinearVideoTag;

    @NonNull
    public final RelativeLayout llGird;

    @NonNull
    public final RelativeLayout rlLinear;

    @NonNull
    public final SmoothCheckBox scbGird;

    @NonNull
    public final SmoothCheckBox scbLinear;

    @NonNull
    public final AppCompatTextView tvGird;

    @NonNull
    public final AppCompatTextView tvGirdFileDesc;

    @NonNull
    public final AppCompatTextView tvLinearFileDesc;

    @NonNull
    public final AppCompatTextView tvLinearName;

    @NonNull
    public final View vGirdVideoConvert;

    @NonNull
    public final View vLinearDivider;

    @NonNull
    public final View vLinearSelectedBg;

    @NonNull
    public final View vLinearVideoConvert;

    @NonNull
    public final View vSelectedBg;

    private ItemDocumentBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageButton btnPreviewPicture,
            @NonNull ConstraintLayout clItemContainer,
            @NonNull AppCompatImageView ivGirdFileType,
            @NonNull AppCompatImageView ivGirdVideoTag,
            @NonNull AppCompatImageView ivLinearFileType,
            @NonNull AppCompatImageView ivLinearVideoTag,
            @NonNull RelativeLayout llGird,
            @NonNull RelativeLayout rlLinear,
            @NonNull SmoothCheckBox scbGird,
            @NonNull SmoothCheckBox scbLinear,
            @NonNull AppCompatTextView tvGird,
            @NonNull AppCompatTextView tvGirdFileDesc,
            @NonNull AppCompatTextView tvLinearFileDesc,
            @NonNull AppCompatTextView tvLinearName,
            @NonNull View vGirdVideoConvert,
            @NonNull View vLinearDivider,
            @NonNull View vLinearSelectedBg,
            @NonNull View vLinearVideoConvert,
            @NonNull View vSelectedBg
    ) {
        this.rootView = rootView;
        this.btnPreviewPicture = btnPreviewPicture;
        this.clItemContainer = clItemContainer;
        this.ivGirdFileType = ivGirdFileType;
        this.ivGirdVideoTag = ivGirdVideoTag;
        this.ivLinearFileType = ivLinearFileType;
        this.ivLinearVideoTag = ivLinearVideoTag;
        this.llGird = llGird;
        this.rlLinear = rlLinear;
        this.scbGird = scbGird;
        this.scbLinear = scbLinear;
        this.tvGird = tvGird;
        this.tvGirdFileDesc = tvGirdFileDesc;
        this.tvLinearFileDesc = tvLinearFileDesc;
        this.tvLinearName = tvLinearName;
        this.vGirdVideoConvert = vGirdVideoConvert;
        this.vLinearDivider = vLinearDivider;
        this.vLinearSelectedBg = vLinearSelectedBg;
        this.vLinearVideoConvert = vLinearVideoConvert;
        this.vSelectedBg = vSelectedBg;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same ConstraintLayout held by clItemContainer.
        return rootView;
    }

    @NonNull
    public static ItemDocumentBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root's layout_ attributes are not resolved against any container,
        // and nothing is attached; the caller must add getRoot() to a parent itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDocumentBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is always false here, so inflate returns the layout root rather than the
        // parent. A parent that is given still supplies layout params for the root.
        View root = inflater.inflate(R.layout.item_document, parent, false);
        // parent must be non-null whenever attachToParent is true, because addView is called on it
        // with no check.
        if (attachToParent) {
            parent.addView(root);
        }
        // The same id checks run whether or not the root was attached above.
        return bind(root);
    }

    @NonNull
    public static ItemDocumentBinding bind(@NonNull View rootView) {
        // Holds the id of the view currently being sought. Each step overwrites it just before its
        // lookup, so after a break it names the first missing view.
        int id;
        // The labeled block gives every lookup one exit. Any break skips the constructor call and
        // falls through to the error path after the block.
        missingId:
        {
            id = R.id.btnPreviewPicture;
            // findChildViewById searches the root's descendants for the id and returns null when
            // none matches. Its result is cast to the declared type of the local, so a view of
            // another class fails with ClassCastException rather than returning null.
            AppCompatImageButton btnPreviewPicture = ViewBindings.findChildViewById(rootView, id);
            if (btnPreviewPicture == null) {
                break missingId;
            }

            // The root itself serves as clItemContainer, so the two fields reference one view. The
            // cast throws ClassCastException if the layout root is not a ConstraintLayout. Because
            // btnPreviewPicture is checked first, a missing button is reported before this cast
            // runs.
            ConstraintLayout clItemContainer = (ConstraintLayout) rootView;

            // Example: if ivGirdFileType is absent, id is set to R.id.ivGirdFileType and the null
            // check breaks out. The remaining lookups, from ivGirdVideoTag onward, never run.
            id = R.id.ivGirdFileType;
            AppCompatImageView ivGirdFileType = ViewBindings.findChildViewById(rootView, id);
            if (ivGirdFileType == null) {
                break missingId;
            }

            id = R.id.ivGirdVideoTag;
            AppCompatImageView ivGirdVideoTag = ViewBindings.findChildViewById(rootView, id);
            if (ivGirdVideoTag == null) {
                break missingId;
            }

            id = R.id.ivLinearFileType;
            AppCompatImageView ivLinearFileType = ViewBindings.findChildViewById(rootView, id);
            if (ivLinearFileType == null) {
                break missingId;
            }

            id = R.id.ivLinearVideoTag;
            AppCompatImageView ivLinearVideoTag = ViewBindings.findChildViewById(rootView, id);
            if (ivLinearVideoTag == null) {
                break missingId;
            }

            id = R.id.llGird;
            RelativeLayout llGird = ViewBindings.findChildViewById(rootView, id);
            if (llGird == null) {
                break missingId;
            }

            id = R.id.rlLinear;
            RelativeLayout rlLinear = ViewBindings.findChildViewById(rootView, id);
            if (rlLinear == null) {
                break missingId;
            }

            id = R.id.scbGird;
            SmoothCheckBox scbGird = ViewBindings.findChildViewById(rootView, id);
            if (scbGird == null) {
                break missingId;
            }

            id = R.id.scbLinear;
            SmoothCheckBox scbLinear = ViewBindings.findChildViewById(rootView, id);
            if (scbLinear == null) {
                break missingId;
            }

            id = R.id.tvGird;
            AppCompatTextView tvGird = ViewBindings.findChildViewById(rootView, id);
            if (tvGird == null) {
                break missingId;
            }

            id = R.id.tvGirdFileDesc;
            AppCompatTextView tvGirdFileDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvGirdFileDesc == null) {
                break missingId;
            }

            id = R.id.tvLinearFileDesc;
            AppCompatTextView tvLinearFileDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvLinearFileDesc == null) {
                break missingId;
            }

            id = R.id.tvLinearName;
            AppCompatTextView tvLinearName = ViewBindings.findChildViewById(rootView, id);
            if (tvLinearName == null) {
                break missingId;
            }

            id = R.id.vGirdVideoConvert;
            View vGirdVideoConvert = ViewBindings.findChildViewById(rootView, id);
            if (vGirdVideoConvert == null) {
                break missingId;
            }

            id = R.id.vLinearDivider;
            View vLinearDivider = ViewBindings.findChildViewById(rootView, id);
            if (vLinearDivider == null) {
                break missingId;
            }

            id = R.id.vLinearSelectedBg;
            View vLinearSelectedBg = ViewBindings.findChildViewById(rootView, id);
            if (vLinearSelectedBg == null) {
                break missingId;
            }

            id = R.id.vLinearVideoConvert;
            View vLinearVideoConvert = ViewBindings.findChildViewById(rootView, id);
            if (vLinearVideoConvert == null) {
                break missingId;
            }

            id = R.id.vSelectedBg;
            View vSelectedBg = ViewBindings.findChildViewById(rootView, id);
            if (vSelectedBg == null) {
                break missingId;
            }

            // Reached only when all eighteen lookups and the root cast succeeded; the root is
            // passed both as rootView and, through clItemContainer, a second time.
            return new ItemDocumentBinding(
                    (ConstraintLayout) rootView,
                    btnPreviewPicture,
                    clItemContainer,
                    ivGirdFileType,
                    ivGirdVideoTag,
                    ivLinearFileType,
                    ivLinearVideoTag,
                    llGird,
                    rlLinear,
                    scbGird,
                    scbLinear,
                    tvGird,
                    tvGirdFileDesc,
                    tvLinearFileDesc,
                    tvLinearName,
                    vGirdVideoConvert,
                    vLinearDivider,
                    vLinearSelectedBg,
                    vLinearVideoConvert,
                    vSelectedBg
            );
        }
        // Turns the numeric id into its full resource name, of the form package:id/entryName, so
        // the message names the missing view. getResourceName throws Resources.NotFoundException
        // instead if these resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view surfaces at once as a NullPointerException carrying that name, for
        // example ending in id/scbLinear when scbLinear is absent, instead of as a null field that
        // fails later.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
