/*
 * Binds the dialog_bottom_create_remote_server layout to typed fields: three buttons, four radio
 * buttons, a password field and a radio group, all under a ConstraintLayout root. The one-argument
 * inflate delegates to the three-argument form, which inflates the layout without attaching it,
 * optionally adds it to the parent, and passes the root to bind. bind resolves all nine children
 * by id, one after another, and stops at the first gap with an exception that names that id. Every
 * view field is public and final, and only the private constructor assigns them, once bind has
 * found all nine.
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

import com.hjq.shape.layout.ShapeRadioGroup;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeRadioButton;
import com.nortalio.file.core.common.R;

public final class DialogBottomCreateRemoteServerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ShapeButton btnCancel;

    @NonNull
    public final ShapeButton btnConfirm;

    @NonNull
    public final ShapeButton btnCreate;

    @NonNull
    public final ShapeRadioButton btnFtp;

    @NonNull
    public final ShapeRadioButton btnSFTP;

    @NonNull
    public final ShapeRadioButton btnSMB;

    @NonNull
    public final ShapeRadioButton btnWebDAV;

    @NonNull
    public final ShapeEditText etPassword;

    @NonNull
    public final ShapeRadioGroup rgProtocolMode;

    private DialogBottomCreateRemoteServerBinding(@NonNull ConstraintLayout rootView,
            @NonNull ShapeButton btnCancel, @NonNull ShapeButton btnConfirm,
            @NonNull ShapeButton btnCreate, @NonNull ShapeRadioButton btnFtp,
            @NonNull ShapeRadioButton btnSFTP, @NonNull ShapeRadioButton btnSMB,
            @NonNull ShapeRadioButton btnWebDAV, @NonNull ShapeEditText etPassword,
            @NonNull ShapeRadioGroup rgProtocolMode) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.btnCreate = btnCreate;
        this.btnFtp = btnFtp;
        this.btnSFTP = btnSFTP;
        this.btnSMB = btnSMB;
        this.btnWebDAV = btnWebDAV;
        this.etPassword = etPassword;
        this.rgProtocolMode = rgProtocolMode;
    }

    /**
     * Returns the same root that bind received, typed as the ConstraintLayout the cast in bind
     * guarantees.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBottomCreateRemoteServerBinding inflate(@NonNull LayoutInflater inflater) {
        // The root's own layout attributes go unresolved here, because no parent is available when
        // it is inflated.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBottomCreateRemoteServerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never told to attach, so the addView call below is the only place the
        // root joins a parent, and only on request.
        View root = inflater.inflate(R.layout.dialog_bottom_create_remote_server, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent fails here with a NullPointerException, so
            // callers that attach must pass a real container.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBottomCreateRemoteServerBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the error below can name the first missing view.
        int id;
        // Because lookups run in this order, a layout missing several views reports only the
        // earliest one, for example btnConfirm even if etPassword is also absent.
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

            id = R.id.btnCreate;
            ShapeButton btnCreate = ViewBindings.findChildViewById(rootView, id);
            if (btnCreate == null) {
                break missingId;
            }

            id = R.id.btnFtp;
            ShapeRadioButton btnFtp = ViewBindings.findChildViewById(rootView, id);
            if (btnFtp == null) {
                break missingId;
            }

            id = R.id.btnSFTP;
            ShapeRadioButton btnSFTP = ViewBindings.findChildViewById(rootView, id);
            if (btnSFTP == null) {
                break missingId;
            }

            id = R.id.btnSMB;
            ShapeRadioButton btnSMB = ViewBindings.findChildViewById(rootView, id);
            if (btnSMB == null) {
                break missingId;
            }

            id = R.id.btnWebDAV;
            ShapeRadioButton btnWebDAV = ViewBindings.findChildViewById(rootView, id);
            if (btnWebDAV == null) {
                break missingId;
            }

            id = R.id.etPassword;
            ShapeEditText etPassword = ViewBindings.findChildViewById(rootView, id);
            if (etPassword == null) {
                break missingId;
            }

            // The group is checked last, after its four radio buttons, no matter where those views
            // sit in the layout tree.
            id = R.id.rgProtocolMode;
            ShapeRadioGroup rgProtocolMode = ViewBindings.findChildViewById(rootView, id);
            if (rgProtocolMode == null) {
                break missingId;
            }

            // All nine lookups succeeded at this point; the cast still needs the root passed in to
            // be a ConstraintLayout, or it throws a ClassCastException.
            return new DialogBottomCreateRemoteServerBinding((ConstraintLayout) rootView, btnCancel,
                    btnConfirm, btnCreate, btnFtp, btnSFTP, btnSMB, btnWebDAV, etPassword,
                    rgProtocolMode);
        }
        // On a failed lookup, id names the view that broke out; for example, if btnCancel,
        // btnConfirm and btnCreate are found but btnFtp is not, the message names the btnFtp
        // resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
