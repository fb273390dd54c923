/*
 * Binds the activity_copyright_terms layout, which exposes only its root ConstraintLayout and no
 * child views. inflate builds the layout, optionally attaches it to a parent, and passes the root
 * to bind, which wraps it after a null check and a cast.
 */
package com.nortalio.file.feature.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.nortalio.file.feature.mine.R;

public final class ActivityCopyrightTermsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityCopyrightTermsBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCopyrightTermsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCopyrightTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root itself; attaching to the
    // parent is done separately below.
    View root = inflater.inflate(R.layout.activity_copyright_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCopyrightTermsBinding bind(@NonNull View rootView) {
    // No child lookups run here. Without this check, casting null would succeed and produce a
    // binding whose root is null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root view is not a ConstraintLayout.
    return new ActivityCopyrightTermsBinding((ConstraintLayout) rootView);
  }
}
