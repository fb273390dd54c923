/*
 * Holds typed references to the views of the device-search layout, which has fourteen required
 * children under a ConstraintLayout root. inflate creates the tree from
 * R.layout.activity_device_search, attaches it to the given parent if asked, and passes it to
 * bind. bind resolves the children one at a time in a fixed order and only then calls the private
 * constructor, so an instance always has every field set. Callers use the public final fields in
 * place of findViewById. The id list in bind, the constructor parameters and the layout file must
 * stay in step: adding a required view means a new field, a new parameter and a new lookup.
 */
package com.nortalio.file.feature.document.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.nortalio.file.feature.document.R;

public final class ActivityDeviceSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeButton btnLeftOperate;

  /**
   * Declared as ShapeTextView even though the name begins like the two ShapeButton fields, so only
   * TextView-level API is available here without a cast.
   */
  @NonNull
  public final ShapeTextView btnRemoteTransfer;

  @NonNull
  public final ShapeButton btnRightOperate;

  @NonNull
  public final AppCompatImageView ivQrCode;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * Typed as SmartRefreshLayout from the scwang library, so refresh callbacks are set on this
   * object, not on a SwipeRefreshLayout.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * A LinearLayoutCompat, so code that treats it as a RelativeLayout would fail the type check at
   * lookup.
   */
  @NonNull
  public final LinearLayoutCompat rlSearchDevice;

  @NonNull
  public final RecyclerView rvDeviceList;

  @NonNull
  public final AppCompatTextView tvDebugInfo;

  @NonNull
  public final AppCompatTextView tvDeviceSearchHint;

  @NonNull
  public final AppCompatTextView tvDeviceSearchTitle;

  @NonNull
  public final AppCompatTextView tvTransferCode;

  @NonNull
  public final AppCompatTextView tvTransferDesc;

  @NonNull
  public final AppCompatTextView tvTransferName;

  /**
   * Parameter order matches the lookup order in bind, and every argument is already known to be
   * non-null when this runs.
   */
  private ActivityDeviceSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeButton btnLeftOperate, @NonNull ShapeTextView btnRemoteTransfer,
      @NonNull ShapeButton btnRightOperate, @NonNull AppCompatImageView ivQrCode,
      @NonNull NestedScrollView nestedScrollView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull LinearLayoutCompat rlSearchDevice, @NonNull RecyclerView rvDeviceList,
      @NonNull AppCompatTextView tvDebugInfo, @NonNull AppCompatTextView tvDeviceSearchHint,
      @NonNull AppCompatTextView tvDeviceSearchTitle, @NonNull AppCompatTextView tvTransferCode,
      @NonNull AppCompatTextView tvTransferDesc, @NonNull AppCompatTextView tvTransferName) {
    this.rootView = rootView;
    this.btnLeftOperate = btnLeftOperate;
    this.btnRemoteTransfer = btnRemoteTransfer;
    this.btnRightOperate = btnRightOperate;
    this.ivQrCode = ivQrCode;
    this.nestedScrollView = nestedScrollView;
    this.refreshLayout = refreshLayout;
    this.rlSearchDevice = rlSearchDevice;
    this.rvDeviceList = rvDeviceList;
    this.tvDebugInfo = tvDebugInfo;
    this.tvDeviceSearchHint = tvDeviceSearchHint;
    this.tvDeviceSearchTitle = tvDeviceSearchTitle;
    this.tvTransferCode = tvTransferCode;
    this.tvTransferDesc = tvTransferDesc;
    this.tvTransferName = tvTransferName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is left detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation. It needs a non-null parent when true, or
    // addView throws.
    View root = inflater.inflate(R.layout.activity_device_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceSearchBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnLeftOperate;
      // Lookups stop at the first failure. For example, if ivQrCode (fourth) and rvDeviceList
      // (eighth) are both absent, the exception names only ivQrCode, and the views after it are
      // never searched.
      ShapeButton btnLeftOperate = ViewBindings.findChildViewById(rootView, id);
      if (btnLeftOperate == null) {
        break missingId;
      }

      id = R.id.btnRemoteTransfer;
      ShapeTextView btnRemoteTransfer = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoteTransfer == null) {
        break missingId;
      }

      id = R.id.btnRightOperate;
      ShapeButton btnRightOperate = ViewBindings.findChildViewById(rootView, id);
      if (btnRightOperate == null) {
        break missingId;
      }

      id = R.id.ivQrCode;
      AppCompatImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      // The type argument is inferred from the declared variable, so a view of another class with
      // this id throws ClassCastException at this assignment instead of returning null.
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rlSearchDevice;
      LinearLayoutCompat rlSearchDevice = ViewBindings.findChildViewById(rootView, id);
      if (rlSearchDevice == null) {
        break missingId;
      }

      id = R.id.rvDeviceList;
      RecyclerView rvDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceList == null) {
        break missingId;
      }

      id = R.id.tvDebugInfo;
      AppCompatTextView tvDebugInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvDebugInfo == null) {
        break missingId;
      }

      id = R.id.tvDeviceSearchHint;
      AppCompatTextView tvDeviceSearchHint = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceSearchHint == null) {
        break missingId;
      }

      id = R.id.tvDeviceSearchTitle;
      AppCompatTextView tvDeviceSearchTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceSearchTitle == null) {
        break missingId;
      }

      id = R.id.tvTransferCode;
      AppCompatTextView tvTransferCode = ViewBindings.findChildViewById(rootView, id);
      if (tvTransferCode == null) {
        break missingId;
      }

      id = R.id.tvTransferDesc;
      AppCompatTextView tvTransferDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTransferDesc == null) {
        break missingId;
      }

      id = R.id.tvTransferName;
      AppCompatTextView tvTransferName = ViewBindings.findChildViewById(rootView, id);
      if (tvTransferName == null) {
        break missingId;
      }

      // The root cast comes last, so a non-ConstraintLayout root throws ClassCastException only
      // after all fourteen children are found.
      return new ActivityDeviceSearchBinding((ConstraintLayout) rootView, btnLeftOperate,
          btnRemoteTransfer, btnRightOperate, ivQrCode, nestedScrollView, refreshLayout,
          rlSearchDevice, rvDeviceList, tvDebugInfo, tvDeviceSearchHint, tvDeviceSearchTitle,
          tvTransferCode, tvTransferDesc, tvTransferName);
    }
    // id still holds the failed lookup's value. getResourceName maps it to its full resource name
    // so the message points to the exact layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
