/*
 * Binds the include_item_layout layout, a description label paired with an editable input, to
 * typed fields. inflate creates the views and calls bind. bind looks up both children by ID under
 * a ConstraintLayout root and returns the holder only when both exist. Otherwise it throws, naming
 * the first one missing.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortalio.file.core.common.R;

public final class IncludeItemLayoutBinding implements ViewBinding {
  /**
   * Top-level view handed out by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView itemDescText;

  /**
   * An editable field; callers read and change its text through this reference.
   */
  @NonNull
  public final AppCompatEditText itemInputEdit;

  private IncludeItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView itemDescText, @NonNull AppCompatEditText itemInputEdit) {
    this.rootView = rootView;
    this.itemDescText = itemDescText;
    this.itemInputEdit = itemInputEdit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching happens separately through addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.include_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeItemLayoutBinding bind(@NonNull View rootView) {
    // The description text is looked up first, so if both views are missing the error names
    // itemDescText.
    int id;
    missingId: {
      id = R.id.itemDescText;
      AppCompatTextView itemDescText = ViewBindings.findChildViewById(rootView, id);
      if (itemDescText == null) {
        break missingId;
      }

      id = R.id.itemInputEdit;
      AppCompatEditText itemInputEdit = ViewBindings.findChildViewById(rootView, id);
      if (itemInputEdit == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a ConstraintLayout.
      return new IncludeItemLayoutBinding((ConstraintLayout) rootView, itemDescText, itemInputEdit);
    }
    // Runs only after a break; id then names the missing view, and getResourceName expands it to
    // the package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
