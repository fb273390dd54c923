/*
 * Binds the server screen layout, exposing a create button, an add-FTP-server row, device and
 * server lists, three text views and an image view as final fields. Both inflate overloads read
 * R.layout.activity_server and pass the root to bind. bind looks up all eight children in a fixed
 * order. It either returns a binding holding all of them or throws on the first absent id, so
 * callers never see a partly filled binding.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeButton;
import com.nortalio.file.core.common.R;

public final class ActivityServerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeButton btnCreateServer;

  @NonNull
  public final ShapeRelativeLayout rlAddFtpServer;

  @NonNull
  public final RecyclerView rvDeviceList;

  @NonNull
  public final RecyclerView rvServerList;

  /**
   * Typed as AppCompatImageView, so image APIs apply to this reference, not text ones.
   */
  @NonNull
  public final AppCompatImageView tvServerIcon;

  @NonNull
  public final AppCompatTextView tvServerTitle;

  @NonNull
  public final AppCompatTextView tvServerTypeTitle;

  @NonNull
  public final AppCompatTextView tvUseDeviceTitle;

  private ActivityServerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeButton btnCreateServer, @NonNull ShapeRelativeLayout rlAddFtpServer,
      @NonNull RecyclerView rvDeviceList, @NonNull RecyclerView rvServerList,
      @NonNull AppCompatImageView tvServerIcon, @NonNull AppCompatTextView tvServerTitle,
      @NonNull AppCompatTextView tvServerTypeTitle, @NonNull AppCompatTextView tvUseDeviceTitle) {
    this.rootView = rootView;
    this.btnCreateServer = btnCreateServer;
    this.rlAddFtpServer = rlAddFtpServer;
    this.rvDeviceList = rvDeviceList;
    this.rvServerList = rvServerList;
    this.tvServerIcon = tvServerIcon;
    this.tvServerTitle = tvServerTitle;
    this.tvServerTypeTitle = tvServerTypeTitle;
    this.tvUseDeviceTitle = tvUseDeviceTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServerBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument overload inflates with no parent, so the root gets no layout params from
    // a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is given, it only supplies layout params here. Attachment happens in the next
    // step, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServerBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each of the eight lookups, so the shared throw after the block can
    // report exactly which view was missing. Lookups stop at the first null, so a layout lacking
    // both rvDeviceList and tvServerTitle reports only rvDeviceList.
    missingId: {
      id = R.id.btnCreateServer;
      ShapeButton btnCreateServer = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateServer == null) {
        break missingId;
      }

      id = R.id.rlAddFtpServer;
      ShapeRelativeLayout rlAddFtpServer = ViewBindings.findChildViewById(rootView, id);
      if (rlAddFtpServer == null) {
        break missingId;
      }

      id = R.id.rvDeviceList;
      RecyclerView rvDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceList == null) {
        break missingId;
      }

      id = R.id.rvServerList;
      RecyclerView rvServerList = ViewBindings.findChildViewById(rootView, id);
      if (rvServerList == null) {
        break missingId;
      }

      id = R.id.tvServerIcon;
      AppCompatImageView tvServerIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvServerIcon == null) {
        break missingId;
      }

      id = R.id.tvServerTitle;
      AppCompatTextView tvServerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvServerTitle == null) {
        break missingId;
      }

      id = R.id.tvServerTypeTitle;
      AppCompatTextView tvServerTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvServerTypeTitle == null) {
        break missingId;
      }

      id = R.id.tvUseDeviceTitle;
      AppCompatTextView tvUseDeviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUseDeviceTitle == null) {
        break missingId;
      }

      // Casting rootView assumes the layout's outermost element is a ConstraintLayout. Any other
      // root throws ClassCastException at this point, even after all eight lookups succeed.
      return new ActivityServerBinding((ConstraintLayout) rootView, btnCreateServer,
          rlAddFtpServer, rvDeviceList, rvServerList, tvServerIcon, tvServerTitle, tvServerTypeTitle,
          tvUseDeviceTitle);
    }
    // Reached only through a break. getResourceName converts the stored numeric id into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
