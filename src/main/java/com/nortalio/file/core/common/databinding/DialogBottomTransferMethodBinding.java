/*
 * Binds the dialog_bottom_transfer_method layout, turning five ShapeButton children and two
 * AppCompatTextView children into public final fields. Callers either inflate the layout through
 * one of the inflate overloads or hand an already inflated root to bind. Both paths end in bind,
 * which looks each child up by ID in declaration order and constructs the binding only when all
 * seven are found. The binding holds only view references into that one tree.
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

public final class DialogBottomTransferMethodBinding implements ViewBinding {
  /**
   * The root as given to bind; getRoot returns it with its ConstraintLayout type so callers can
   * use it as that layout without casting.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeButton btnCancel;

  @NonNull
  public final ShapeButton btnReceivedFile;

  @NonNull
  public final ShapeButton btnSendFile;

  @NonNull
  public final ShapeButton btnSendText;

  @NonNull
  public final ShapeButton btnWiFi;

  @NonNull
  public final AppCompatTextView tvTransfer;

  @NonNull
  public final AppCompatTextView tvTransferName;

  private DialogBottomTransferMethodBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeButton btnCancel, @NonNull ShapeButton btnReceivedFile,
      @NonNull ShapeButton btnSendFile, @NonNull ShapeButton btnSendText,
      @NonNull ShapeButton btnWiFi, @NonNull AppCompatTextView tvTransfer,
      @NonNull AppCompatTextView tvTransferName) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnReceivedFile = btnReceivedFile;
    this.btnSendFile = btnSendFile;
    this.btnSendText = btnSendText;
    this.btnWiFi = btnWiFi;
    this.tvTransfer = tvTransfer;
    this.tvTransferName = tvTransferName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomTransferMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomTransferMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root.
    // attachToRoot is false so the returned view is the layout root, which bind needs.
    View root = inflater.inflate(R.layout.dialog_bottom_transfer_method, parent, false);
    if (attachToParent) {
      // Attaching by hand keeps root pointing at the layout root; a true flag with a null parent
      // throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomTransferMethodBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.btnCancel;
      ShapeButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnReceivedFile;
      ShapeButton btnReceivedFile = ViewBindings.findChildViewById(rootView, id);
      if (btnReceivedFile == null) {
        break missingId;
      }

      id = R.id.btnSendFile;
      ShapeButton btnSendFile = ViewBindings.findChildViewById(rootView, id);
      if (btnSendFile == null) {
        break missingId;
      }

      id = R.id.btnSendText;
      ShapeButton btnSendText = ViewBindings.findChildViewById(rootView, id);
      if (btnSendText == null) {
        break missingId;
      }

      id = R.id.btnWiFi;
      ShapeButton btnWiFi = ViewBindings.findChildViewById(rootView, id);
      if (btnWiFi == null) {
        break missingId;
      }

      id = R.id.tvTransfer;
      AppCompatTextView tvTransfer = ViewBindings.findChildViewById(rootView, id);
      if (tvTransfer == null) {
        break missingId;
      }

      id = R.id.tvTransferName;
      AppCompatTextView tvTransferName = ViewBindings.findChildViewById(rootView, id);
      if (tvTransferName == null) {
        break missingId;
      }

      return new DialogBottomTransferMethodBinding((ConstraintLayout) rootView, btnCancel,
          btnReceivedFile, btnSendFile, btnSendText, btnWiFi, tvTransfer, tvTransferName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
