/*
 * Holds typed references to the eight required views of the app_dialog layout. Either inflate
 * overload inflates the layout and hands its root to bind. bind looks up each view by id and calls
 * the private constructor only when all are found, so no public field is ever null. The first
 * absent id ends in a NullPointerException that names it.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortalio.file.core.common.R;

public final class AppDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton btnCancel;

  @NonNull
  public final AppCompatButton btnMarketUpdate;

  @NonNull
  public final AppCompatButton btnUpdate;

  @NonNull
  public final LinearLayoutCompat llCloseContainer;

  @NonNull
  public final AppCompatTextView tvApkSize;

  @NonNull
  public final AppCompatTextView tvApkVersion;

  @NonNull
  public final AppCompatTextView tvUpdateDialogDesc;

  @NonNull
  public final AppCompatTextView tvUpdateDialogTitle;

  /**
   * Only bind calls this. Four parameters are AppCompatTextView and two are AppCompatButton, so
   * swapping arguments in that call would still compile but would bind the wrong views.
   */
  private AppDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton btnCancel, @NonNull AppCompatButton btnMarketUpdate,
      @NonNull AppCompatButton btnUpdate, @NonNull LinearLayoutCompat llCloseContainer,
      @NonNull AppCompatTextView tvApkSize, @NonNull AppCompatTextView tvApkVersion,
      @NonNull AppCompatTextView tvUpdateDialogDesc,
      @NonNull AppCompatTextView tvUpdateDialogTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnMarketUpdate = btnMarketUpdate;
    this.btnUpdate = btnUpdate;
    this.llCloseContainer = llCloseContainer;
    this.tvApkSize = tvApkSize;
    this.tvApkVersion = tvApkVersion;
    this.tvUpdateDialogDesc = tvUpdateDialogDesc;
    this.tvUpdateDialogTitle = tvUpdateDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root is returned detached, and layout_ attributes on it
    // are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout root itself and parent only
    // supplies layout params. Passing attachToParent true therefore needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.app_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each id is stored before its lookup, so a break leaves the missing view's id behind. For
    // example, with btnCancel found but btnMarketUpdate absent, id is R.id.btnMarketUpdate and the
    // six later views are never searched.
    missingId: {
      id = R.id.btnCancel;
      // The generic lookup casts to the variable's type, so a view of another class under this id
      // throws ClassCastException here.
      AppCompatImageButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnMarketUpdate;
      AppCompatButton btnMarketUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnMarketUpdate == null) {
        break missingId;
      }

      id = R.id.btnUpdate;
      AppCompatButton btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.llCloseContainer;
      LinearLayoutCompat llCloseContainer = ViewBindings.findChildViewById(rootView, id);
      if (llCloseContainer == null) {
        break missingId;
      }

      id = R.id.tvApkSize;
      AppCompatTextView tvApkSize = ViewBindings.findChildViewById(rootView, id);
      if (tvApkSize == null) {
        break missingId;
      }

      id = R.id.tvApkVersion;
      AppCompatTextView tvApkVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvApkVersion == null) {
        break missingId;
      }

      id = R.id.tvUpdateDialogDesc;
      AppCompatTextView tvUpdateDialogDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateDialogDesc == null) {
        break missingId;
      }

      id = R.id.tvUpdateDialogTitle;
      AppCompatTextView tvUpdateDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateDialogTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new AppDialogBinding((ConstraintLayout) rootView, btnCancel, btnMarketUpdate, btnUpdate,
          llCloseContainer, tvApkSize, tvApkVersion, tvUpdateDialogDesc, tvUpdateDialogTitle);
    }
    // getResourceName gives the full package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
