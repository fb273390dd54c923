/*
 * Binds the dialog_bottom_multiple layout, whose ConstraintLayout root must contain a single
 * required RecyclerView. The inflate overloads feed bind, which either wraps that list or throws
 * naming its id.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortalio.file.core.common.R;

public final class DialogBottomMultipleBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView rvMultiple;

    private DialogBottomMultipleBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView rvMultiple) {
        this.rootView = rootView;
        this.rvMultiple = rvMultiple;
    }

    /**
     * Returns the ConstraintLayout root as stored, without a cast at the call site.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBottomMultipleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBottomMultipleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is never attached by the inflater; a non-null parent only provides layout
        // params, and the addView below attaches it when the caller asks.
        View root = inflater.inflate(R.layout.dialog_bottom_multiple, parent, false);
        if (attachToParent) {
            // If attachToParent is true, parent must be non-null; a null parent throws a
            // NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBottomMultipleBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the error below can name the first missing view.
        int id;
        missingId: {
            id = R.id.rvMultiple;
            RecyclerView rvMultiple = ViewBindings.findChildViewById(rootView, id);
            if (rvMultiple == null) {
                break missingId;
            }

            // The list is the only lookup, so the sole other failure left is this cast, which
            // throws a ClassCastException for a root that is not a ConstraintLayout.
            return new DialogBottomMultipleBinding((ConstraintLayout) rootView, rvMultiple);
        }
        // Only the missing RecyclerView leads here, so the message always names the rvMultiple
        // resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
