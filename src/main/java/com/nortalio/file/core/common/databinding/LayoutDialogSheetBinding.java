/*
 * Wraps the layout_dialog_sheet layout, whose root is a FrameLayout; no child views are looked up,
 * so the binding holds only the root.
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

public final class LayoutDialogSheetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LayoutDialogSheetBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; when attachToParent is true it must not
    // be null, or addView throws.
    View root = inflater.inflate(R.layout.layout_dialog_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogSheetBinding bind(@NonNull View rootView) {
    // Rejects a null root explicitly, since no child lookup touches it here; a root that is not a
    // FrameLayout throws ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutDialogSheetBinding((FrameLayout) rootView);
  }
}
