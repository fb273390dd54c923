/*
 * Binds the dialog_editor_bottom layout to its cancel and confirm buttons, text input, input
 * frame, name label and placeholder view. The one-argument inflate delegates to the three-argument
 * one with no parent, which inflates the layout detached, optionally adds it to the parent and
 * passes the root to bind. bind fills the private constructor only when all six views are found,
 * and otherwise throws a NullPointerException naming the missing id.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeFrameLayout;
import com.hjq.shape.view.ShapeButton;
import com.nortalio.file.core.common.R;

public final class DialogEditorBottomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeButton btnCancel;

  @NonNull
  public final ShapeButton btnConfirm;

  @NonNull
  public final AppCompatEditText etInputEditorContent;

  @NonNull
  public final ShapeFrameLayout flInputEditorContent;

  @NonNull
  public final AppCompatTextView tvEditorName;

  /**
   * Typed as a plain View, so any widget carrying this id satisfies the lookup.
   */
  @NonNull
  public final View vPlaceholder;

  private DialogEditorBottomBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeButton btnCancel, @NonNull ShapeButton btnConfirm,
      @NonNull AppCompatEditText etInputEditorContent,
      @NonNull ShapeFrameLayout flInputEditorContent, @NonNull AppCompatTextView tvEditorName,
      @NonNull View vPlaceholder) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.etInputEditorContent = etInputEditorContent;
    this.flInputEditorContent = flInputEditorContent;
    this.tvEditorName = tvEditorName;
    this.vPlaceholder = vPlaceholder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditorBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditorBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so inflate returns the layout root itself; the parent, if any, is
    // still used for its layout params.
    View root = inflater.inflate(R.layout.dialog_editor_bottom, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditorBottomBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported by name.
    int id;
    // Each step overwrites id before looking up, so on a break the id left is the one that failed;
    // for example, if only etInputEditorContent is absent, the block stops after finding the two
    // buttons and reports that id.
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
      // The generic lookup result is cast to AppCompatEditText on assignment, so a different view
      // type under this id throws ClassCastException instead of breaking out.
      AppCompatEditText etInputEditorContent = ViewBindings.findChildViewById(rootView, id);
      if (etInputEditorContent == null) {
        break missingId;
      }

      id = R.id.flInputEditorContent;
      ShapeFrameLayout flInputEditorContent = ViewBindings.findChildViewById(rootView, id);
      if (flInputEditorContent == null) {
        break missingId;
      }

      id = R.id.tvEditorName;
      AppCompatTextView tvEditorName = ViewBindings.findChildViewById(rootView, id);
      if (tvEditorName == null) {
        break missingId;
      }

      id = R.id.vPlaceholder;
      View vPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (vPlaceholder == null) {
        break missingId;
      }

      return new DialogEditorBottomBinding((ConstraintLayout) rootView, btnCancel, btnConfirm,
          etInputEditorContent, flInputEditorContent, tvEditorName, vPlaceholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
