/*
 * Holds typed references to the activity_splash layout, whose RelativeLayout root holds a
 * FrameLayout named adLayout. inflate inflates the layout and hands the root to bind, which checks
 * for the single required child. The root view is stored twice, once as the private root and once
 * as clSplashContainer, so both fields point to the same object. bind throws if adLayout is
 * missing or if the root is not a RelativeLayout.
 */
package com.nortalio.file.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortalio.file.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adLayout;

  @NonNull
  public final RelativeLayout clSplashContainer;

  private ActivitySplashBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout adLayout,
      @NonNull RelativeLayout clSplashContainer) {
    this.rootView = rootView;
    this.adLayout = adLayout;
    this.clSplashContainer = clSplashContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the caller must add the returned root to the view
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    // A true attachToParent with a null parent fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Looks up the required child view; if it is missing, it is reported by its ID.
    int id;
    missingId: {
      id = R.id.adLayout;
      FrameLayout adLayout = ViewBindings.findChildViewById(rootView, id);
      if (adLayout == null) {
        break missingId;
      }

      // The container is the root itself, so it needs no lookup and cannot be missing.
      RelativeLayout clSplashContainer = (RelativeLayout) rootView;

      // Both casts go to RelativeLayout, so a root of any other type throws a ClassCastException
      // here.
      return new ActivitySplashBinding((RelativeLayout) rootView, adLayout, clSplashContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
