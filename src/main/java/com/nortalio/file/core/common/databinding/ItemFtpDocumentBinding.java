/*
 * Gives typed access to the item_ftp_document row. The row has a ConstraintLayout root that also
 * serves as clItemTopContainer, plus a RelativeLayout container, a file type image, a
 * SmoothCheckBox, name and description texts, and two plain views. inflate creates the layout and
 * passes its root to bind. bind casts the root, then resolves six children in a set order, and the
 * first one that is absent ends the search with a NullPointerException naming it. Unlike
 * ItemDocumentBinding, it has only Linear-prefixed views and no preview button.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortalio.file.core.common.R;
import com.nortalio.file.core.ui.widget.SmoothCheckBox;

/**
 * Constructed only by bind, so every public field is non-null for as long as the binding exists.
 */
public final class ItemFtpDocumentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clItemTopContainer;

    @NonNull
    public final AppCompatImageView ivLinearFileType;

    @NonNull
    public final RelativeLayout rlItemContainer;

    @NonNull
    public final SmoothCheckBox scbLinear;

    @NonNull
    public final AppCompatTextView tvLinearFileDesc;

    @NonNull
    public final AppCompatTextView tvLinearName;

    @NonNull
    public final View vPlaceholder;

    @NonNull
    public final View vSelectedBg;

    private ItemFtpDocumentBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clItemTopContainer,
            @NonNull AppCompatImageView ivLinearFileType,
            @NonNull RelativeLayout rlItemContainer,
            @NonNull SmoothCheckBox scbLinear,
            @NonNull AppCompatTextView tvLinearFileDesc,
            @NonNull AppCompatTextView tvLinearName,
            @NonNull View vPlaceholder,
            @NonNull View vSelectedBg
    ) {
        this.rootView = rootView;
        this.clItemTopContainer = clItemTopContainer;
        this.ivLinearFileType = ivLinearFileType;
        this.rlItemContainer = rlItemContainer;
        this.scbLinear = scbLinear;
        this.tvLinearFileDesc = tvLinearFileDesc;
        this.tvLinearName = tvLinearName;
        this.vPlaceholder = vPlaceholder;
        this.vSelectedBg = vSelectedBg;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFtpDocumentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFtpDocumentBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The root is built detached; a parent, if given, only supplies its layout params.
        View root = inflater.inflate(R.layout.item_ftp_document, parent, false);
        // When this is true, parent must be non-null, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFtpDocumentBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The root doubles as clItemTopContainer. A root that is not a ConstraintLayout throws
            // ClassCastException here, before any child is checked.
            ConstraintLayout clItemTopContainer = (ConstraintLayout) rootView;

            id = R.id.ivLinearFileType;
            AppCompatImageView ivLinearFileType = ViewBindings.findChildViewById(rootView, id);
            if (ivLinearFileType == null) {
                break missingId;
            }

            // rlItemContainer is searched for from the root like every other child, so it need not
            // be a direct child. The search covers the whole subtree below the root.
            id = R.id.rlItemContainer;
            RelativeLayout rlItemContainer = ViewBindings.findChildViewById(rootView, id);
            if (rlItemContainer == null) {
                break missingId;
            }

            id = R.id.scbLinear;
            // If the view with this id is not a SmoothCheckBox, the assignment throws
            // ClassCastException rather than taking the null path.
            SmoothCheckBox scbLinear = ViewBindings.findChildViewById(rootView, id);
            if (scbLinear == null) {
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

            id = R.id.vPlaceholder;
            View vPlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (vPlaceholder == null) {
                break missingId;
            }

            // Trace: with every view present except vSelectedBg, id ends as R.id.vSelectedBg, the
            // break skips the constructor, and the message names vSelectedBg.
            id = R.id.vSelectedBg;
            View vSelectedBg = ViewBindings.findChildViewById(rootView, id);
            if (vSelectedBg == null) {
                break missingId;
            }

            // The root is passed twice, once as rootView and once through clItemTopContainer, so
            // both refer to one view.
            return new ItemFtpDocumentBinding(
                    (ConstraintLayout) rootView,
                    clItemTopContainer,
                    ivLinearFileType,
                    rlItemContainer,
                    scbLinear,
                    tvLinearFileDesc,
                    tvLinearName,
                    vPlaceholder,
                    vSelectedBg
            );
        }
        // Converts the first missing id into its package:id/entryName form for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
