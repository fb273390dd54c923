/*
 * Binds the item_page_mode layout, whose only named view is the root itself, a ShapeTextView.
 * inflate builds the tree and forwards it to bind. bind just casts the root, so rootView and
 * itemPageMode always refer to the same object.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.hjq.shape.view.ShapeTextView;
import com.nortalio.file.core.common.R;

public final class ItemPageModeBinding implements ViewBinding {
  @NonNull
  private final ShapeTextView rootView;

  @NonNull
  public final ShapeTextView itemPageMode;

  private ItemPageModeBinding(@NonNull ShapeTextView rootView,
      @NonNull ShapeTextView itemPageMode) {
    this.rootView = rootView;
    this.itemPageMode = itemPageMode;
  }

  @Override
  @NonNull
  public ShapeTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPageModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPageModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. It is added to only when attachToParent is
    // true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_page_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPageModeBinding bind(@NonNull View rootView) {
    // There are no child lookups, so the only failures are this null test and the cast below,
    // which throws ClassCastException for any root that is not a ShapeTextView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ShapeTextView itemPageMode = (ShapeTextView) rootView;

    return new ItemPageModeBinding((ShapeTextView) rootView, itemPageMode);
  }
}
