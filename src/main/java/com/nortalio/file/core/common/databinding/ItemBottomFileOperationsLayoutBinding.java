/*
 * Wraps the bottom file-operations row layout so callers get its container and divider as typed
 * fields instead of looking them up by ID. Either inflate overload builds the view tree and hands
 * it to bind, which checks the one required child and fills the fields. The container field and
 * the root are the same ConstraintLayout, so the divider is the only view actually searched for.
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

import com.nortalio.file.core.common.R;

public final class ItemBottomFileOperationsLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContainerBottomFileOperations;

  @NonNull
  public final View vDivider;

  /**
   * Private so that instances come only from bind, after every required view has been found.
   */
  private ItemBottomFileOperationsLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainerBottomFileOperations, @NonNull View vDivider) {
    this.rootView = rootView;
    this.clContainerBottomFileOperations = clContainerBottomFileOperations;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBottomFileOperationsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBottomFileOperationsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params that suit
    // parent without adding the view; attaching is done by hand just below, which needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_bottom_file_operations_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBottomFileOperationsLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      ConstraintLayout clContainerBottomFileOperations = (ConstraintLayout) rootView;

      id = R.id.vDivider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      return new ItemBottomFileOperationsLayoutBinding((ConstraintLayout) rootView,
          clContainerBottomFileOperations, vDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
