/*
 * Binds the popup_top_permission_intro layout, whose ConstraintLayout root holds a single
 * ShapeTextView. The inflate overloads create the view tree, and bind maps it to the typed field.
 * bind throws if that text view is missing, so an instance always holds it.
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

import com.hjq.shape.view.ShapeTextView;
import com.nortalio.file.core.common.R;

public final class PopupTopPermissionIntroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeTextView tvPermissionDesc;

  private PopupTopPermissionIntroBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeTextView tvPermissionDesc) {
    this.rootView = rootView;
    this.tvPermissionDesc = tvPermissionDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupTopPermissionIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupTopPermissionIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the returned view is this layout's root and not the
    // parent. Passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.popup_top_permission_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupTopPermissionIntroBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, a break here always means tvPermissionDesc was not found under the
    // root.
    missingId: {
      id = R.id.tvPermissionDesc;
      ShapeTextView tvPermissionDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionDesc == null) {
        break missingId;
      }

      // The cast needs the root to be a ConstraintLayout, otherwise ClassCastException is thrown.
      return new PopupTopPermissionIntroBinding((ConstraintLayout) rootView, tvPermissionDesc);
    }
    // Resolves the numeric id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
