/*
 * Binds the popup_window_common_bottom_select layout, whose LinearLayoutCompat root contains a
 * ShapeButton and a RecyclerView. Either inflate overload inflates the layout and routes it
 * through bind. bind resolves both children by id, so every constructed instance holds both views.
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

import com.hjq.shape.view.ShapeButton;
import com.nortalio.file.core.common.R;

public final class PopupWindowCommonBottomSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ShapeButton btnMultipleCancel;

  @NonNull
  public final RecyclerView rvCommonSelect;

  private PopupWindowCommonBottomSelectBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ShapeButton btnMultipleCancel, @NonNull RecyclerView rvCommonSelect) {
    this.rootView = rootView;
    this.btnMultipleCancel = btnMultipleCancel;
    this.rvCommonSelect = rvCommonSelect;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWindowCommonBottomSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWindowCommonBottomSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the layout root, not the parent, is returned. attachToParent
    // true requires a non-null parent, since addView is then called on it.
    View root = inflater.inflate(R.layout.popup_window_common_bottom_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWindowCommonBottomSelectBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run btnMultipleCancel first, then rvCommonSelect. id is set before each lookup, so a
    // break reports whichever was missing first.
    missingId: {
      id = R.id.btnMultipleCancel;
      // ViewBindings.findChildViewById searches the root's descendants, not the root, so the
      // button must sit inside the layout rather than be its root.
      ShapeButton btnMultipleCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnMultipleCancel == null) {
        break missingId;
      }

      id = R.id.rvCommonSelect;
      RecyclerView rvCommonSelect = ViewBindings.findChildViewById(rootView, id);
      if (rvCommonSelect == null) {
        break missingId;
      }

      // A root that is not a LinearLayoutCompat throws ClassCastException here, after both lookups
      // succeed.
      return new PopupWindowCommonBottomSelectBinding((LinearLayoutCompat) rootView, btnMultipleCancel,
          rvCommonSelect);
    }
    // Turns the failing id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
