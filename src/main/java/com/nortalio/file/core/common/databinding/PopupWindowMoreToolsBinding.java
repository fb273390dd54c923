/*
 * Binds the popup_window_more_tools layout, which exposes only its ShapeLinearLayout root and has
 * no child fields. The inflate overloads inflate the layout and hand the root to bind, which wraps
 * it directly without any lookups.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.nortalio.file.core.common.R;

public final class PopupWindowMoreToolsBinding implements ViewBinding {
  @NonNull
  private final ShapeLinearLayout rootView;

  private PopupWindowMoreToolsBinding(@NonNull ShapeLinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ShapeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWindowMoreToolsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWindowMoreToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so that inflate returns the layout root rather than the parent. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.popup_window_more_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWindowMoreToolsBinding bind(@NonNull View rootView) {
    // With no child lookups, this is the only check on the input. Casting null succeeds in Java,
    // so without this check a binding with a null root would be built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a ShapeLinearLayout.
    return new PopupWindowMoreToolsBinding((ShapeLinearLayout) rootView);
  }
}
