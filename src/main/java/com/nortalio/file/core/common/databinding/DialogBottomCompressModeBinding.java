/*
 * Binds the dialog_bottom_compress_mode layout under a ConstraintLayout root. It holds two radio
 * groups, six radio buttons, two buttons, a SwitchButton, a check box, a ClearEditText, a
 * ShapeFrameLayout and a text view. Inflation routes the root to bind, which checks the fifteen
 * ids one after another. The holder is built only when every view is found, so each public field
 * is non-null afterwards. A missing id stops the checks and ends in a NullPointerException that
 * names it.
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

import com.hjq.shape.layout.ShapeFrameLayout;
import com.hjq.shape.layout.ShapeRadioGroup;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeCheckBox;
import com.hjq.shape.view.ShapeRadioButton;
import com.nortalio.file.core.common.R;
import com.nortalio.file.core.ui.widget.SwitchButton;
import com.nortalio.file.core.ui.widget.edittext.ClearEditText;

public final class DialogBottomCompressModeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The six radio buttons are kept as separate fields beside the two groups. bind only checks that
   * each id exists somewhere under the root, not which group holds it.
   */
  @NonNull
  public final ShapeRadioButton btn7z;

  @NonNull
  public final ShapeRadioButton btnBest;

  @NonNull
  public final ShapeButton btnCancel;

  @NonNull
  public final ShapeButton btnCompress;

  @NonNull
  public final ShapeRadioButton btnFast;

  @NonNull
  public final ShapeRadioButton btnNormal;

  /**
   * 密码模式
   */
  @NonNull
  public final SwitchButton btnPasswordMode;

  @NonNull
  public final ShapeRadioButton btnStore;

  @NonNull
  public final ShapeRadioButton btnZip;

  @NonNull
  public final ShapeCheckBox cbPassword;

  /**
   * 密码输入框
   */
  @NonNull
  public final ClearEditText etPassword;

  /**
   * 密码布局
   */
  @NonNull
  public final ShapeFrameLayout flPassword;

  @NonNull
  public final ShapeRadioGroup rgCompressLevel;

  @NonNull
  public final ShapeRadioGroup rgCompressMode;

  /**
   * 条件名称
   */
  @NonNull
  public final AppCompatTextView tvConditionName;

  /**
   * Parameters follow the alphabetical id order, with the six ShapeRadioButton parameters spread
   * among other types. The call in bind must keep exactly this order, since swapping two radio
   * buttons compiles and binds the wrong view to a field.
   */
  private DialogBottomCompressModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeRadioButton btn7z, @NonNull ShapeRadioButton btnBest,
      @NonNull ShapeButton btnCancel, @NonNull ShapeButton btnCompress,
      @NonNull ShapeRadioButton btnFast, @NonNull ShapeRadioButton btnNormal,
      @NonNull SwitchButton btnPasswordMode, @NonNull ShapeRadioButton btnStore,
      @NonNull ShapeRadioButton btnZip, @NonNull ShapeCheckBox cbPassword,
      @NonNull ClearEditText etPassword, @NonNull ShapeFrameLayout flPassword,
      @NonNull ShapeRadioGroup rgCompressLevel, @NonNull ShapeRadioGroup rgCompressMode,
      @NonNull AppCompatTextView tvConditionName) {
    this.rootView = rootView;
    this.btn7z = btn7z;
    this.btnBest = btnBest;
    this.btnCancel = btnCancel;
    this.btnCompress = btnCompress;
    this.btnFast = btnFast;
    this.btnNormal = btnNormal;
    this.btnPasswordMode = btnPasswordMode;
    this.btnStore = btnStore;
    this.btnZip = btnZip;
    this.cbPassword = cbPassword;
    this.etPassword = etPassword;
    this.flPassword = flPassword;
    this.rgCompressLevel = rgCompressLevel;
    this.rgCompressMode = rgCompressMode;
    this.tvConditionName = tvConditionName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomCompressModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, leaving the caller to place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomCompressModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root take layout params from it without
    // being added. addView below does the adding only on request, and needs a non-null parent
    // then.
    View root = inflater.inflate(R.layout.dialog_bottom_compress_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomCompressModeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // For instance, if flPassword were absent, the eleven lookups before it would succeed. The
    // twelfth would break out with id set to R.id.flPassword, and rgCompressLevel onward would
    // never be searched.
    missingId: {
      id = R.id.btn7z;
      ShapeRadioButton btn7z = ViewBindings.findChildViewById(rootView, id);
      if (btn7z == null) {
        break missingId;
      }

      id = R.id.btnBest;
      ShapeRadioButton btnBest = ViewBindings.findChildViewById(rootView, id);
      if (btnBest == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      ShapeButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnCompress;
      ShapeButton btnCompress = ViewBindings.findChildViewById(rootView, id);
      if (btnCompress == null) {
        break missingId;
      }

      id = R.id.btnFast;
      ShapeRadioButton btnFast = ViewBindings.findChildViewById(rootView, id);
      if (btnFast == null) {
        break missingId;
      }

      id = R.id.btnNormal;
      ShapeRadioButton btnNormal = ViewBindings.findChildViewById(rootView, id);
      if (btnNormal == null) {
        break missingId;
      }

      // findChildViewById takes its type from the variable, here SwitchButton rather than the
      // ShapeRadioButton of the neighbouring lookups. A view of another class under this id would
      // throw ClassCastException on this line.
      id = R.id.btnPasswordMode;
      SwitchButton btnPasswordMode = ViewBindings.findChildViewById(rootView, id);
      if (btnPasswordMode == null) {
        break missingId;
      }

      id = R.id.btnStore;
      ShapeRadioButton btnStore = ViewBindings.findChildViewById(rootView, id);
      if (btnStore == null) {
        break missingId;
      }

      id = R.id.btnZip;
      ShapeRadioButton btnZip = ViewBindings.findChildViewById(rootView, id);
      if (btnZip == null) {
        break missingId;
      }

      id = R.id.cbPassword;
      ShapeCheckBox cbPassword = ViewBindings.findChildViewById(rootView, id);
      if (cbPassword == null) {
        break missingId;
      }

      id = R.id.etPassword;
      ClearEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.flPassword;
      ShapeFrameLayout flPassword = ViewBindings.findChildViewById(rootView, id);
      if (flPassword == null) {
        break missingId;
      }

      id = R.id.rgCompressLevel;
      ShapeRadioGroup rgCompressLevel = ViewBindings.findChildViewById(rootView, id);
      if (rgCompressLevel == null) {
        break missingId;
      }

      id = R.id.rgCompressMode;
      ShapeRadioGroup rgCompressMode = ViewBindings.findChildViewById(rootView, id);
      if (rgCompressMode == null) {
        break missingId;
      }

      id = R.id.tvConditionName;
      AppCompatTextView tvConditionName = ViewBindings.findChildViewById(rootView, id);
      if (tvConditionName == null) {
        break missingId;
      }

      // Runs only after all fifteen lookups succeed. The ConstraintLayout cast throws
      // ClassCastException if bind was given a view of another type.
      return new DialogBottomCompressModeBinding((ConstraintLayout) rootView, btn7z, btnBest,
          btnCancel, btnCompress, btnFast, btnNormal, btnPasswordMode, btnStore, btnZip, cbPassword,
          etPassword, flPassword, rgCompressLevel, rgCompressMode, tvConditionName);
    }
    // id still holds the value set just before the failed check. getResourceName turns it into the
    // full package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
