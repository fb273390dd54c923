/*
 * Binds the dialog_bottom_edit_transfer_name layout to typed fields: a RelativeLayout root holding
 * two buttons, an edit text and a text view. Both inflate overloads run through bind, which
 * resolves the four children by id in order. bind returns a binding only when every child exists,
 * and otherwise throws with the name of the first id it could not find.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeButton;
import com.nortalio.file.core.common.R;

public final class DialogBottomEditTransferNameBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ShapeButton btnCancel;

    @NonNull
    public final ShapeButton btnConfirm;

    @NonNull
    public final AppCompatEditText etInputName;

    @NonNull
    public final AppCompatTextView tvTransfer;

    private DialogBottomEditTransferNameBinding(@NonNull RelativeLayout rootView,
            @NonNull ShapeButton btnCancel, @NonNull ShapeButton btnConfirm,
            @NonNull AppCompatEditText etInputName, @NonNull AppCompatTextView tvTransfer) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.etInputName = etInputName;
        this.tvTransfer = tvTransfer;
    }

    /**
     * Covariant return: callers get the RelativeLayout root directly, which bind guarantees
     * through its cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBottomEditTransferNameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBottomEditTransferNameBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Supplying the parent while passing false means its layout params apply to the root, but
        // the root is attached only by the explicit branch below.
        View root = inflater.inflate(R.layout.dialog_bottom_edit_transfer_name, parent, false);
        if (attachToParent) {
            // This requires a non-null parent whenever attachToParent is true; otherwise it throws
            // a NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBottomEditTransferNameBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the error below can name the first missing view.
        int id;
        missingId: {
            id = R.id.btnCancel;
            ShapeButton btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btnConfirm;
            ShapeButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }

            // The input field is resolved third, so its absence is reported only when both buttons
            // were found first.
            id = R.id.etInputName;
            AppCompatEditText etInputName = ViewBindings.findChildViewById(rootView, id);
            if (etInputName == null) {
                break missingId;
            }

            id = R.id.tvTransfer;
            AppCompatTextView tvTransfer = ViewBindings.findChildViewById(rootView, id);
            if (tvTransfer == null) {
                break missingId;
            }

            // The root must be a RelativeLayout; a root of another view type fails this cast with
            // a ClassCastException even though every child was found.
            return new DialogBottomEditTransferNameBinding((RelativeLayout) rootView, btnCancel,
                    btnConfirm, etInputName, tvTransfer);
        }
        // id holds the lookup that failed; for example, a layout lacking etInputName but holding
        // both buttons yields a message naming the etInputName resource, with tvTransfer never
        // checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
