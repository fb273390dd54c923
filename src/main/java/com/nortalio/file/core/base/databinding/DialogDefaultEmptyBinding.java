/*
 * Wraps the dialog_default_empty layout, whose root is a LinearLayout, and exposes its one
 * TextView as a typed field. Both inflate overloads end in bind. bind looks up dialog_empty_tv_id
 * under the given root, then either builds the holder or throws an exception naming the missing
 * id. The root is cast to LinearLayout, so a root of any other type fails with ClassCastException.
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

public final class DialogDefaultEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogEmptyTvId;

  private DialogDefaultEmptyBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogEmptyTvId) {
    this.rootView = rootView;
    this.dialogEmptyTvId = dialogEmptyTvId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDefaultEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDefaultEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the parent supply layout params without
    // adding the view. The view is added below only when attachToParent is true, and a null parent
    // then throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_default_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDefaultEmptyBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.dialog_empty_tv_id;
      TextView dialogEmptyTvId = ViewBindings.findChildViewById(rootView, id);
      if (dialogEmptyTvId == null) {
        break missingId;
      }

      return new DialogDefaultEmptyBinding((LinearLayout) rootView, dialogEmptyTvId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
