/*
 * Binds the item_multiple layout, whose root is itself the only bound view, an AppCompatTextView.
 * inflate creates the layout and calls bind. bind needs no child lookups, so unlike the other
 * bindings it has no missing-id path.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.nortalio.file.core.common.R;

public final class ItemMultipleBinding implements ViewBinding {
    @NonNull
    private final AppCompatTextView rootView;

    @NonNull
    public final AppCompatTextView tvMultiple;

    private ItemMultipleBinding(@NonNull AppCompatTextView rootView, @NonNull AppCompatTextView tvMultiple) {
        this.rootView = rootView;
        this.tvMultiple = tvMultiple;
    }

    @Override
    @NonNull
    public AppCompatTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMultipleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMultipleBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflated detached; with attachToParent true, parent must not be null.
        View root = inflater.inflate(R.layout.item_multiple, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMultipleBinding bind(@NonNull View rootView) {
        // An explicit null check despite @NonNull, so a null root fails at once with the message
        // rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root is the text view, so tvMultiple and rootView reference one object. Any other
        // root type throws ClassCastException here.
        AppCompatTextView tvMultiple = (AppCompatTextView) rootView;

        return new ItemMultipleBinding((AppCompatTextView) rootView, tvMultiple);
    }
}
