/*
 * Binds the popup_window_bottom_transfer_mode layout: a ConstraintLayout root containing three
 * AppCompatTextViews and a divider view. The inflate overloads inflate the layout, optionally
 * attach it, then call bind. bind can also wrap an existing view tree. bind looks up the four
 * children in a fixed order and only constructs the holder when all are present.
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

public final class PopupWindowBottomTransferModeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvCancel;

  @NonNull
  public final AppCompatTextView tvSelectedNumber;

  @NonNull
  public final AppCompatTextView tvSendFiles;

  @NonNull
  public final View vDivider;

  private PopupWindowBottomTransferModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvCancel, @NonNull AppCompatTextView tvSelectedNumber,
      @NonNull AppCompatTextView tvSendFiles, @NonNull View vDivider) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvSelectedNumber = tvSelectedNumber;
    this.tvSendFiles = tvSendFiles;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWindowBottomTransferModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWindowBottomTransferModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attach false keeps the returned view as the layout root for bind. The parent still
    // determines LayoutParams. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.popup_window_bottom_transfer_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWindowBottomTransferModeBinding bind(@NonNull View rootView) {
    int id;
    // On any break, id is the first missing one in the order tvCancel, tvSelectedNumber,
    // tvSendFiles, vDivider. If tvCancel and tvSendFiles are both absent, only tvCancel is
    // reported, because the search stops at the first failure.
    missingId: {
      id = R.id.tvCancel;
      AppCompatTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvSelectedNumber;
      AppCompatTextView tvSelectedNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedNumber == null) {
        break missingId;
      }

      id = R.id.tvSendFiles;
      AppCompatTextView tvSendFiles = ViewBindings.findChildViewById(rootView, id);
      if (tvSendFiles == null) {
        break missingId;
      }

      id = R.id.vDivider;
      // A plain View type means the lookup succeeds for whatever view carries R.id.vDivider.
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // The root cast happens last, so a root that is not a ConstraintLayout throws
      // ClassCastException only after every child was found.
      return new PopupWindowBottomTransferModeBinding((ConstraintLayout) rootView, tvCancel,
          tvSelectedNumber, tvSendFiles, vDivider);
    }
    // The exception message carries the resource name of the missing id, not its raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
