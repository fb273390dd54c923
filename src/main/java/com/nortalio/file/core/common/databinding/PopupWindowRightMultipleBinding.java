/*
 * Binds the popup_window_right_multiple layout, whose single required child is the rvMultiple
 * RecyclerView under a ConstraintLayout root. Inflating goes through the same two overloads, and
 * both end in bind. Bind keeps the list and the root in final fields, or throws with the missing
 * view's resource name.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortalio.file.core.common.R;

public final class PopupWindowRightMultipleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvMultiple;

  private PopupWindowRightMultipleBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvMultiple) {
    this.rootView = rootView;
    this.rvMultiple = rvMultiple;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWindowRightMultipleBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root whose layout_* attributes are not applied, since no parent is there to
    // turn them into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWindowRightMultipleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the returned view equal to this layout's
    // root, so bind sees the right hierarchy. The manual addView that follows needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.popup_window_right_multiple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWindowRightMultipleBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.rvMultiple;
      RecyclerView rvMultiple = ViewBindings.findChildViewById(rootView, id);
      if (rvMultiple == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout. A root of any other type fails
      // here with ClassCastException instead of the missing-view exception.
      return new PopupWindowRightMultipleBinding((ConstraintLayout) rootView, rvMultiple);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
