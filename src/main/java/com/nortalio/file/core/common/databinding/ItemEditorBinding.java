/*
 * Binds the item_editor layout, which has a ConstraintLayout root, an icon image, a name text and
 * a vItemLayerState view. inflate builds the layout and hands the root to bind. bind casts the
 * root, then looks up the three children in order and throws a NullPointerException naming the
 * first id it cannot find. The returned object keeps final references, and clEditorItemContainer
 * and the private rootView point at the same view.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortalio.file.core.common.R;

public final class ItemEditorBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clEditorItemContainer;

    @NonNull
    public final AppCompatImageView ivEditorIcon;

    @NonNull
    public final AppCompatTextView tvEditorName;

    @NonNull
    public final View vItemLayerState;

    private ItemEditorBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clEditorItemContainer,
            @NonNull AppCompatImageView ivEditorIcon,
            @NonNull AppCompatTextView tvEditorName,
            @NonNull View vItemLayerState
    ) {
        this.rootView = rootView;
        this.clEditorItemContainer = clEditorItemContainer;
        this.ivEditorIcon = ivEditorIcon;
        this.tvEditorName = tvEditorName;
        this.vItemLayerState = vItemLayerState;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemEditorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemEditorBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The layout is inflated without attaching, so the call returns the layout root. If
        // attachment is requested, addView does it next, which requires a non-null parent.
        View root = inflater.inflate(R.layout.item_editor, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemEditorBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The cast comes before any lookup, so a root of another type fails with
            // ClassCastException even when every child is present.
            ConstraintLayout clEditorItemContainer = (ConstraintLayout) rootView;

            id = R.id.ivEditorIcon;
            // A null result means the icon id is absent under the root; id already holds
            // R.id.ivEditorIcon for the error message.
            AppCompatImageView ivEditorIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivEditorIcon == null) {
                break missingId;
            }

            id = R.id.tvEditorName;
            AppCompatTextView tvEditorName = ViewBindings.findChildViewById(rootView, id);
            if (tvEditorName == null) {
                break missingId;
            }

            // This is the last required child. Once it is found no break can occur, and the
            // constructor below receives only non-null views.
            id = R.id.vItemLayerState;
            View vItemLayerState = ViewBindings.findChildViewById(rootView, id);
            if (vItemLayerState == null) {
                break missingId;
            }

            return new ItemEditorBinding(
                    (ConstraintLayout) rootView,
                    clEditorItemContainer,
                    ivEditorIcon,
                    tvEditorName,
                    vItemLayerState
            );
        }
        // id still holds whichever of ivEditorIcon, tvEditorName or vItemLayerState failed first.
        // It becomes a name such as package:id/tvEditorName in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
