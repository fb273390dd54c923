/*
 * Turns the connect-device layout into one object that holds typed references to its views.
 * inflate builds the view tree from R.layout.activity_connect_device and passes its root to bind.
 * bind looks up the five required children by id and hands them to the private constructor. If any
 * child is absent, construction throws a NullPointerException that names the id, so a layout edit
 * that drops or renames one of these ids fails as soon as the layout is inflated.
 */
package com.nortalio.file.feature.document.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeEditText;
import com.nortalio.file.core.ui.widget.edittext.InputBoxView;
import com.nortalio.file.feature.document.R;

public final class ActivityConnectDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeButton btnCopy;

  @NonNull
  public final ShapeEditText etConnectDeviceCode;

  /**
   * Declared as the project's InputBoxView, so the view with this id in the layout must be that
   * class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final InputBoxView etTransFileCode;

  @NonNull
  public final AppCompatImageView ivScan;

  @NonNull
  public final ShapeRelativeLayout rlScan;

  /**
   * Private, so bind is the only way to get an instance, and it reaches this constructor only
   * after every lookup has returned a non-null view.
   */
  private ActivityConnectDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeButton btnCopy, @NonNull ShapeEditText etConnectDeviceCode,
      @NonNull InputBoxView etTransFileCode, @NonNull AppCompatImageView ivScan,
      @NonNull ShapeRelativeLayout rlScan) {
    this.rootView = rootView;
    this.btnCopy = btnCopy;
    this.etConnectDeviceCode = etConnectDeviceCode;
    this.etTransFileCode = etTransFileCode;
    this.ivScan = ivScan;
    this.rlScan = rlScan;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConnectDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConnectDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater uses parent only to build layout params. Attaching is done
    // by hand below, so attachToParent=true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_connect_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConnectDeviceBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnCopy;
      ShapeButton btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.etConnectDeviceCode;
      ShapeEditText etConnectDeviceCode = ViewBindings.findChildViewById(rootView, id);
      if (etConnectDeviceCode == null) {
        break missingId;
      }

      id = R.id.etTransFileCode;
      InputBoxView etTransFileCode = ViewBindings.findChildViewById(rootView, id);
      if (etTransFileCode == null) {
        break missingId;
      }

      id = R.id.ivScan;
      AppCompatImageView ivScan = ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.rlScan;
      ShapeRelativeLayout rlScan = ViewBindings.findChildViewById(rootView, id);
      if (rlScan == null) {
        break missingId;
      }

      // The root cast runs only after all five lookups succeed, so a root that is not a
      // ConstraintLayout throws ClassCastException, not the missing-view error.
      return new ActivityConnectDeviceBinding((ConstraintLayout) rootView, btnCopy,
          etConnectDeviceCode, etTransFileCode, ivScan, rlScan);
    }
    // id still holds the last value tried, which is the missing one, and getResourceName turns it
    // into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
