/*
 * Binds the item_read_color layout, whose only named view is its ShapeFrameLayout root. inflate
 * creates the tree and hands it to bind. bind only casts the root, so itemColor and the value from
 * getRoot are the same object.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.hjq.shape.layout.ShapeFrameLayout;
import com.nortalio.file.core.common.R;

public final class ItemReadColorBinding implements ViewBinding {
  @NonNull
  private final ShapeFrameLayout rootView;

  @NonNull
  public final ShapeFrameLayout itemColor;

  private ItemReadColorBinding(@NonNull ShapeFrameLayout rootView,
      @NonNull ShapeFrameLayout itemColor) {
    this.rootView = rootView;
    this.itemColor = itemColor;
  }

  @Override
  @NonNull
  public ShapeFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReadColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReadColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root matching layout params. The root is added only when attachToParent
    // is true, and a non-null parent is then required.
    View root = inflater.inflate(R.layout.item_read_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReadColorBinding bind(@NonNull View rootView) {
    // With no children to find, a null root and a root of another type are the only failures, the
    // latter as ClassCastException from the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ShapeFrameLayout itemColor = (ShapeFrameLayout) rootView;

    return new ItemReadColorBinding((ShapeFrameLayout) rootView, itemColor);
  }
}
