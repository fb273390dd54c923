/*
 * Binds the item_send_message layout, whose ConstraintLayout root carries a device-type image and
 * a name text. Both inflate overloads build the view and pass it to bind. bind looks up the two
 * children by id and throws if either is absent; otherwise the binding holds them as public final
 * fields alongside the root.
 */
package com.nortalio.file.feature.home.databinding;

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

import com.nortalio.file.feature.home.R;

public final class ItemSendMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: the layout's root is exposed under this name as well as through
   * getRoot.
   */
  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final AppCompatImageView ivDeviceType;

  @NonNull
  public final AppCompatTextView tvName;

  private ItemSendMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull AppCompatImageView ivDeviceType,
      @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.ivDeviceType = ivDeviceType;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSendMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSendMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only shapes layout params; the root is attached below only when attachToParent
    // is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.item_send_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSendMessageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root needs no lookup, so it can never be reported missing. The cast throws
      // ClassCastException if the view passed in is not a ConstraintLayout, before any child is
      // checked.
      ConstraintLayout clContainer = (ConstraintLayout) rootView;

      id = R.id.ivDeviceType;
      AppCompatImageView ivDeviceType = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceType == null) {
        break missingId;
      }

      // Checked after ivDeviceType, so if both are absent the error names ivDeviceType.
      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemSendMessageBinding((ConstraintLayout) rootView, clContainer, ivDeviceType,
          tvName);
    }
    // Turns the id left by the break into a resource name, for example one ending in id/tvName
    // when only the text view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
