/*
 * Binds the popup_transfer_mode layout: a ConstraintLayout root with a ShapeButton, a
 * ShapeTextView used as btnRightOperate, and a ShapeFrameLayout. The inflate overloads inflate the
 * layout and delegate to bind. bind searches below the root for each id in turn. The constructor
 * only runs once all three views are found, so no field of an instance is null.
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

import com.hjq.shape.layout.ShapeFrameLayout;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeTextView;
import com.nortalio.file.core.common.R;

public final class PopupTransferModeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeButton btnLeftOperate;

  /**
   * Declared as ShapeTextView. Code reading it as a button type must use ShapeTextView or a
   * supertype.
   */
  @NonNull
  public final ShapeTextView btnRightOperate;

  @NonNull
  public final ShapeFrameLayout llBottomEditor;

  private PopupTransferModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeButton btnLeftOperate, @NonNull ShapeTextView btnRightOperate,
      @NonNull ShapeFrameLayout llBottomEditor) {
    this.rootView = rootView;
    this.btnLeftOperate = btnLeftOperate;
    this.btnRightOperate = btnRightOperate;
    this.llBottomEditor = llBottomEditor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupTransferModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupTransferModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so the layout root is what gets returned and bound, while the parent
    // still shapes its LayoutParams. attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.popup_transfer_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupTransferModeBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump to the one error path. id keeps the id
    // searched last. For example, if btnRightOperate is missing, id is R.id.btnRightOperate when
    // the break happens.
    missingId: {
      id = R.id.btnLeftOperate;
      ShapeButton btnLeftOperate = ViewBindings.findChildViewById(rootView, id);
      if (btnLeftOperate == null) {
        break missingId;
      }

      id = R.id.btnRightOperate;
      ShapeTextView btnRightOperate = ViewBindings.findChildViewById(rootView, id);
      if (btnRightOperate == null) {
        break missingId;
      }

      id = R.id.llBottomEditor;
      ShapeFrameLayout llBottomEditor = ViewBindings.findChildViewById(rootView, id);
      if (llBottomEditor == null) {
        break missingId;
      }

      // Casting the root only after the lookups means a wrongly typed root raises
      // ClassCastException, not the missing-view message.
      return new PopupTransferModeBinding((ConstraintLayout) rootView, btnLeftOperate,
          btnRightOperate, llBottomEditor);
    }
    // getResourceName gives the package:type/name string for the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
