/*
 * Holds direct references to the ShapeRelativeLayout root of layout_bubble_layout and its three
 * ShapeLinearLayout children, llCompress, llCopy and llSave. inflate builds the tree and forwards
 * it to bind. bind resolves the three children in that order, stops at the first one absent and
 * throws. A returned binding therefore always holds all three.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.nortalio.file.core.common.R;

public final class LayoutBubbleLayoutBinding implements ViewBinding {
  @NonNull
  private final ShapeRelativeLayout rootView;

  @NonNull
  public final ShapeLinearLayout llCompress;

  @NonNull
  public final ShapeLinearLayout llCopy;

  @NonNull
  public final ShapeLinearLayout llSave;

  private LayoutBubbleLayoutBinding(@NonNull ShapeRelativeLayout rootView,
      @NonNull ShapeLinearLayout llCompress, @NonNull ShapeLinearLayout llCopy,
      @NonNull ShapeLinearLayout llSave) {
    this.rootView = rootView;
    this.llCompress = llCompress;
    this.llCopy = llCopy;
    this.llSave = llSave;
  }

  @Override
  @NonNull
  public ShapeRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBubbleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBubbleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root layout params from parent without
    // adding it. The add below is optional and then needs parent to be non-null.
    View root = inflater.inflate(R.layout.layout_bubble_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBubbleLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // If llCompress is present but both llCopy and llSave are missing, the break happens with id
      // at R.id.llCopy. Only llCopy is named, and llSave is never checked.
      id = R.id.llCompress;
      ShapeLinearLayout llCompress = ViewBindings.findChildViewById(rootView, id);
      if (llCompress == null) {
        break missingId;
      }

      id = R.id.llCopy;
      ShapeLinearLayout llCopy = ViewBindings.findChildViewById(rootView, id);
      if (llCopy == null) {
        break missingId;
      }

      id = R.id.llSave;
      ShapeLinearLayout llSave = ViewBindings.findChildViewById(rootView, id);
      if (llSave == null) {
        break missingId;
      }

      // The root must be a ShapeRelativeLayout; any other type fails with ClassCastException here,
      // after all three lookups succeed.
      return new LayoutBubbleLayoutBinding((ShapeRelativeLayout) rootView, llCompress, llCopy,
          llSave);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
