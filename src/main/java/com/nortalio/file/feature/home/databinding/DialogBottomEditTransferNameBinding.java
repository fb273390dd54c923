/*
 * Wraps the dialog_bottom_edit_transfer_name layout with typed fields for its root RelativeLayout,
 * two ShapeButton children, an AppCompatEditText and an AppCompatTextView. Both inflate overloads
 * pass the inflated root to bind. bind also accepts a view tree built elsewhere, as long as it
 * contains these four IDs.
 */
package com.nortalio.file.feature.home.databinding;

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
import com.nortalio.file.feature.home.R;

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

  /**
   * Only bind calls this, after every lookup has returned non-null, which is what backs the
   * NonNull markers on the public fields.
   */
  private DialogBottomEditTransferNameBinding(@NonNull RelativeLayout rootView,
      @NonNull ShapeButton btnCancel, @NonNull ShapeButton btnConfirm,
      @NonNull AppCompatEditText etInputName, @NonNull AppCompatTextView tvTransfer) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.etInputName = etInputName;
    this.tvTransfer = tvTransfer;
  }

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
    // Inflating against the parent without attaching keeps the parent's layout parameters. A
    // non-null parent is needed when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.dialog_bottom_edit_transfer_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomEditTransferNameBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in field order and stop at the first miss. With btnConfirm absent,
    // etInputName and tvTransfer are never searched, and id still equals R.id.btnConfirm when
    // control leaves the block.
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

      return new DialogBottomEditTransferNameBinding((RelativeLayout) rootView, btnCancel,
          btnConfirm, etInputName, tvTransfer);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the exception text
    // ends with something like id/btnConfirm.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
