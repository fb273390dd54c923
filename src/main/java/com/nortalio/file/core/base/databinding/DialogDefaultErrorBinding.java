/*
 * Holds the views of the dialog_default_error layout: a LinearLayout root and the TextView with id
 * dialog_error_tv_id. Calls from either inflate overload run into bind, which can also be called
 * on its own for a view tree that was inflated elsewhere.
 */
package com.nortalio.file.core.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortalio.file.core.base.R;

public final class DialogDefaultErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogErrorTvId;

  private DialogDefaultErrorBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogErrorTvId) {
    this.rootView = rootView;
    this.dialogErrorTvId = dialogErrorTvId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDefaultErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDefaultErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent only for its layout params. If attachToParent is true
    // and parent is null, parent.addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_default_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDefaultErrorBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.dialog_error_tv_id;
      TextView dialogErrorTvId = ViewBindings.findChildViewById(rootView, id);
      if (dialogErrorTvId == null) {
        break missingId;
      }

      return new DialogDefaultErrorBinding((LinearLayout) rootView, dialogErrorTvId);
    }
    // Reached only through the break, when dialog_error_tv_id is absent. getResourceName turns the
    // int id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
