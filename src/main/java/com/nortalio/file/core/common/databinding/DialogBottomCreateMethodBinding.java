/*
 * Binds the views of the dialog_bottom_create_method layout to typed fields: a ConstraintLayout
 * root holding three ShapeButtons and one text view. Both inflate overloads end in bind, which
 * looks up each required child by id in a fixed order. It builds the object only when all four are
 * found, and otherwise throws an exception naming the first missing id. The private constructor
 * sets each field once, so a binding always refers to the views of a single inflated tree.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeButton;
import com.nortalio.file.core.common.R;

public final class DialogBottomCreateMethodBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ShapeButton btnCancel;

    @NonNull
    public final ShapeButton btnCreateFile;

    @NonNull
    public final ShapeButton btnCreateFolder;

    @NonNull
    public final AppCompatTextView tvTransfer;

    private DialogBottomCreateMethodBinding(@NonNull ConstraintLayout rootView,
            @NonNull ShapeButton btnCancel, @NonNull ShapeButton btnCreateFile,
            @NonNull ShapeButton btnCreateFolder, @NonNull AppCompatTextView tvTransfer) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnCreateFile = btnCreateFile;
        this.btnCreateFolder = btnCreateFolder;
        this.tvTransfer = tvTransfer;
    }

    /**
     * The return type narrows ViewBinding's View to ConstraintLayout, so callers can use
     * layout-specific methods without a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBottomCreateMethodBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the layout's root layout attributes have no parent to be resolved
        // against, so the caller's container decides the root's size.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBottomCreateMethodBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false lets a given parent supply layout params for the root while leaving
        // attachment to the explicit addView below.
        View root = inflater.inflate(R.layout.dialog_bottom_create_method, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, because a null parent makes
            // this call throw a NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBottomCreateMethodBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the error below can name the first missing view.
        int id;
        missingId: {
            id = R.id.btnCancel;
            ShapeButton btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btnCreateFile;
            ShapeButton btnCreateFile = ViewBindings.findChildViewById(rootView, id);
            if (btnCreateFile == null) {
                break missingId;
            }

            id = R.id.btnCreateFolder;
            ShapeButton btnCreateFolder = ViewBindings.findChildViewById(rootView, id);
            if (btnCreateFolder == null) {
                break missingId;
            }

            id = R.id.tvTransfer;
            AppCompatTextView tvTransfer = ViewBindings.findChildViewById(rootView, id);
            if (tvTransfer == null) {
                break missingId;
            }

            // The cast requires rootView itself to be a ConstraintLayout; any other root type
            // throws a ClassCastException here, after every child lookup has already succeeded.
            return new DialogBottomCreateMethodBinding((ConstraintLayout) rootView, btnCancel,
                    btnCreateFile, btnCreateFolder, tvTransfer);
        }
        // This point is reached only through a break, so id still holds the failed lookup; for
        // example, with btnCancel present and btnCreateFile absent, id is R.id.btnCreateFile and
        // getResourceName turns it into the readable resource name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
