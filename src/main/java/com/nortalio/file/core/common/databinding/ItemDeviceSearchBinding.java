/*
 * Binds one row of the device search layout: a type icon, a connection-status label, and model and
 * name text views inside a ConstraintLayout root. The inflate overloads build the tree from
 * item_device_search and pass its root to bind, which looks up all four children in a fixed order
 * and builds the binding only when each one is found. Holding the typed fields lets callers refill
 * a row's name, model, status and icon without searching the tree again.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.nortalio.file.core.common.R;

public final class ItemDeviceSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivDeviceType;

  @NonNull
  public final ShapeTextView tvConnectStatus;

  @NonNull
  public final AppCompatTextView tvDeviceModel;

  @NonNull
  public final AppCompatTextView tvDeviceName;

  private ItemDeviceSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivDeviceType, @NonNull ShapeTextView tvConnectStatus,
      @NonNull AppCompatTextView tvDeviceModel, @NonNull AppCompatTextView tvDeviceName) {
    this.rootView = rootView;
    this.ivDeviceType = ivDeviceType;
    this.tvConnectStatus = tvConnectStatus;
    this.tvDeviceModel = tvDeviceModel;
    this.tvDeviceName = tvDeviceName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout params; attachToRoot stays false so the row is not added
    // twice when attachToParent is true.
    View root = inflater.inflate(R.layout.item_device_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceSearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If, for example, tvConnectStatus is absent, id holds R.id.tvConnectStatus at the break and
    // the later lookups are skipped, so only the first missing view is reported.
    missingId: {
      id = R.id.ivDeviceType;
      AppCompatImageView ivDeviceType = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceType == null) {
        break missingId;
      }

      id = R.id.tvConnectStatus;
      ShapeTextView tvConnectStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectStatus == null) {
        break missingId;
      }

      id = R.id.tvDeviceModel;
      AppCompatTextView tvDeviceModel = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceModel == null) {
        break missingId;
      }

      id = R.id.tvDeviceName;
      AppCompatTextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      // The root cast comes last, after all four children have been found.
      return new ItemDeviceSearchBinding((ConstraintLayout) rootView, ivDeviceType, tvConnectStatus,
          tvDeviceModel, tvDeviceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
