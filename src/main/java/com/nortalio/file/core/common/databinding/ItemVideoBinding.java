/*
 * Holds direct references to the ConstraintLayout root of item_video and its two named children,
 * so each view is resolved once per tree. inflate creates the tree and hands it to bind, which may
 * also be called alone on an existing tree. bind checks each child in turn and throws naming the
 * first one absent, so a returned binding never holds a null view.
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

public final class ItemVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivVideoConvert;

  @NonNull
  public final AppCompatTextView tvName;

  private ItemVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivVideoConvert, @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.ivVideoConvert = ivVideoConvert;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching happens afterwards, and only on request,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Order matters for the report: with both children missing, the break leaves id at
      // R.id.ivVideoConvert, so tvName is never mentioned.
      id = R.id.ivVideoConvert;
      AppCompatImageView ivVideoConvert = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoConvert == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type throws ClassCastException here, after
      // both lookups.
      return new ItemVideoBinding((ConstraintLayout) rootView, ivVideoConvert, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
