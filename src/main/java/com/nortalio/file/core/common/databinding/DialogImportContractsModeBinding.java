/*
 * Binds the dialog_import_contracts_mode layout to its three buttons and one text view. inflate
 * inflates the layout without attaching, adds it to parent only on request, and passes the root to
 * bind; bind constructs the holder once all four lookups succeed and otherwise reports the missing
 * id in a NullPointerException.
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

public final class DialogImportContractsModeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeButton btnAdd;

  @NonNull
  public final ShapeButton btnCancel;

  @NonNull
  public final ShapeButton btnCover;

  @NonNull
  public final AppCompatTextView tvTransfer;

  private DialogImportContractsModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeButton btnAdd, @NonNull ShapeButton btnCancel, @NonNull ShapeButton btnCover,
      @NonNull AppCompatTextView tvTransfer) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.btnCancel = btnCancel;
    this.btnCover = btnCover;
    this.tvTransfer = tvTransfer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImportContractsModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImportContractsModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached so it can be handed straight to bind; a non-null parent still
    // determines its layout params.
    View root = inflater.inflate(R.layout.dialog_import_contracts_mode, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImportContractsModeBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported by name.
    int id;
    // The labelled block is left early on the first failed lookup, with id still set to that view;
    // for example, a missing btnCover stops the block after btnAdd and btnCancel are found.
    missingId: {
      id = R.id.btnAdd;
      ShapeButton btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      ShapeButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnCover;
      ShapeButton btnCover = ViewBindings.findChildViewById(rootView, id);
      if (btnCover == null) {
        break missingId;
      }

      id = R.id.tvTransfer;
      AppCompatTextView tvTransfer = ViewBindings.findChildViewById(rootView, id);
      if (tvTransfer == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException.
      return new DialogImportContractsModeBinding((ConstraintLayout) rootView, btnAdd, btnCancel,
          btnCover, tvTransfer);
    }
    // getResourceName yields the fully qualified name of the id, which the message appends after
    // its fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
