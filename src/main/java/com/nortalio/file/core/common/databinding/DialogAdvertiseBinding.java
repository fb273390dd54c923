/*
 * Binds the dialog_advertise layout. inflate or bind checks that its two child views exist under
 * the RelativeLayout root and wraps them, with the root, in an immutable holder. If either is
 * absent, it throws a NullPointerException that names the first absent id.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortalio.file.core.common.R;

public final class DialogAdvertiseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * 广告容器
   */
  @NonNull
  public final FrameLayout adLayout;

  /**
   * 广告背景图
   */
  @NonNull
  public final AppCompatImageView bgView;

  private DialogAdvertiseBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout adLayout,
      @NonNull AppCompatImageView bgView) {
    this.rootView = rootView;
    this.adLayout = adLayout;
    this.bgView = bgView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAdvertiseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAdvertiseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching happens below by hand, so bind always
    // receives the layout root.
    View root = inflater.inflate(R.layout.dialog_advertise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAdvertiseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // adLayout is looked up before bgView, so if both are missing the message names adLayout.
    missingId: {
      id = R.id.adLayout;
      FrameLayout adLayout = ViewBindings.findChildViewById(rootView, id);
      if (adLayout == null) {
        break missingId;
      }

      id = R.id.bgView;
      AppCompatImageView bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      // Throws ClassCastException if the view handed to bind is not a RelativeLayout.
      return new DialogAdvertiseBinding((RelativeLayout) rootView, adLayout, bgView);
    }
    // Reached only through a break, with id still holding the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
