/*
 * Binds the views of the dialog_bottom_properties_menu layout to typed fields so callers can reach
 * fourteen named children without repeated lookups. Either inflate overload creates the layout and
 * then hands the root to bind. bind resolves every child by ID in a fixed order, and it either
 * builds the binding through the private constructor or throws on the first child it cannot find.
 * The instance holds only references to views inside one inflated tree and keeps no other state.
 * getRoot returns the view that was passed to bind.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeButton;
import com.nortalio.file.core.common.R;

public final class DialogBottomPropertiesMenuBinding implements ViewBinding {
  /**
   * Holds the same object bind received, narrowed to ConstraintLayout; it is private, so the root
   * is reached only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton btnAdjustDarkOrNight;

  @NonNull
  public final AppCompatImageButton btnAdjustFont;

  @NonNull
  public final ShapeButton btnFontLower;

  @NonNull
  public final ShapeButton btnFontTurnUp;

  @NonNull
  public final AppCompatImageView ivBrightnessDark;

  @NonNull
  public final AppCompatImageView ivBrightnessNight;

  @NonNull
  public final ShapeLinearLayout llAdjustFontContainer;

  @NonNull
  public final AppCompatSeekBar progress;

  @NonNull
  public final RecyclerView rvFontColor;

  @NonNull
  public final RecyclerView rvPageMode;

  @NonNull
  public final AppCompatTextView tvFontSize;

  @NonNull
  public final View vDividingLine;

  @NonNull
  public final View vDividingLine2;

  @NonNull
  public final View vLine;

  /**
   * Private, so bind is the only way to create an instance, and each field is set from a lookup
   * that has already passed its null check.
   */
  private DialogBottomPropertiesMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton btnAdjustDarkOrNight,
      @NonNull AppCompatImageButton btnAdjustFont, @NonNull ShapeButton btnFontLower,
      @NonNull ShapeButton btnFontTurnUp, @NonNull AppCompatImageView ivBrightnessDark,
      @NonNull AppCompatImageView ivBrightnessNight,
      @NonNull ShapeLinearLayout llAdjustFontContainer, @NonNull AppCompatSeekBar progress,
      @NonNull RecyclerView rvFontColor, @NonNull RecyclerView rvPageMode,
      @NonNull AppCompatTextView tvFontSize, @NonNull View vDividingLine,
      @NonNull View vDividingLine2, @NonNull View vLine) {
    this.rootView = rootView;
    this.btnAdjustDarkOrNight = btnAdjustDarkOrNight;
    this.btnAdjustFont = btnAdjustFont;
    this.btnFontLower = btnFontLower;
    this.btnFontTurnUp = btnFontTurnUp;
    this.ivBrightnessDark = ivBrightnessDark;
    this.ivBrightnessNight = ivBrightnessNight;
    this.llAdjustFontContainer = llAdjustFontContainer;
    this.progress = progress;
    this.rvFontColor = rvFontColor;
    this.rvPageMode = rvPageMode;
    this.tvFontSize = tvFontSize;
    this.vDividingLine = vDividingLine;
    this.vDividingLine2 = vDividingLine2;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters generated for it, and the
   * caller must supply them when adding the view somewhere.
   */
  @NonNull
  public static DialogBottomPropertiesMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomPropertiesMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to build layout parameters for the root. attachToRoot
    // stays false so the inflater returns the layout root itself rather than the parent, and
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.dialog_bottom_properties_menu, parent, false);
    // A true flag with a null parent fails here with a NullPointerException, so callers passing
    // true must also pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the root of this layout: rootView must be a ConstraintLayout. Otherwise the cast in
   * the return statement throws ClassCastException, and only after all fourteen lookups have
   * succeeded.
   */
  @NonNull
  public static DialogBottomPropertiesMenuBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // The lookups run in declaration order and stop at the first miss. For example, if both
      // btnFontLower and tvFontSize are absent, only btnFontLower is named in the exception.
      id = R.id.btnAdjustDarkOrNight;
      AppCompatImageButton btnAdjustDarkOrNight = ViewBindings.findChildViewById(rootView, id);
      if (btnAdjustDarkOrNight == null) {
        break missingId;
      }

      id = R.id.btnAdjustFont;
      AppCompatImageButton btnAdjustFont = ViewBindings.findChildViewById(rootView, id);
      if (btnAdjustFont == null) {
        break missingId;
      }

      id = R.id.btnFontLower;
      ShapeButton btnFontLower = ViewBindings.findChildViewById(rootView, id);
      if (btnFontLower == null) {
        break missingId;
      }

      id = R.id.btnFontTurnUp;
      ShapeButton btnFontTurnUp = ViewBindings.findChildViewById(rootView, id);
      if (btnFontTurnUp == null) {
        break missingId;
      }

      id = R.id.ivBrightnessDark;
      AppCompatImageView ivBrightnessDark = ViewBindings.findChildViewById(rootView, id);
      if (ivBrightnessDark == null) {
        break missingId;
      }

      id = R.id.ivBrightnessNight;
      AppCompatImageView ivBrightnessNight = ViewBindings.findChildViewById(rootView, id);
      if (ivBrightnessNight == null) {
        break missingId;
      }

      id = R.id.llAdjustFontContainer;
      ShapeLinearLayout llAdjustFontContainer = ViewBindings.findChildViewById(rootView, id);
      if (llAdjustFontContainer == null) {
        break missingId;
      }

      id = R.id.progress;
      AppCompatSeekBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rvFontColor;
      RecyclerView rvFontColor = ViewBindings.findChildViewById(rootView, id);
      if (rvFontColor == null) {
        break missingId;
      }

      id = R.id.rvPageMode;
      RecyclerView rvPageMode = ViewBindings.findChildViewById(rootView, id);
      if (rvPageMode == null) {
        break missingId;
      }

      id = R.id.tvFontSize;
      AppCompatTextView tvFontSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFontSize == null) {
        break missingId;
      }

      id = R.id.vDividingLine;
      View vDividingLine = ViewBindings.findChildViewById(rootView, id);
      if (vDividingLine == null) {
        break missingId;
      }

      id = R.id.vDividingLine2;
      View vDividingLine2 = ViewBindings.findChildViewById(rootView, id);
      if (vDividingLine2 == null) {
        break missingId;
      }

      id = R.id.vLine;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      return new DialogBottomPropertiesMenuBinding((ConstraintLayout) rootView,
          btnAdjustDarkOrNight, btnAdjustFont, btnFontLower, btnFontTurnUp, ivBrightnessDark,
          ivBrightnessNight, llAdjustFontContainer, progress, rvFontColor, rvPageMode, tvFontSize,
          vDividingLine, vDividingLine2, vLine);
    }
    // Turns the numeric ID of the first missing child into its package:type/entry resource name,
    // so the message reads like "Missing required view with ID: <package>:id/vLine" rather than a
    // raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
