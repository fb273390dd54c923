/*
 * Wraps the include_item_right_arrow_layout layout, a description text beside a text showing the
 * selected content. Both are read-only text views. inflate builds the tree and delegates to bind.
 * bind resolves each child by ID beneath a ConstraintLayout root and creates the holder only if
 * both are found. A missing view stops binding with a NullPointerException carrying its resource
 * name.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortalio.file.core.common.R;

public final class IncludeItemRightArrowLayoutBinding implements ViewBinding {
  /**
   * Root of the layout, exposed only via getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView itemDescText;

  /**
   * A plain text view rather than an input, so its value is set by code, not typed by the user.
   */
  @NonNull
  public final AppCompatTextView itemSelectContent;

  private IncludeItemRightArrowLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView itemDescText, @NonNull AppCompatTextView itemSelectContent) {
    this.rootView = rootView;
    this.itemDescText = itemDescText;
    this.itemSelectContent = itemSelectContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeItemRightArrowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeItemRightArrowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not the parent, is what bind receives. addView
    // below needs parent non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.include_item_right_arrow_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeItemRightArrowLayoutBinding bind(@NonNull View rootView) {
    // id keeps the ID of the current lookup, so a break leaves it pointing at the view that could
    // not be found.
    int id;
    missingId: {
      id = R.id.itemDescText;
      AppCompatTextView itemDescText = ViewBindings.findChildViewById(rootView, id);
      if (itemDescText == null) {
        break missingId;
      }

      id = R.id.itemSelectContent;
      AppCompatTextView itemSelectContent = ViewBindings.findChildViewById(rootView, id);
      if (itemSelectContent == null) {
        break missingId;
      }

      // Built only after both lookups succeed. The cast requires the root to be a
      // ConstraintLayout.
      return new IncludeItemRightArrowLayoutBinding((ConstraintLayout) rootView, itemDescText,
          itemSelectContent);
    }
    // For a missing itemSelectContent the message ends with its full resource name in
    // package:id/itemSelectContent form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
