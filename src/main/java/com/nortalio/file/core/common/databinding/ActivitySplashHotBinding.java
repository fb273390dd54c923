/*
 * Binds the hot-splash layout to a typed object; its single required child is a FrameLayout
 * container. inflate builds views from R.layout.activity_splash_hot, and bind either returns the
 * binding or throws naming the missing container id.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortalio.file.core.common.R;

public final class ActivitySplashHotBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout splashHotContainer;

  private ActivitySplashHotBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout splashHotContainer) {
    this.rootView = rootView;
    this.splashHotContainer = splashHotContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashHotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashHotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached lets parent size the root's layout params while the add below stays
    // under the caller's control. That add needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_splash_hot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashHotBinding bind(@NonNull View rootView) {
    int id;
    // If splashHotContainer is not found, the break jumps past the return to the throw, where id
    // still names it.
    missingId: {
      id = R.id.splashHotContainer;
      FrameLayout splashHotContainer = ViewBindings.findChildViewById(rootView, id);
      if (splashHotContainer == null) {
        break missingId;
      }

      // The cast requires the root element to be a ConstraintLayout; getRoot returns this same
      // object.
      return new ActivitySplashHotBinding((ConstraintLayout) rootView, splashHotContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
