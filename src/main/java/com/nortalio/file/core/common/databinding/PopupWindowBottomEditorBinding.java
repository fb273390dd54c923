/*
 * Binds the popup_window_bottom_editor layout, whose ConstraintLayout root holds a RecyclerView
 * and a divider view. The root itself is exposed a second time as clContainerBottomEditor. The
 * inflate overloads create the tree and pass it to bind, which finds the two children by id and
 * throws on the first one missing.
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

public final class PopupWindowBottomEditorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same instance as rootView. bind derives it by casting the root, since a child
   * lookup would not match the root.
   */
  @NonNull
  public final ConstraintLayout clContainerBottomEditor;

  @NonNull
  public final RecyclerView rvBottomEditorList;

  @NonNull
  public final View vDivider;

  private PopupWindowBottomEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainerBottomEditor,
      @NonNull RecyclerView rvBottomEditorList, @NonNull View vDivider) {
    this.rootView = rootView;
    this.clContainerBottomEditor = clContainerBottomEditor;
    this.rvBottomEditorList = rvBottomEditorList;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWindowBottomEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWindowBottomEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the call return the layout root. With attachToParent true,
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.popup_window_bottom_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWindowBottomEditorBinding bind(@NonNull View rootView) {
    // Cast before any lookup, so a root that is not a ConstraintLayout throws ClassCastException
    // even when the children exist.
    ConstraintLayout clContainerBottomEditor = (ConstraintLayout) rootView;

    int id;
    // Lookups run in order rvBottomEditorList, then vDivider. id is updated before each lookup so
    // the error path reports the one that failed.
    missingId: {
      id = R.id.rvBottomEditorList;
      RecyclerView rvBottomEditorList = ViewBindings.findChildViewById(rootView, id);
      if (rvBottomEditorList == null) {
        break missingId;
      }

      id = R.id.vDivider;
      // Typed as plain View, so any view class with this id satisfies the lookup.
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      return new PopupWindowBottomEditorBinding((ConstraintLayout) rootView,
          clContainerBottomEditor, rvBottomEditorList, vDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
