/*
 * Binds the description item layout, whose root is a single ShapeTextView holding the description
 * text. bind checks the root for null, casts it, and stores it both as rootView and as
 * itemDescText; both inflate overloads end in that same bind.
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

public final class ItemDescLayoutBinding implements ViewBinding {
  @NonNull
  private final ShapeTextView rootView;

  @NonNull
  public final ShapeTextView itemDescText;

  private ItemDescLayoutBinding(@NonNull ShapeTextView rootView,
      @NonNull ShapeTextView itemDescText) {
    this.rootView = rootView;
    this.itemDescText = itemDescText;
  }

  @Override
  @NonNull
  public ShapeTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDescLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDescLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_desc_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDescLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the text view itself, so a layout whose root is any other view type fails here
    // with ClassCastException.
    ShapeTextView itemDescText = (ShapeTextView) rootView;

    return new ItemDescLayoutBinding((ShapeTextView) rootView, itemDescText);
  }
}
