/*
 * Binds the dialog_archive_password layout, whose RelativeLayout root holds two ShapeTextView
 * views, a ClearEditText and an AppCompatTextView. Inflation feeds the root to bind, which finds
 * all four by id in order and builds the holder only if none is missing. Otherwise it throws a
 * NullPointerException carrying the missing id's resource name.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.nortalio.file.core.common.R;
import com.nortalio.file.core.ui.widget.edittext.ClearEditText;

public final class DialogArchivePasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ShapeTextView btnCancel;

  @NonNull
  public final ShapeTextView btnUnzip;

  @NonNull
  public final ClearEditText etInputEditorContent;

  @NonNull
  public final AppCompatTextView tvInputTitleDesc;

  /**
   * Private, so bind is its only caller. btnCancel and btnUnzip share a type, so swapping them in
   * that call would compile but wire the wrong views.
   */
  private DialogArchivePasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull ShapeTextView btnCancel, @NonNull ShapeTextView btnUnzip,
      @NonNull ClearEditText etInputEditorContent, @NonNull AppCompatTextView tvInputTitleDesc) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnUnzip = btnUnzip;
    this.etInputEditorContent = etInputEditorContent;
    this.tvInputTitleDesc = tvInputTitleDesc;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogArchivePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout_ attributes on the root are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogArchivePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_archive_password, parent, false);
    // attachToParent true with a null parent fails at addView, so callers that want attaching must
    // pass the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogArchivePasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path. The return inside
    // it is the only way out on success.
    missingId: {
      id = R.id.btnCancel;
      ShapeTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnUnzip;
      ShapeTextView btnUnzip = ViewBindings.findChildViewById(rootView, id);
      if (btnUnzip == null) {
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

      return new DialogArchivePasswordBinding((RelativeLayout) rootView, btnCancel, btnUnzip,
          etInputEditorContent, tvInputTitleDesc);
    }
    // For example, a layout lacking etInputEditorContent passes the two button checks and breaks
    // at the third, so the message ends with that id's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
