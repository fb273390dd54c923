/*
 * Binds the activity_move_files layout: two operation buttons, a bottom editor frame, two
 * RecyclerViews, an image and a divider. inflate creates the tree, and bind resolves seven ids in
 * field order. The object is built only when all seven are present; otherwise a
 * NullPointerException names the first missing id.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeFrameLayout;
import com.hjq.shape.view.ShapeButton;
import com.nortalio.file.core.common.R;

@SuppressWarnings("unused")
public final class ActivityMoveFilesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeButton btnLeftOperate;

  @NonNull
  public final ShapeButton btnRightOperate;

  /**
   * ivTest is required like the others; removing that id from the layout makes every bind throw.
   */
  @NonNull
  public final AppCompatImageView ivTest;

  @NonNull
  public final ShapeFrameLayout llBottomEditor;

  @NonNull
  public final RecyclerView rvDocumentDetail;

  @NonNull
  public final RecyclerView rvRouteNavigation;

  /**
   * Held as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View vDividerTop;

  /**
   * Private; reached only through bind, after every argument has passed its null check.
   */
  private ActivityMoveFilesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeButton btnLeftOperate, @NonNull ShapeButton btnRightOperate,
      @NonNull AppCompatImageView ivTest, @NonNull ShapeFrameLayout llBottomEditor,
      @NonNull RecyclerView rvDocumentDetail, @NonNull RecyclerView rvRouteNavigation,
      @NonNull View vDividerTop) {
    this.rootView = rootView;
    this.btnLeftOperate = btnLeftOperate;
    this.btnRightOperate = btnRightOperate;
    this.ivTest = ivTest;
    this.llBottomEditor = llBottomEditor;
    this.rvDocumentDetail = rvDocumentDetail;
    this.rvRouteNavigation = rvRouteNavigation;
    this.vDividerTop = vDividerTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoveFilesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against a container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoveFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only. With attachToParent true, the addView below needs a
    // non-null parent or it throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_move_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoveFilesBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      // Example: if btnLeftOperate exists but btnRightOperate does not, the block is left with id
      // equal to R.id.btnRightOperate, and the later ids are never looked up.
      id = R.id.btnLeftOperate;
      ShapeButton btnLeftOperate = ViewBindings.findChildViewById(rootView, id);
      if (btnLeftOperate == null) {
        break missingId;
      }

      id = R.id.btnRightOperate;
      ShapeButton btnRightOperate = ViewBindings.findChildViewById(rootView, id);
      if (btnRightOperate == null) {
        break missingId;
      }

      id = R.id.ivTest;
      AppCompatImageView ivTest = ViewBindings.findChildViewById(rootView, id);
      if (ivTest == null) {
        break missingId;
      }

      id = R.id.llBottomEditor;
      ShapeFrameLayout llBottomEditor = ViewBindings.findChildViewById(rootView, id);
      if (llBottomEditor == null) {
        break missingId;
      }

      // rvDocumentDetail and rvRouteNavigation share a type, so only their ids keep them apart.
      // Swapping the ids in the layout would bind each field to the other list without any error.
      id = R.id.rvDocumentDetail;
      RecyclerView rvDocumentDetail = ViewBindings.findChildViewById(rootView, id);
      if (rvDocumentDetail == null) {
        break missingId;
      }

      id = R.id.rvRouteNavigation;
      RecyclerView rvRouteNavigation = ViewBindings.findChildViewById(rootView, id);
      if (rvRouteNavigation == null) {
        break missingId;
      }

      id = R.id.vDividerTop;
      View vDividerTop = ViewBindings.findChildViewById(rootView, id);
      if (vDividerTop == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; any other root type throws ClassCastException here.
      return new ActivityMoveFilesBinding((ConstraintLayout) rootView, btnLeftOperate,
          btnRightOperate, ivTest, llBottomEditor, rvDocumentDetail, rvRouteNavigation,
          vDividerTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
