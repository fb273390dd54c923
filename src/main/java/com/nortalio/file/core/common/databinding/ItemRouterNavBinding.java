/*
 * Holds direct references to the root ConstraintLayout of item_router_nav and three named
 * children: a ShapeImageView, a ShapeTextView and a plain View. inflate builds the tree and
 * delegates to bind. bind resolves the children one after another, stops at the first one absent
 * and throws. A binding is therefore produced only when all three exist beneath the root.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeImageView;
import com.hjq.shape.view.ShapeTextView;
import com.nortalio.file.core.common.R;

public final class ItemRouterNavBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeImageView ivRightArrow;

  @NonNull
  public final ShapeTextView tvNavName;

  @NonNull
  public final View vPlaceholder;

  private ItemRouterNavBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeImageView ivRightArrow, @NonNull ShapeTextView tvNavName,
      @NonNull View vPlaceholder) {
    this.rootView = rootView;
    this.ivRightArrow = ivRightArrow;
    this.tvNavName = tvNavName;
    this.vPlaceholder = vPlaceholder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRouterNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRouterNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false uses parent only for layout params. Attaching is a
    // separate step that requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_router_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRouterNavBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Lookups run in field order. If both tvNavName and vPlaceholder are missing, id holds
      // R.id.tvNavName at the break, so only that id is reported.
      id = R.id.ivRightArrow;
      ShapeImageView ivRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRightArrow == null) {
        break missingId;
      }

      id = R.id.tvNavName;
      ShapeTextView tvNavName = ViewBindings.findChildViewById(rootView, id);
      if (tvNavName == null) {
        break missingId;
      }

      id = R.id.vPlaceholder;
      // vPlaceholder is typed as plain View, so a view of any class with this id satisfies the
      // check.
      View vPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (vPlaceholder == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws ClassCastException after
      // all three lookups have passed.
      return new ItemRouterNavBinding((ConstraintLayout) rootView, ivRightArrow, tvNavName,
          vPlaceholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
