/*
 * Wraps the layout_dialog_sheet_v2 layout, whose FrameLayout root is the only view the binding
 * holds, since no children are looked up.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nortalio.file.core.common.R;

public final class LayoutDialogSheetV2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LayoutDialogSheetV2Binding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogSheetV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogSheetV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params; with attachToParent true it must be
    // non-null, or addView throws.
    View root = inflater.inflate(R.layout.layout_dialog_sheet_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogSheetV2Binding bind(@NonNull View rootView) {
    // A null root is rejected explicitly because no lookup would touch it; a root that is not a
    // FrameLayout fails with ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutDialogSheetV2Binding((FrameLayout) rootView);
  }
}
