/*
 * Holds typed references to the views of the layout_dialog_input_text layout: a ConstraintLayout
 * root, two ShapeButtons (btnCancel, btnConfirm), a ClearEditText and an AppCompatTextView. Both
 * inflate overloads end in bind. It looks each child up by ID and either returns a binding with
 * every field set or throws, so no caller holds a binding with a null view.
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
import com.nortalio.file.core.ui.widget.edittext.ClearEditText;

public final class LayoutDialogInputTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeButton btnCancel;

  @NonNull
  public final ShapeButton btnConfirm;

  @NonNull
  public final ClearEditText etInputEditorContent;

  @NonNull
  public final AppCompatTextView tvInputTitleDesc;

  private LayoutDialogInputTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeButton btnCancel, @NonNull ShapeButton btnConfirm,
      @NonNull ClearEditText etInputEditorContent, @NonNull AppCompatTextView tvInputTitleDesc) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.etInputEditorContent = etInputEditorContent;
    this.tvInputTitleDesc = tvInputTitleDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogInputTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogInputTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, and attaching is
    // done by hand below; with attachToParent true, a null parent makes addView throw a
    // NullPointerException.
    View root = inflater.inflate(R.layout.layout_dialog_input_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogInputTextBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in this order and leave the block at the first missing view, with id still
    // holding that view's ID; if btnCancel is found but btnConfirm is not, the message below
    // carries the resource name of R.id.btnConfirm.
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

      id = R.id.etInputEditorContent;
      ClearEditText etInputEditorContent = ViewBindings.findChildViewById(rootView, id);
      if (etInputEditorContent == null) {
        break missingId;
      }

      id = R.id.tvInputTitleDesc;
      AppCompatTextView tvInputTitleDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvInputTitleDesc == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException at this cast, after all
      // four lookups have passed.
      return new LayoutDialogInputTextBinding((ConstraintLayout) rootView, btnCancel, btnConfirm,
          etInputEditorContent, tvInputTitleDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
