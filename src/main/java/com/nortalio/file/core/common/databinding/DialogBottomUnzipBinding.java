/*
 * Binds the dialog_bottom_unzip layout, exposing two ShapeButton views, a ShapeEditText and an
 * AppCompatTextView as typed fields. inflate builds the tree and passes its root to bind, which
 * resolves the four children by ID in order and throws on the first one missing.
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
import com.hjq.shape.view.ShapeEditText;
import com.nortalio.file.core.common.R;

public final class DialogBottomUnzipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeButton btnCancel;

  @NonNull
  public final ShapeButton btnUnzip;

  @NonNull
  public final ShapeEditText etPassword;

  @NonNull
  public final AppCompatTextView tvSupportTypeDesc;

  /**
   * Private and reached only from bind after all four lookups succeed, so no field is ever null.
   */
  private DialogBottomUnzipBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeButton btnCancel, @NonNull ShapeButton btnUnzip,
      @NonNull ShapeEditText etPassword, @NonNull AppCompatTextView tvSupportTypeDesc) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnUnzip = btnUnzip;
    this.etPassword = etPassword;
    this.tvSupportTypeDesc = tvSupportTypeDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomUnzipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomUnzipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false applies the parent's layout parameters while keeping
    // the returned view as the layout root that bind expects. attachToParent set to true requires
    // a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_bottom_unzip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomUnzipBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.btnCancel;
      ShapeButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnUnzip;
      ShapeButton btnUnzip = ViewBindings.findChildViewById(rootView, id);
      if (btnUnzip == null) {
        break missingId;
      }

      id = R.id.etPassword;
      ShapeEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.tvSupportTypeDesc;
      AppCompatTextView tvSupportTypeDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSupportTypeDesc == null) {
        break missingId;
      }

      return new DialogBottomUnzipBinding((ConstraintLayout) rootView, btnCancel, btnUnzip,
          etPassword, tvSupportTypeDesc);
    }
    // id still holds the value set just before the failing lookup, for example R.id.etPassword if
    // the password field is missing, so the resource name in the message points at that child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
