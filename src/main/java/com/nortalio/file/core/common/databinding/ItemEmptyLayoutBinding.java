/*
 * Wraps the item_empty_layout view tree. Its root ConstraintLayout is exposed both through getRoot
 * and as clEmptyContainer, and it holds one required image, ivEmptyPlaceholder. Either inflate
 * overload creates the tree and calls bind, which returns a binding only when that image is found
 * under the root and throws otherwise.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortalio.file.core.common.R;

public final class ItemEmptyLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clEmptyContainer;

    @NonNull
    public final AppCompatImageView ivEmptyPlaceholder;

    private ItemEmptyLayoutBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clEmptyContainer,
            @NonNull AppCompatImageView ivEmptyPlaceholder
    ) {
        this.rootView = rootView;
        this.clEmptyContainer = clEmptyContainer;
        this.ivEmptyPlaceholder = ivEmptyPlaceholder;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemEmptyLayoutBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The root is built detached. When attachToParent is true, the parent below must be
        // non-null.
        View root = inflater.inflate(R.layout.item_empty_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemEmptyLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The root is cast to ConstraintLayout and doubles as the container field, so no
            // lookup is needed for it. A root of another type throws ClassCastException here.
            ConstraintLayout clEmptyContainer = (ConstraintLayout) rootView;

            // Only one child is required, so the labeled block exits to the error path in exactly
            // one case: ivEmptyPlaceholder is not found.
            id = R.id.ivEmptyPlaceholder;
            AppCompatImageView ivEmptyPlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (ivEmptyPlaceholder == null) {
                break missingId;
            }

            return new ItemEmptyLayoutBinding(
                    (ConstraintLayout) rootView,
                    clEmptyContainer,
                    ivEmptyPlaceholder
            );
        }
        // At this point id can only be R.id.ivEmptyPlaceholder; its resource name goes into the
        // message of the thrown NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
