/*
 * Wraps the dialog_send_message layout, exposing its root RelativeLayout, three ShapeButton
 * children and an AppCompatEditText. bind checks btnCancel, btnSend, btnStick and etInputMessage
 * in that order and builds the object only when all four resolve. The inflate overloads create the
 * view tree first and then defer to bind.
 */
package com.nortalio.file.feature.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeButton;
import com.nortalio.file.feature.home.R;

public final class DialogSendMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ShapeButton btnCancel;

  @NonNull
  public final ShapeButton btnSend;

  @NonNull
  public final ShapeButton btnStick;

  @NonNull
  public final AppCompatEditText etInputMessage;

  /**
   * Takes views that bind has already verified. Keeping it private means no instance can exist
   * with a null field.
   */
  private DialogSendMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull ShapeButton btnCancel, @NonNull ShapeButton btnSend, @NonNull ShapeButton btnStick,
      @NonNull AppCompatEditText etInputMessage) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSend = btnSend;
    this.btnStick = btnStick;
    this.etInputMessage = etInputMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSendMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root is returned detached and without container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSendMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation borrows the parent's layout parameters without attaching. Attaching happens below
    // and calls addView on the parent, so the parent must be non-null in that case.
    View root = inflater.inflate(R.layout.dialog_send_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSendMessageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Example trace: if btnStick is absent, btnCancel and btnSend are found and the third step
    // breaks out. etInputMessage is never searched, and the thrown message names btnStick.
    missingId: {
      id = R.id.btnCancel;
      ShapeButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSend;
      ShapeButton btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.btnStick;
      ShapeButton btnStick = ViewBindings.findChildViewById(rootView, id);
      if (btnStick == null) {
        break missingId;
      }

      id = R.id.etInputMessage;
      AppCompatEditText etInputMessage = ViewBindings.findChildViewById(rootView, id);
      if (etInputMessage == null) {
        break missingId;
      }

      return new DialogSendMessageBinding((RelativeLayout) rootView, btnCancel, btnSend, btnStick,
          etInputMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
