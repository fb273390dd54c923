/*
 * Turns the dialog_message layout into a holder of typed views. inflate builds the view tree and
 * passes its root to bind. bind finds the copy button, the dialog container, the content text and
 * the title by ID, then stores them in final fields. Whether a caller inflates new views or binds
 * a tree it already has, all four views must be present and the root must be a ConstraintLayout;
 * otherwise bind throws before a holder exists.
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

public final class DialogMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeButton btnCopy;

  @NonNull
  public final ShapeLinearLayout llDialogContainer;

  @NonNull
  public final ShapeTextView tvContent;

  @NonNull
  public final SmartTextView tvTitle;

  private DialogMessageBinding(@NonNull ConstraintLayout rootView, @NonNull ShapeButton btnCopy,
      @NonNull ShapeLinearLayout llDialogContainer, @NonNull ShapeTextView tvContent,
      @NonNull SmartTextView tvTitle) {
    this.rootView = rootView;
    this.btnCopy = btnCopy;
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
  public static DialogMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params; the root is
    // added by hand below when asked. Passing attachToParent as true with a null parent fails on
    // addView.
    View root = inflater.inflate(R.layout.dialog_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMessageBinding bind(@NonNull View rootView) {
    // id holds the last ID tried, so after a break it names the view that was not found. Lookups
    // stop at the first miss, and their order decides which ID is reported when several are
    // absent.
    int id;
    missingId: {
      id = R.id.btnCopy;
      ShapeButton btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.llDialogContainer;
      ShapeLinearLayout llDialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (llDialogContainer == null) {
        break missingId;
      }

      id = R.id.tvContent;
      ShapeTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      SmartTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout.
      return new DialogMessageBinding((ConstraintLayout) rootView, btnCopy, llDialogContainer,
          tvContent, tvTitle);
    }
    // getResourceName gives the full name in package:type/entry form, so a missing tvContent ends
    // the message with that package's id/tvContent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
