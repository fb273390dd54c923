/*
 * Holds typed references to the views of the item_recent layout, whose root ConstraintLayout is
 * exposed both through getRoot and as clRecentItemContainer. inflate builds the layout and hands
 * its root to bind. bind casts the root, looks up the remaining eight children in a fixed order,
 * and constructs the instance only when all are found. The first missing child stops the lookups,
 * and its resource name is reported in a NullPointerException.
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

import com.hjq.shape.layout.ShapeFrameLayout;
import com.nortalio.file.feature.home.R;

public final class ItemRecentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView; both fields point at the layout's root.
   */
  @NonNull
  public final ConstraintLayout clRecentItemContainer;

  @NonNull
  public final ShapeFrameLayout flFileType;

  @NonNull
  public final AppCompatImageView ivFileType;

  @NonNull
  public final AppCompatImageView ivVideoTag;

  @NonNull
  public final AppCompatTextView tvFileDesc;

  @NonNull
  public final AppCompatTextView tvFileName;

  @NonNull
  public final AppCompatTextView tvLapse;

  /**
   * Typed only as View, like vVideoConvert, so callers that need a specific widget type must cast
   * it themselves.
   */
  @NonNull
  public final View vBg;

  @NonNull
  public final View vVideoConvert;

  private ItemRecentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRecentItemContainer, @NonNull ShapeFrameLayout flFileType,
      @NonNull AppCompatImageView ivFileType, @NonNull AppCompatImageView ivVideoTag,
      @NonNull AppCompatTextView tvFileDesc, @NonNull AppCompatTextView tvFileName,
      @NonNull AppCompatTextView tvLapse, @NonNull View vBg, @NonNull View vVideoConvert) {
    this.rootView = rootView;
    this.clRecentItemContainer = clRecentItemContainer;
    this.flFileType = flFileType;
    this.ivFileType = ivFileType;
    this.ivVideoTag = ivVideoTag;
    this.tvFileDesc = tvFileDesc;
    this.tvFileName = tvFileName;
    this.tvLapse = tvLapse;
    this.vBg = vBg;
    this.vVideoConvert = vVideoConvert;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters without attaching; attachToParent true requires a
    // non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.item_recent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecentBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one leaves the block
    // and its ID is reported.
    int id;
    missingId: {
      // The container is the root itself, so it is cast rather than looked up; findChildViewById
      // searches only rootView's children and would not find it. A root that is not a
      // ConstraintLayout throws ClassCastException here, before any child is checked.
      ConstraintLayout clRecentItemContainer = (ConstraintLayout) rootView;

      id = R.id.flFileType;
      ShapeFrameLayout flFileType = ViewBindings.findChildViewById(rootView, id);
      if (flFileType == null) {
        break missingId;
      }

      id = R.id.ivFileType;
      AppCompatImageView ivFileType = ViewBindings.findChildViewById(rootView, id);
      if (ivFileType == null) {
        break missingId;
      }

      id = R.id.ivVideoTag;
      AppCompatImageView ivVideoTag = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoTag == null) {
        break missingId;
      }

      id = R.id.tvFileDesc;
      AppCompatTextView tvFileDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvFileDesc == null) {
        break missingId;
      }

      id = R.id.tvFileName;
      AppCompatTextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tvLapse;
      AppCompatTextView tvLapse = ViewBindings.findChildViewById(rootView, id);
      if (tvLapse == null) {
        break missingId;
      }

      id = R.id.vBg;
      View vBg = ViewBindings.findChildViewById(rootView, id);
      if (vBg == null) {
        break missingId;
      }

      id = R.id.vVideoConvert;
      View vVideoConvert = ViewBindings.findChildViewById(rootView, id);
      if (vVideoConvert == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as the container, and only after all
      // eight lookups succeed.
      return new ItemRecentBinding((ConstraintLayout) rootView, clRecentItemContainer, flFileType,
          ivFileType, ivVideoTag, tvFileDesc, tvFileName, tvLapse, vBg, vVideoConvert);
    }
    // If vBg is missing, id was last set to R.id.vBg, so the message carries that resource's name,
    // and vVideoConvert is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
