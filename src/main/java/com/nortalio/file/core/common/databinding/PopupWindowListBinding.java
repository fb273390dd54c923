/*
 * Binds the popup_window_list layout: a LinearLayoutCompat root with a ShapeLinearLayout
 * container, a RecyclerView and a TriangleView. Both inflate overloads funnel into bind, which
 * looks up each of the three children by id. bind stops at the first child that is absent. It
 * builds the holder only when all three are found, so callers never see a null field.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.nortalio.file.core.common.R;
import com.nortalio.file.core.ui.widget.TriangleView;

public final class PopupWindowListBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ShapeLinearLayout clPopupContainer;

  @NonNull
  public final RecyclerView rvPopupList;

  @NonNull
  public final TriangleView trvPopupTriangle;

  private PopupWindowListBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ShapeLinearLayout clPopupContainer, @NonNull RecyclerView rvPopupList,
      @NonNull TriangleView trvPopupTriangle) {
    this.rootView = rootView;
    this.clPopupContainer = clPopupContainer;
    this.rvPopupList = rvPopupList;
    this.trvPopupTriangle = trvPopupTriangle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWindowListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWindowListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the returned view is the layout root that bind casts. The
    // parent, if any, still supplies LayoutParams. attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.popup_window_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWindowListBinding bind(@NonNull View rootView) {
    int id;
    // id always tracks the lookup in progress. For example, if clPopupContainer and rvPopupList
    // resolve but trvPopupTriangle does not, the break leaves id equal to R.id.trvPopupTriangle
    // and the message names it.
    missingId: {
      id = R.id.clPopupContainer;
      ShapeLinearLayout clPopupContainer = ViewBindings.findChildViewById(rootView, id);
      if (clPopupContainer == null) {
        break missingId;
      }

      id = R.id.rvPopupList;
      RecyclerView rvPopupList = ViewBindings.findChildViewById(rootView, id);
      if (rvPopupList == null) {
        break missingId;
      }

      id = R.id.trvPopupTriangle;
      // The found view is assigned to TriangleView without a check, so a different view class
      // carrying this id would fail with ClassCastException.
      TriangleView trvPopupTriangle = ViewBindings.findChildViewById(rootView, id);
      if (trvPopupTriangle == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat. That is checked only by this cast, after the
      // children are resolved.
      return new PopupWindowListBinding((LinearLayoutCompat) rootView, clPopupContainer,
          rvPopupList, trvPopupTriangle);
    }
    // getResourceName yields the readable name of the missing id for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
