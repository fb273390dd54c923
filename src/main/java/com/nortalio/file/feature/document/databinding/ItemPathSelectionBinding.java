/*
 * Binds one list-item layout that holds two parallel sets of views: ids containing Gird, grouped
 * under llGird with scbGird, and ids containing Linear, grouped under rlLinear with scbLinear.
 * Both inflate overloads end in bind, which looks up all ten child views by id and returns an
 * object holding them as final fields. Callers then read those fields instead of searching the
 * tree again. If any id is absent, bind throws before a binding exists, so a half-filled binding
 * never escapes.
 */
package com.nortalio.file.feature.document.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortalio.file.core.ui.widget.SmoothCheckBox;
import com.nortalio.file.feature.document.R;

public final class ItemPathSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public view field is filled from a non-null lookup in bind, so removing either the Gird
   * or the Linear set from the layout makes every bind call throw.
   */
  @NonNull
  public final AppCompatImageView ivGirdFileType;

  @NonNull
  public final AppCompatImageView ivLinearFileType;

  @NonNull
  public final RelativeLayout llGird;

  @NonNull
  public final RelativeLayout rlLinear;

  @NonNull
  public final SmoothCheckBox scbGird;

  @NonNull
  public final SmoothCheckBox scbLinear;

  @NonNull
  public final AppCompatTextView tvGird;

  @NonNull
  public final AppCompatTextView tvLinearName;

  @NonNull
  public final AppCompatTextView tvLinearSum;

  @NonNull
  public final View vLinearDivider;

  private ItemPathSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivGirdFileType, @NonNull AppCompatImageView ivLinearFileType,
      @NonNull RelativeLayout llGird, @NonNull RelativeLayout rlLinear,
      @NonNull SmoothCheckBox scbGird, @NonNull SmoothCheckBox scbLinear,
      @NonNull AppCompatTextView tvGird, @NonNull AppCompatTextView tvLinearName,
      @NonNull AppCompatTextView tvLinearSum, @NonNull View vLinearDivider) {
    this.rootView = rootView;
    this.ivGirdFileType = ivGirdFileType;
    this.ivLinearFileType = ivLinearFileType;
    this.llGird = llGird;
    this.rlLinear = rlLinear;
    this.scbGird = scbGird;
    this.scbLinear = scbLinear;
    this.tvGird = tvGird;
    this.tvLinearName = tvLinearName;
    this.tvLinearSum = tvLinearSum;
    this.vLinearDivider = vLinearDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPathSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPathSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed to the inflater with attach set to false, so the root gets the parent's
    // layout params but is not added yet.
    View root = inflater.inflate(R.layout.item_path_selection, parent, false);
    // Attaching is done by hand here, before bind runs, so the returned binding always wraps a
    // root that is already in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPathSelectionBinding bind(@NonNull View rootView) {
    // The id is assigned before each lookup, so after a break it still holds the id that failed,
    // and the error message below reports that view.
    int id;
    // Each null check breaks out of this labeled block instead of returning, so all ten failure
    // paths share one error exit. Checks run in field order, so only the first missing view is
    // reported; if tvGird and tvLinearSum were both absent, only tvGird would be named.
    missingId: {
      id = R.id.ivGirdFileType;
      AppCompatImageView ivGirdFileType = ViewBindings.findChildViewById(rootView, id);
      if (ivGirdFileType == null) {
        break missingId;
      }

      id = R.id.ivLinearFileType;
      AppCompatImageView ivLinearFileType = ViewBindings.findChildViewById(rootView, id);
      if (ivLinearFileType == null) {
        break missingId;
      }

      id = R.id.llGird;
      RelativeLayout llGird = ViewBindings.findChildViewById(rootView, id);
      if (llGird == null) {
        break missingId;
      }

      id = R.id.rlLinear;
      RelativeLayout rlLinear = ViewBindings.findChildViewById(rootView, id);
      if (rlLinear == null) {
        break missingId;
      }

      id = R.id.scbGird;
      SmoothCheckBox scbGird = ViewBindings.findChildViewById(rootView, id);
      if (scbGird == null) {
        break missingId;
      }

      id = R.id.scbLinear;
      SmoothCheckBox scbLinear = ViewBindings.findChildViewById(rootView, id);
      if (scbLinear == null) {
        break missingId;
      }

      id = R.id.tvGird;
      AppCompatTextView tvGird = ViewBindings.findChildViewById(rootView, id);
      if (tvGird == null) {
        break missingId;
      }

      id = R.id.tvLinearName;
      AppCompatTextView tvLinearName = ViewBindings.findChildViewById(rootView, id);
      if (tvLinearName == null) {
        break missingId;
      }

      id = R.id.tvLinearSum;
      AppCompatTextView tvLinearSum = ViewBindings.findChildViewById(rootView, id);
      if (tvLinearSum == null) {
        break missingId;
      }

      id = R.id.vLinearDivider;
      View vLinearDivider = ViewBindings.findChildViewById(rootView, id);
      if (vLinearDivider == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout without a check, so a layout whose top view has
      // another type fails here with a ClassCastException, after all ten lookups have succeeded.
      return new ItemPathSelectionBinding((ConstraintLayout) rootView, ivGirdFileType,
          ivLinearFileType, llGird, rlLinear, scbGird, scbLinear, tvGird, tvLinearName, tvLinearSum,
          vLinearDivider);
    }
    // getResourceName turns the failing int into a readable name ending in id/ and the view name,
    // for example id/tvGird, so the message names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
