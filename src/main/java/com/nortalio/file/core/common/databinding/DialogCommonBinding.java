/*
 * Binds the dialog_common layout to typed view fields: each inflate overload inflates the layout
 * and passes its root to bind, which finds the two buttons, the container and the two text views
 * by id and hands them to the private constructor. If any lookup fails, bind throws instead of
 * returning a partly filled holder.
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

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeButton;
import com.nortalio.file.core.common.R;
import com.nortalio.file.core.ui.widget.SmartTextView;

public final class DialogCommonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeButton btnCancel;

  @NonNull
  public final ShapeButton btnConfirm;

  @NonNull
  public final ShapeLinearLayout llDialogContainer;

  @NonNull
  public final SmartTextView tvDesc;

  @NonNull
  public final SmartTextView tvTitle;

  private DialogCommonBinding(@NonNull ConstraintLayout rootView, @NonNull ShapeButton btnCancel,
      @NonNull ShapeButton btnConfirm, @NonNull ShapeLinearLayout llDialogContainer,
      @NonNull SmartTextView tvDesc, @NonNull SmartTextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.llDialogContainer = llDialogContainer;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the layout's own root rather than
    // the parent, while a non-null parent still supplies its layout params; attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.dialog_common, parent, false);
    if (attachToParent) {
      // parent is dereferenced only here, so attachToParent true with a null parent throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks out of this labelled block with id holding that view's id, so the
    // first missing view in this order is the one reported; the block returns only when all five
    // are found.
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

      id = R.id.llDialogContainer;
      ShapeLinearLayout llDialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (llDialogContainer == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      SmartTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      SmartTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type fails this cast with
      // ClassCastException.
      return new DialogCommonBinding((ConstraintLayout) rootView, btnCancel, btnConfirm,
          llDialogContainer, tvDesc, tvTitle);
    }
    // getResourceName gives the full package:type/name form, so a layout lacking the title view
    // produces a message ending in id/tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
