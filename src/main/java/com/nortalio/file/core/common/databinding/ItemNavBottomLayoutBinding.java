/*
 * Holds direct references to the root ConstraintLayout of item_nav_bottom_layout and its two named
 * children, so callers look each view up only once. There are two ways to get an instance: inflate
 * builds the tree and then calls bind, or a caller passes a tree built elsewhere straight to bind.
 * In both cases bind is the one place that resolves the children and rejects a tree that lacks any
 * of them.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortalio.file.core.common.R;

public final class ItemNavBottomLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivNavIcon;

  @NonNull
  public final AppCompatTextView tvNav;

  private ItemNavBottomLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivNavIcon, @NonNull AppCompatTextView tvNav) {
    this.rootView = rootView;
    this.ivNavIcon = ivNavIcon;
    this.tvNav = tvNav;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNavBottomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNavBottomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build the root's layout params
    // from parent without adding the root to it. The add happens below only on request, so parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_nav_bottom_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNavBottomLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Lookups run in field order. If both children are absent, id still holds R.id.ivNavIcon at
      // the break, so only that one is named in the exception.
      id = R.id.ivNavIcon;
      AppCompatImageView ivNavIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivNavIcon == null) {
        break missingId;
      }

      id = R.id.tvNav;
      AppCompatTextView tvNav = ViewBindings.findChildViewById(rootView, id);
      if (tvNav == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout, and throws
      // ClassCastException otherwise.
      return new ItemNavBottomLayoutBinding((ConstraintLayout) rootView, ivNavIcon, tvNav);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
