/*
 * Holds direct references to the ShapeConstraintLayout root of item_server and three named
 * children, plus clContainer. inflate creates the tree and calls bind, which can also be used
 * alone. bind takes clContainer from the root and then resolves the three children in order. It
 * throws naming the first child it cannot find. The root is reachable through both getRoot and
 * clContainer.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.nortalio.file.core.common.R;

public final class ItemServerBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  /**
   * Always the same object as rootView, because bind fills it by casting the root.
   */
  @NonNull
  public final ShapeConstraintLayout clContainer;

  @NonNull
  public final AppCompatImageView ivServerType;

  @NonNull
  public final AppCompatTextView tvDelete;

  @NonNull
  public final AppCompatTextView tvServerName;

  private ItemServerBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull ShapeConstraintLayout clContainer, @NonNull AppCompatImageView ivServerType,
      @NonNull AppCompatTextView tvDelete, @NonNull AppCompatTextView tvServerName) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.ivServerType = ivServerType;
    this.tvDelete = tvDelete;
    this.tvServerName = tvServerName;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemServerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params. The root is added only when attachToParent
    // is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemServerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // ViewBindings.findChildViewById searches the root's children, not the root, so the root's
      // own id cannot be found that way; it is taken by cast instead. The cast runs before any
      // lookup, so a root of the wrong type throws ClassCastException before any missing child is
      // reported.
      ShapeConstraintLayout clContainer = (ShapeConstraintLayout) rootView;

      id = R.id.ivServerType;
      AppCompatImageView ivServerType = ViewBindings.findChildViewById(rootView, id);
      if (ivServerType == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      AppCompatTextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvServerName;
      AppCompatTextView tvServerName = ViewBindings.findChildViewById(rootView, id);
      if (tvServerName == null) {
        break missingId;
      }

      return new ItemServerBinding((ShapeConstraintLayout) rootView, clContainer, ivServerType,
          tvDelete, tvServerName);
    }
    // If, for example, tvDelete is absent while ivServerType is present, id holds R.id.tvDelete
    // here. getResourceName then turns that id into the full name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
