/*
 * Binds the path-selection layout, R.layout.activity_path_selection, to an object with typed
 * references to its seven required children under a ConstraintLayout root. inflate builds the
 * tree, attaches it to a parent if asked, and passes it to bind. bind resolves each child by id in
 * field order and calls the private constructor only once every view is found. Otherwise it throws
 * a NullPointerException naming the first missing id.
 */
package com.nortalio.file.feature.document.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeFrameLayout;
import com.hjq.shape.view.ShapeButton;
import com.nortalio.file.feature.document.R;

public final class ActivityPathSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeButton btnLeftOperate;

  @NonNull
  public final ShapeButton btnRightOperate;

  /**
   * A ShapeFrameLayout despite its prefix, so it lays its children out as a FrameLayout.
   */
  @NonNull
  public final ShapeFrameLayout llBottomEditor;

  @NonNull
  public final RecyclerView rvPathSelection;

  @NonNull
  public final RecyclerView rvRouteNavigation;

  /**
   * This and vMarginPadding are typed as plain View, so any widget class with these ids passes the
   * lookup.
   */
  @NonNull
  public final View vDividerTop;

  @NonNull
  public final View vMarginPadding;

  /**
   * Reached only from bind after every lookup has returned a view, so all seven fields are
   * non-null.
   */
  private ActivityPathSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeButton btnLeftOperate, @NonNull ShapeButton btnRightOperate,
      @NonNull ShapeFrameLayout llBottomEditor, @NonNull RecyclerView rvPathSelection,
      @NonNull RecyclerView rvRouteNavigation, @NonNull View vDividerTop,
      @NonNull View vMarginPadding) {
    this.rootView = rootView;
    this.btnLeftOperate = btnLeftOperate;
    this.btnRightOperate = btnRightOperate;
    this.llBottomEditor = llBottomEditor;
    this.rvPathSelection = rvPathSelection;
    this.rvRouteNavigation = rvRouteNavigation;
    this.vDividerTop = vDividerTop;
    this.vMarginPadding = vMarginPadding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPathSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPathSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below, so attachToParent=true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.activity_path_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPathSelectionBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Order matters for the error. For example, if llBottomEditor (third) and vMarginPadding
      // (seventh) are both absent, only llBottomEditor is reported.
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

      id = R.id.llBottomEditor;
      ShapeFrameLayout llBottomEditor = ViewBindings.findChildViewById(rootView, id);
      if (llBottomEditor == null) {
        break missingId;
      }

      id = R.id.rvPathSelection;
      // The declared type sets the cast, so a view of another class with this id throws
      // ClassCastException here instead of taking the missing-view path.
      RecyclerView rvPathSelection = ViewBindings.findChildViewById(rootView, id);
      if (rvPathSelection == null) {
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

      id = R.id.vMarginPadding;
      View vMarginPadding = ViewBindings.findChildViewById(rootView, id);
      if (vMarginPadding == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups succeed, so a root that is not a
      // ConstraintLayout throws ClassCastException at this point.
      return new ActivityPathSelectionBinding((ConstraintLayout) rootView, btnLeftOperate,
          btnRightOperate, llBottomEditor, rvPathSelection, rvRouteNavigation, vDividerTop,
          vMarginPadding);
    }
    // id keeps the value of the lookup that failed, and getResourceName turns it into its
    // package:type/entry form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
