/*
 * Binds the views of the item_recent_browse layout, a ConstraintLayout row holding an open-file
 * button, file-type and video-tag images, a check box, name and description texts and three plain
 * views. Both inflate overloads end in bind, and so does a caller that already has the inflated
 * view. bind looks up each of the ten children by id and builds the binding only when every one is
 * present. The binding then exposes those children as public final fields and the row itself
 * through getRoot.
 */
package com.nortalio.file.feature.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortalio.file.core.ui.widget.SmoothCheckBox;
import com.nortalio.file.feature.home.R;

public final class ItemRecentBrowseBinding implements ViewBinding {
  /**
   * Root of the row that every field below was found under; getRoot returns it unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton btnOpenFile;

  @NonNull
  public final AppCompatImageView ivLinearFileType;

  @NonNull
  public final AppCompatImageView ivLinearVideoTag;

  @NonNull
  public final RelativeLayout rlLinear;

  @NonNull
  public final SmoothCheckBox scbLinear;

  @NonNull
  public final AppCompatTextView tvLinearFileDesc;

  @NonNull
  public final AppCompatTextView tvLinearName;

  @NonNull
  public final View vLinearDivider;

  @NonNull
  public final View vLinearSelectedBg;

  @NonNull
  public final View vLinearVideoConvert;

  /**
   * Private, so instances come only from bind, which checks every child for null before calling
   * here; that is what keeps the NonNull field annotations true.
   */
  private ItemRecentBrowseBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton btnOpenFile, @NonNull AppCompatImageView ivLinearFileType,
      @NonNull AppCompatImageView ivLinearVideoTag, @NonNull RelativeLayout rlLinear,
      @NonNull SmoothCheckBox scbLinear, @NonNull AppCompatTextView tvLinearFileDesc,
      @NonNull AppCompatTextView tvLinearName, @NonNull View vLinearDivider,
      @NonNull View vLinearSelectedBg, @NonNull View vLinearVideoConvert) {
    this.rootView = rootView;
    this.btnOpenFile = btnOpenFile;
    this.ivLinearFileType = ivLinearFileType;
    this.ivLinearVideoTag = ivLinearVideoTag;
    this.rlLinear = rlLinear;
    this.scbLinear = scbLinear;
    this.tvLinearFileDesc = tvLinearFileDesc;
    this.tvLinearName = tvLinearName;
    this.vLinearDivider = vLinearDivider;
    this.vLinearSelectedBg = vLinearSelectedBg;
    this.vLinearVideoConvert = vLinearVideoConvert;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecentBrowseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row gets no layout params from a container and is attached
    // to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecentBrowseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params for the
    // parent's type without attaching. Attaching is done separately below, so bind sees the same
    // root either way. When attachToParent is true, parent must be non-null because addView is
    // called on it.
    View root = inflater.inflate(R.layout.item_recent_browse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecentBrowseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first null. If both scbLinear and
      // vLinearDivider are absent, the error names only scbLinear, the earlier of the two.
      id = R.id.btnOpenFile;
      AppCompatImageButton btnOpenFile = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenFile == null) {
        break missingId;
      }

      id = R.id.ivLinearFileType;
      AppCompatImageView ivLinearFileType = ViewBindings.findChildViewById(rootView, id);
      if (ivLinearFileType == null) {
        break missingId;
      }

      id = R.id.ivLinearVideoTag;
      AppCompatImageView ivLinearVideoTag = ViewBindings.findChildViewById(rootView, id);
      if (ivLinearVideoTag == null) {
        break missingId;
      }

      id = R.id.rlLinear;
      RelativeLayout rlLinear = ViewBindings.findChildViewById(rootView, id);
      if (rlLinear == null) {
        break missingId;
      }

      id = R.id.scbLinear;
      SmoothCheckBox scbLinear = ViewBindings.findChildViewById(rootView, id);
      if (scbLinear == null) {
        break missingId;
      }

      id = R.id.tvLinearFileDesc;
      AppCompatTextView tvLinearFileDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvLinearFileDesc == null) {
        break missingId;
      }

      id = R.id.tvLinearName;
      AppCompatTextView tvLinearName = ViewBindings.findChildViewById(rootView, id);
      if (tvLinearName == null) {
        break missingId;
      }

      id = R.id.vLinearDivider;
      View vLinearDivider = ViewBindings.findChildViewById(rootView, id);
      if (vLinearDivider == null) {
        break missingId;
      }

      id = R.id.vLinearSelectedBg;
      View vLinearSelectedBg = ViewBindings.findChildViewById(rootView, id);
      if (vLinearSelectedBg == null) {
        break missingId;
      }

      id = R.id.vLinearVideoConvert;
      View vLinearVideoConvert = ViewBindings.findChildViewById(rootView, id);
      if (vLinearVideoConvert == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; the cast requires the layout's root to be a
      // ConstraintLayout and throws ClassCastException for any other view type.
      return new ItemRecentBrowseBinding((ConstraintLayout) rootView, btnOpenFile, ivLinearFileType,
          ivLinearVideoTag, rlLinear, scbLinear, tvLinearFileDesc, tvLinearName, vLinearDivider,
          vLinearSelectedBg, vLinearVideoConvert);
    }
    // Turns the id saved before the break into its full resource name. For example, if only the
    // last view is missing, the name ends in id/vLinearVideoConvert, so the exception names the
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
