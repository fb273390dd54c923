/*
 * Binds the remote-connection list-item layout, holding a delete button, an image and a host-name
 * text as final fields. Both inflate overloads end in bind, which finds the three views by id and
 * fails fast if any is missing.
 */
package com.nortalio.file.feature.document.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortalio.file.feature.document.R;

public final class ItemRemoteConnectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton btnDelete;

  @NonNull
  public final AppCompatImageView ivRemote;

  @NonNull
  public final AppCompatTextView tvHostName;

  private ItemRemoteConnectBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton btnDelete, @NonNull AppCompatImageView ivRemote,
      @NonNull AppCompatTextView tvHostName) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.ivRemote = ivRemote;
    this.tvHostName = tvHostName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRemoteConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRemoteConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes its layout params from the parent but is not attached by the inflater. When
    // asked, it is added by hand on the next line before binding.
    View root = inflater.inflate(R.layout.item_remote_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRemoteConnectBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order btnDelete, ivRemote, tvHostName, with id updated before each. A
    // break therefore leaves id pointing at the first absent view, which the shared exit below
    // names.
    missingId: {
      id = R.id.btnDelete;
      AppCompatImageButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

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

      // The root is cast to ConstraintLayout unchecked, so a different top-level view type throws
      // ClassCastException here.
      return new ItemRemoteConnectBinding((ConstraintLayout) rootView, btnDelete, ivRemote,
          tvHostName);
    }
    // The failing int id is converted to its resource name so the NullPointerException message
    // says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
