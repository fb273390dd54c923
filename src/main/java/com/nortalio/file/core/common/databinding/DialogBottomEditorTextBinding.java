/*
 * Binds the dialog_bottom_editor_text layout to typed fields: four ShapeButtons and a title text
 * view inside a ConstraintLayout root. The inflate overloads inflate without attaching, attach to
 * the parent only on request, and hand the root to bind. bind checks the five children in a fixed
 * sequence and either builds the binding from all of them or throws naming the first id that is
 * absent. Each field is final and public, and is set once by the private constructor.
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

public final class DialogBottomEditorTextBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ShapeButton btnCancel;

    @NonNull
    public final ShapeButton btnEditor;

    @NonNull
    public final ShapeButton btnRead;

    @NonNull
    public final ShapeButton btnThird;

    @NonNull
    public final AppCompatTextView tvOpenModeTitle;

    private DialogBottomEditorTextBinding(@NonNull ConstraintLayout rootView,
            @NonNull ShapeButton btnCancel, @NonNull ShapeButton btnEditor,
            @NonNull ShapeButton btnRead, @NonNull ShapeButton btnThird,
            @NonNull AppCompatTextView tvOpenModeTitle) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnEditor = btnEditor;
        this.btnRead = btnRead;
        this.btnThird = btnThird;
        this.tvOpenModeTitle = tvOpenModeTitle;
    }

    /**
     * Hands back the root stored by the constructor, typed as ConstraintLayout rather than the
     * interface's View.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBottomEditorTextBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout's root layout params are not resolved against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBottomEditorTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is kept out of the inflater call so that the root is added to the parent only
        // when the caller asks for it below.
        View root = inflater.inflate(R.layout.dialog_bottom_editor_text, parent, false);
        if (attachToParent) {
            // Precondition: when attachToParent is true, parent must not be null, or this throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBottomEditorTextBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the error below can name the first missing view.
        int id;
        // Order matters for the error message: a layout missing both btnRead and tvOpenModeTitle
        // reports btnRead, since the block exits at the first null.
        missingId: {
            id = R.id.btnCancel;
            ShapeButton btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btnEditor;
            ShapeButton btnEditor = ViewBindings.findChildViewById(rootView, id);
            if (btnEditor == null) {
                break missingId;
            }

            id = R.id.btnRead;
            ShapeButton btnRead = ViewBindings.findChildViewById(rootView, id);
            if (btnRead == null) {
                break missingId;
            }

            id = R.id.btnThird;
            ShapeButton btnThird = ViewBindings.findChildViewById(rootView, id);
            if (btnThird == null) {
                break missingId;
            }

            id = R.id.tvOpenModeTitle;
            AppCompatTextView tvOpenModeTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvOpenModeTitle == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout throws a ClassCastException here, after all
            // five child lookups have succeeded.
            return new DialogBottomEditorTextBinding((ConstraintLayout) rootView, btnCancel,
                    btnEditor, btnRead, btnThird, tvOpenModeTitle);
        }
        // Only the break paths reach here; for example, if btnThird is missing, id was last set to
        // R.id.btnThird and its resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
