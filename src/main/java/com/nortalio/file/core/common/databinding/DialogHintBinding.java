/*
 * Binds the dialog_hint layout, which has a single button, to its confirm button, container,
 * content text and title. inflate inflates the layout detached, optionally adds it to a parent and
 * passes the root to bind, which builds the holder only if all four views are found by id and
 * otherwise throws a NullPointerException naming the first missing one.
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
import com.hjq.shape.view.ShapeTextView;
import com.nortalio.file.core.common.R;
import com.nortalio.file.core.ui.widget.SmartTextView;

public final class DialogHintBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeButton btnConfirm;

  @NonNull
  public final ShapeLinearLayout llDialogContainer;

  @NonNull
  public final ShapeTextView tvContent;

  @NonNull
  public final SmartTextView tvTitle;

  private DialogHintBinding(@NonNull ConstraintLayout rootView, @NonNull ShapeButton btnConfirm,
      @NonNull ShapeLinearLayout llDialogContainer, @NonNull ShapeTextView tvContent,
      @NonNull SmartTextView tvTitle) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.llDialogContainer = llDialogContainer;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHintBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root with no parent and no container layout params, for the caller to attach via
    // getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root rather than parent, which bind
    // needs as its search root.
    View root = inflater.inflate(R.layout.dialog_hint, parent, false);
    if (attachToParent) {
      // Only reached with attachToParent true, where a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHintBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported by name.
    int id;
    // Lookups follow field order btnConfirm, llDialogContainer, tvContent, tvTitle; breaking out
    // leaves id on the first view not found.
    missingId: {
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

      id = R.id.tvContent;
      // tvContent is a ShapeTextView here while tvTitle is a SmartTextView, so each id must sit on
      // a view of its own type or the assignment's cast fails.
      ShapeTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      SmartTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogHintBinding((ConstraintLayout) rootView, btnConfirm, llDialogContainer,
          tvContent, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
