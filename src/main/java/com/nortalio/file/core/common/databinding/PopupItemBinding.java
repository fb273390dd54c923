/*
 * Holds typed references to the views of the popup_item layout: a ShapeConstraintLayout root with
 * an image view, a text view and a line view. Callers either inflate the layout through one of the
 * inflate overloads or pass an already inflated view to bind. Both routes end in bind, which looks
 * up each child by id and builds the immutable holder. The root also serves as the item container,
 * so two of the fields share one object.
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

public final class PopupItemBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  /**
   * Same object as rootView. bind casts the root instead of searching for it, because
   * ViewBindings.findChildViewById only searches below the root and would never match the root
   * itself.
   */
  @NonNull
  public final ShapeConstraintLayout clItemContainer;

  @NonNull
  public final AppCompatImageView ivItem;

  @NonNull
  public final AppCompatTextView tvItem;

  @NonNull
  public final View vLine;

  private PopupItemBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull ShapeConstraintLayout clItemContainer, @NonNull AppCompatImageView ivItem,
      @NonNull AppCompatTextView tvItem, @NonNull View vLine) {
    this.rootView = rootView;
    this.clItemContainer = clItemContainer;
    this.ivItem = ivItem;
    this.tvItem = tvItem;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's own layout_ attributes get no parent to build LayoutParams
    // from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the returned view is the layout root rather than the
    // parent, while a non-null parent still supplies LayoutParams. The manual addView below
    // therefore needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.popup_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupItemBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the view passed in is not a ShapeConstraintLayout.
    ShapeConstraintLayout clItemContainer = (ShapeConstraintLayout) rootView;

    int id;
    // id always holds the id looked up last, so breaking out names the first missing view. For
    // example, with ivItem found and tvItem absent, the message names tvItem.
    missingId: {
      id = R.id.ivItem;
      AppCompatImageView ivItem = ViewBindings.findChildViewById(rootView, id);
      if (ivItem == null) {
        break missingId;
      }

      id = R.id.tvItem;
      AppCompatTextView tvItem = ViewBindings.findChildViewById(rootView, id);
      if (tvItem == null) {
        break missingId;
      }

      id = R.id.vLine;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      return new PopupItemBinding((ShapeConstraintLayout) rootView, clItemContainer, ivItem, tvItem,
          vLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
