/*
 * Binds the popup_more_editor_tools layout: a LinearLayoutCompat root holding a ShapeLinearLayout
 * container, a RecyclerView list and a TriangleView. The inflate overloads create the view tree
 * and hand it to bind. bind is also usable on its own with a view that is already inflated. bind
 * resolves the three children in a fixed order and fails fast on the first one it cannot find, so
 * a constructed instance always has every field set.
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

public final class PopupMoreEditorToolsBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ShapeLinearLayout clPopupContainer;

  @NonNull
  public final RecyclerView rvPopupList;

  @NonNull
  public final TriangleView trvPopupTriangle;

  private PopupMoreEditorToolsBinding(@NonNull LinearLayoutCompat rootView,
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
  public static PopupMoreEditorToolsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupMoreEditorToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here so that inflate returns the layout root, which bind needs to cast.
    // Attaching afterwards keeps the parent's LayoutParams. A true attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.popup_more_editor_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupMoreEditorToolsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup overwrites id before searching. On a break, id is the first id whose view was
    // absent: clPopupContainer, then rvPopupList, then trvPopupTriangle.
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
      TriangleView trvPopupTriangle = ViewBindings.findChildViewById(rootView, id);
      if (trvPopupTriangle == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root of the wrong type surfaces as
      // ClassCastException, not as a missing-view error.
      return new PopupMoreEditorToolsBinding((LinearLayoutCompat) rootView, clPopupContainer,
          rvPopupList, trvPopupTriangle);
    }
    // getResourceName turns the integer id into its package:type/name form, making the exception
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
