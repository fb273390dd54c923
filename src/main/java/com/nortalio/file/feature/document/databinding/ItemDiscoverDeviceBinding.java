/*
 * Binds the item_discover_device layout, giving an image view and a text view under a
 * ConstraintLayout root. Both inflate overloads create the root and delegate to bind. bind looks
 * up ivRemote and then tvHostName and stops at the first one that is absent, throwing a
 * NullPointerException that names its resource.
 */
package com.nortalio.file.feature.document.databinding;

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

import com.nortalio.file.feature.document.R;

public final class ItemDiscoverDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivRemote;

  @NonNull
  public final AppCompatTextView tvHostName;

  private ItemDiscoverDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivRemote, @NonNull AppCompatTextView tvHostName) {
    this.rootView = rootView;
    this.ivRemote = ivRemote;
    this.tvHostName = tvHostName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDiscoverDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is unattached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDiscoverDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; when attachToParent is true it must be
    // non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.item_discover_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDiscoverDeviceBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing and reports its ID below.
    int id;
    missingId: {
      // id moves on before each lookup; if ivRemote is found but tvHostName is not, id equals
      // R.id.tvHostName, so the error names tvHostName.
      id = R.id.ivRemote;
      AppCompatImageView ivRemote = ViewBindings.findChildViewById(rootView, id);
      if (ivRemote == null) {
        break missingId;
      }

      id = R.id.tvHostName;
      AppCompatTextView tvHostName = ViewBindings.findChildViewById(rootView, id);
      if (tvHostName == null) {
        break missingId;
      }

      // Built only after both lookups succeed; the cast throws ClassCastException if the root is
      // not a ConstraintLayout.
      return new ItemDiscoverDeviceBinding((ConstraintLayout) rootView, ivRemote, tvHostName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
