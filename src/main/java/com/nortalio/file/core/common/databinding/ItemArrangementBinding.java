/*
 * Binds the item_arrangement layout, an image paired with a name text, to typed fields. inflate
 * builds the views from the layout and calls bind, and bind also accepts an existing tree. Both
 * children must be found by ID under a ConstraintLayout root before the holder is made. The first
 * missing one is reported by resource name in a NullPointerException.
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

public final class ItemArrangementBinding implements ViewBinding {
  /**
   * Top view, handed out through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivSortImage;

  @NonNull
  public final AppCompatTextView tvSortName;

  private ItemArrangementBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivSortImage, @NonNull AppCompatTextView tvSortName) {
    this.rootView = rootView;
    this.ivSortImage = ivSortImage;
    this.tvSortName = tvSortName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArrangementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArrangementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned root is the layout's own top view. When attachToParent is
    // true, the parent must be non-null for addView to succeed.
    View root = inflater.inflate(R.layout.item_arrangement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArrangementBinding bind(@NonNull View rootView) {
    // ivSortImage is checked before tvSortName; if both are missing, id is left at
    // R.id.ivSortImage and that is the one reported.
    int id;
    missingId: {
      id = R.id.ivSortImage;
      AppCompatImageView ivSortImage = ViewBindings.findChildViewById(rootView, id);
      if (ivSortImage == null) {
        break missingId;
      }

      id = R.id.tvSortName;
      AppCompatTextView tvSortName = ViewBindings.findChildViewById(rootView, id);
      if (tvSortName == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new ItemArrangementBinding((ConstraintLayout) rootView, ivSortImage, tvSortName);
    }
    // Reached only through a break; getResourceName turns the numeric id into its package:id/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
