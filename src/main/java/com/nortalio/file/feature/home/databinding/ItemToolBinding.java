/*
 * Binds the item_tool layout, a ConstraintLayout holding a tool icon and a tool name. Callers get
 * a binding from inflate or bind. bind looks up the icon first and then the name, and it
 * constructs the binding only when both exist.
 */
package com.nortalio.file.feature.home.databinding;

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

import com.nortalio.file.feature.home.R;

public final class ItemToolBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivToolDrawable;

  @NonNull
  public final AppCompatTextView tvToolName;

  private ItemToolBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivToolDrawable, @NonNull AppCompatTextView tvToolName) {
    this.rootView = rootView;
    this.ivToolDrawable = ivToolDrawable;
    this.tvToolName = tvToolName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only shapes layout params; the root is attached below only when attachToParent
    // is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_tool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToolBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order decides the error message: with both children absent, the exception names
      // ivToolDrawable, because the first failed check breaks out.
      id = R.id.ivToolDrawable;
      AppCompatImageView ivToolDrawable = ViewBindings.findChildViewById(rootView, id);
      if (ivToolDrawable == null) {
        break missingId;
      }

      id = R.id.tvToolName;
      AppCompatTextView tvToolName = ViewBindings.findChildViewById(rootView, id);
      if (tvToolName == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the cast throws ClassCastException if the root is
      // not a ConstraintLayout.
      return new ItemToolBinding((ConstraintLayout) rootView, ivToolDrawable, tvToolName);
    }
    // Converts the saved id to its resource name, for example one ending in id/tvToolName when
    // only the name text is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
