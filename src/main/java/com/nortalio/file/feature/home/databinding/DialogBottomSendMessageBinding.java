/*
 * Wraps the dialog_bottom_send_message layout, giving typed fields for its root ConstraintLayout,
 * a RecyclerView and two AppCompatTextView children. Either inflate overload ends in bind, which
 * resolves rvDeviceList, tvDeviceSearchTitle and tvTransfer in that order and returns only when
 * all three exist.
 */
package com.nortalio.file.feature.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortalio.file.feature.home.R;

public final class DialogBottomSendMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This binding sets no adapter or layout manager on the RecyclerView; that is left to the
   * caller.
   */
  @NonNull
  public final RecyclerView rvDeviceList;

  @NonNull
  public final AppCompatTextView tvDeviceSearchTitle;

  @NonNull
  public final AppCompatTextView tvTransfer;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked each
   * argument for null.
   */
  private DialogBottomSendMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvDeviceList, @NonNull AppCompatTextView tvDeviceSearchTitle,
      @NonNull AppCompatTextView tvTransfer) {
    this.rootView = rootView;
    this.rvDeviceList = rvDeviceList;
    this.tvDeviceSearchTitle = tvDeviceSearchTitle;
    this.tvTransfer = tvTransfer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomSendMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomSendMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters during inflation, but the view is not attached here.
    // The addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_bottom_send_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomSendMessageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A labelled block replaces a chain of nested ifs. Any failed lookup breaks out to the error
    // path with id pointing at the missing view, while success returns from inside the block.
    missingId: {
      id = R.id.rvDeviceList;
      RecyclerView rvDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceList == null) {
        break missingId;
      }

      id = R.id.tvDeviceSearchTitle;
      AppCompatTextView tvDeviceSearchTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceSearchTitle == null) {
        break missingId;
      }

      id = R.id.tvTransfer;
      AppCompatTextView tvTransfer = ViewBindings.findChildViewById(rootView, id);
      if (tvTransfer == null) {
        break missingId;
      }

      return new DialogBottomSendMessageBinding((ConstraintLayout) rootView, rvDeviceList,
          tvDeviceSearchTitle, tvTransfer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
