/*
 * Binds the item_ftp_navigation layout. Its children are a ShapeImageView and a ShapeTextView from
 * the com.hjq.shape library, plus a plain placeholder view. inflate builds the layout and defers
 * to bind, which looks up the three children in order and throws on the first one that is missing.
 * Unlike the other ConstraintLayout bindings in this package, the root has no public container
 * field and can only be reached through getRoot.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeImageView;
import com.hjq.shape.view.ShapeTextView;
import com.nortalio.file.core.common.R;

public final class ItemFtpNavigationBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ShapeImageView ivRightArrow;

    @NonNull
    public final ShapeTextView tvNavName;

    @NonNull
    public final View vPlaceholder;

    private ItemFtpNavigationBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ShapeImageView ivRightArrow,
            @NonNull ShapeTextView tvNavName,
            @NonNull View vPlaceholder
    ) {
        this.rootView = rootView;
        this.ivRightArrow = ivRightArrow;
        this.tvNavName = tvNavName;
        this.vPlaceholder = vPlaceholder;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFtpNavigationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFtpNavigationBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflated detached; attaching afterwards requires a non-null parent.
        View root = inflater.inflate(R.layout.item_ftp_navigation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFtpNavigationBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The first lookup runs before any cast of the root, so a missing ivRightArrow is
            // reported even if the root is not a ConstraintLayout.
            id = R.id.ivRightArrow;
            ShapeImageView ivRightArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivRightArrow == null) {
                break missingId;
            }

            id = R.id.tvNavName;
            // The lookup returns a ShapeTextView only if the view with this id is of that class;
            // otherwise the assignment throws ClassCastException.
            ShapeTextView tvNavName = ViewBindings.findChildViewById(rootView, id);
            if (tvNavName == null) {
                break missingId;
            }

            id = R.id.vPlaceholder;
            View vPlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (vPlaceholder == null) {
                break missingId;
            }

            // The root is cast only here, after all three lookups succeeded, and a root of another
            // type throws ClassCastException at this point.
            return new ItemFtpNavigationBinding(
                    (ConstraintLayout) rootView,
                    ivRightArrow,
                    tvNavName,
                    vPlaceholder
            );
        }
        // id names the first of ivRightArrow, tvNavName or vPlaceholder that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
