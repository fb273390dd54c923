/*
 * Maps the dialog_progress layout onto typed fields: cancel and confirm buttons, the dialog
 * container, a ProgressBar, a description, a progress text and a title. inflate creates the tree
 * and then calls bind, which looks up each view under the root by ID and builds the holder only
 * when all seven are found. A single missing view makes bind throw with that view's resource name.
 * The root must be a ConstraintLayout for the final cast to succeed.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeButton;
import com.nortalio.file.core.common.R;
import com.nortalio.file.core.ui.widget.SmartTextView;

public final class DialogProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeButton btnCancel;

  @NonNull
  public final ShapeButton btnConfirm;

  @NonNull
  public final ShapeLinearLayout llDialogContainer;

  /**
   * A plain platform ProgressBar, so callers set its progress and range through the standard
   * ProgressBar API.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SmartTextView tvDesc;

  @NonNull
  public final AppCompatTextView tvProgress;

  @NonNull
  public final SmartTextView tvTitle;

  private DialogProgressBinding(@NonNull ConstraintLayout rootView, @NonNull ShapeButton btnCancel,
      @NonNull ShapeButton btnConfirm, @NonNull ShapeLinearLayout llDialogContainer,
      @NonNull ProgressBar progressBar, @NonNull SmartTextView tvDesc,
      @NonNull AppCompatTextView tvProgress, @NonNull SmartTextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.llDialogContainer = llDialogContainer;
    this.progressBar = progressBar;
    this.tvDesc = tvDesc;
    this.tvProgress = tvProgress;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView means the returned root is always
    // the layout's own top view, not the parent. It also keeps the parent's layout params.
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProgressBinding bind(@NonNull View rootView) {
    // The lookups go cancel, confirm, container, progress bar, description, progress text, title.
    // id is overwritten before each one, so the first absent view in that order is the one named
    // in the error.
    int id;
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

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      SmartTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      AppCompatTextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      SmartTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null. The cast to ConstraintLayout throws
      // if the layout's root is another type.
      return new DialogProgressBinding((ConstraintLayout) rootView, btnCancel, btnConfirm,
          llDialogContainer, progressBar, tvDesc, tvProgress, tvTitle);
    }
    // The labeled block is left only through a break, so this line runs just for a missing view;
    // for example, with no tvDesc, id still holds R.id.tvDesc here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
