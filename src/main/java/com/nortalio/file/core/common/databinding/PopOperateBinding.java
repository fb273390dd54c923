/*
 * Binds the pop_operate layout: a LinearLayout root with two ImageViews (ivArrow, ivArrowUp) and a
 * RecyclerView (rvContent). inflate passes the new tree to bind, which checks the three children
 * and returns a binding or throws with the first missing ID. The root is also stored as
 * easyAlertDialogLayout, so that field and getRoot return the same object.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortalio.file.core.common.R;

public final class PopOperateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; bind fills it by casting the root, not by a lookup.
   */
  @NonNull
  public final LinearLayout easyAlertDialogLayout;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivArrowUp;

  @NonNull
  public final RecyclerView rvContent;

  private PopOperateBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout easyAlertDialogLayout, @NonNull ImageView ivArrow,
      @NonNull ImageView ivArrowUp, @NonNull RecyclerView rvContent) {
    this.rootView = rootView;
    this.easyAlertDialogLayout = easyAlertDialogLayout;
    this.ivArrow = ivArrow;
    this.ivArrowUp = ivArrowUp;
    this.rvContent = rvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopOperateBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is not attached and has no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopOperateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; when attachToParent is true it must be non-null, or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.pop_operate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopOperateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checks run iv_arrow, iv_arrow_up, rv_content; if iv_arrow_up is absent, id still holds
    // R.id.iv_arrow_up when the block exits, and the message names it.
    missingId: {
      // A root that is not a LinearLayout throws ClassCastException here, before any child lookup.
      LinearLayout easyAlertDialogLayout = (LinearLayout) rootView;

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_arrow_up;
      ImageView ivArrowUp = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowUp == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      return new PopOperateBinding((LinearLayout) rootView, easyAlertDialogLayout, ivArrow,
          ivArrowUp, rvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
