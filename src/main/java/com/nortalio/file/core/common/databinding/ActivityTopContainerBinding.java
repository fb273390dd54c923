/*
 * Binds the top container layout: a LinearLayoutCompat root holding three FrameLayout slots for
 * content, navigation and title. inflate reads R.layout.activity_top_container and passes the root
 * to bind. bind looks up the three frames and throws on the first absent one. containerBase is not
 * looked up like the other fields: it is the root view itself, so containerBase and getRoot()
 * return the same object.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortalio.file.core.common.R;

public final class ActivityTopContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Same instance as rootView; it is set from the root, not found by id.
   */
  @NonNull
  public final LinearLayoutCompat containerBase;

  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final FrameLayout containerNavLayout;

  @NonNull
  public final FrameLayout containerTitle;

  private ActivityTopContainerBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat containerBase, @NonNull FrameLayout containerLayout,
      @NonNull FrameLayout containerNavLayout, @NonNull FrameLayout containerTitle) {
    this.rootView = rootView;
    this.containerBase = containerBase;
    this.containerLayout = containerLayout;
    this.containerNavLayout = containerNavLayout;
    this.containerTitle = containerTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTopContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTopContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_top_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTopContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast directly instead of searched for, since it is the layout's outermost
      // view. A root that is not a LinearLayoutCompat throws ClassCastException here, before any
      // lookup runs.
      LinearLayoutCompat containerBase = (LinearLayoutCompat) rootView;

      id = R.id.containerLayout;
      FrameLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.containerNavLayout;
      FrameLayout containerNavLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerNavLayout == null) {
        break missingId;
      }

      id = R.id.containerTitle;
      FrameLayout containerTitle = ViewBindings.findChildViewById(rootView, id);
      if (containerTitle == null) {
        break missingId;
      }

      return new ActivityTopContainerBinding((LinearLayoutCompat) rootView, containerBase,
          containerLayout, containerNavLayout, containerTitle);
    }
    // id holds the last lookup id assigned, which is the one that returned null. For example, it
    // is containerNavLayout when the navigation frame is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
