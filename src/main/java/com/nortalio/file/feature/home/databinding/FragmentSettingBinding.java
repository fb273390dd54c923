/*
 * Holds typed references to the views of the fragment_setting layout, so callers reach them
 * without repeated lookups. An instance comes either from inflate, which inflates the layout and
 * passes its root to bind, or from bind called on a root inflated elsewhere. bind finds every
 * required child by ID in a fixed order and wraps the included toolbar in its own
 * ItemTitleAddLayoutBinding. Only then does it call the private constructor, so every public field
 * is non-null once an instance exists. If any child is missing, no instance is built and a
 * NullPointerException names the first missing ID.
 */
package com.nortalio.file.feature.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.nortalio.file.core.ui.widget.SwitchButton;
import com.nortalio.file.feature.home.R;

public final class FragmentSettingBinding implements ViewBinding {
  /**
   * The root handed to bind, kept as LinearLayoutCompat because bind casts it to that type;
   * getRoot returns this same object.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final SwitchButton btnDarkMode;

  @NonNull
  public final SwitchButton btnEncryptionMode;

  /**
   * Unlike the other fields this is a nested binding for the included layout, so the included
   * views are reached through it rather than directly.
   */
  @NonNull
  public final ItemTitleAddLayoutBinding includedSettingToolBar;

  @NonNull
  public final AppCompatImageView ivAboutMine;

  @NonNull
  public final AppCompatImageView ivAvatar;

  @NonNull
  public final AppCompatImageView ivDarkMode;

  @NonNull
  public final AppCompatImageView ivEvaluate;

  @NonNull
  public final AppCompatImageView ivFeedback;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout rlAboutMine;

  @NonNull
  public final RelativeLayout rlDarkMode;

  @NonNull
  public final RelativeLayout rlEncryptionMode;

  @NonNull
  public final RelativeLayout rlEvaluate;

  @NonNull
  public final RelativeLayout rlFeedback;

  @NonNull
  public final RelativeLayout rlTransferName;

  @NonNull
  public final AppCompatTextView tvDarkModeDesc;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final AppCompatTextView tvEncryptionDesc;

  @NonNull
  public final AppCompatTextView tvTransferDesc;

  @NonNull
  public final AppCompatTextView tvTransferName;

  @NonNull
  public final AppCompatTextView tvTransferNameTitle;

  @NonNull
  public final AppCompatTextView tvUserName;

  /**
   * Private so that instances come only from bind, after each argument has been checked for null;
   * it only stores the references.
   */
  private FragmentSettingBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull SwitchButton btnDarkMode, @NonNull SwitchButton btnEncryptionMode,
      @NonNull ItemTitleAddLayoutBinding includedSettingToolBar,
      @NonNull AppCompatImageView ivAboutMine, @NonNull AppCompatImageView ivAvatar,
      @NonNull AppCompatImageView ivDarkMode, @NonNull AppCompatImageView ivEvaluate,
      @NonNull AppCompatImageView ivFeedback, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RelativeLayout rlAboutMine, @NonNull RelativeLayout rlDarkMode,
      @NonNull RelativeLayout rlEncryptionMode, @NonNull RelativeLayout rlEvaluate,
      @NonNull RelativeLayout rlFeedback, @NonNull RelativeLayout rlTransferName,
      @NonNull AppCompatTextView tvDarkModeDesc, @NonNull AppCompatTextView tvDescription,
      @NonNull AppCompatTextView tvEncryptionDesc, @NonNull AppCompatTextView tvTransferDesc,
      @NonNull AppCompatTextView tvTransferName, @NonNull AppCompatTextView tvTransferNameTitle,
      @NonNull AppCompatTextView tvUserName) {
    this.rootView = rootView;
    this.btnDarkMode = btnDarkMode;
    this.btnEncryptionMode = btnEncryptionMode;
    this.includedSettingToolBar = includedSettingToolBar;
    this.ivAboutMine = ivAboutMine;
    this.ivAvatar = ivAvatar;
    this.ivDarkMode = ivDarkMode;
    this.ivEvaluate = ivEvaluate;
    this.ivFeedback = ivFeedback;
    this.refreshLayout = refreshLayout;
    this.rlAboutMine = rlAboutMine;
    this.rlDarkMode = rlDarkMode;
    this.rlEncryptionMode = rlEncryptionMode;
    this.rlEvaluate = rlEvaluate;
    this.rlFeedback = rlFeedback;
    this.rlTransferName = rlTransferName;
    this.tvDarkModeDesc = tvDarkModeDesc;
    this.tvDescription = tvDescription;
    this.tvEncryptionDesc = tvEncryptionDesc;
    this.tvTransferDesc = tvTransferDesc;
    this.tvTransferName = tvTransferName;
    this.tvTransferNameTitle = tvTransferNameTitle;
    this.tvUserName = tvUserName;
  }

  /**
   * Returns the exact view passed to bind or created by inflate; nothing is re-inflated or
   * rebuilt.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout parameters from the layout
   * file are not applied; use the three-argument form when those matter.
   */
  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater apply the parent's layout parameters without
    // attaching, so attachment is decided separately below and happens at most once.
    View root = inflater.inflate(R.layout.fragment_setting, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose tree holds all the required IDs, including one inflated elsewhere.
   * rootView must be a LinearLayoutCompat, or the cast at the end throws ClassCastException, but
   * only after all lookups have succeeded.
   */
  @NonNull
  public static FragmentSettingBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one leaves the block
    // and its ID is reported.
    int id;
    missingId: {
      id = R.id.btnDarkMode;
      // ViewBindings.findChildViewById searches rootView's children, not rootView itself, so an ID
      // carried only by the root would count as missing.
      SwitchButton btnDarkMode = ViewBindings.findChildViewById(rootView, id);
      if (btnDarkMode == null) {
        break missingId;
      }

      id = R.id.btnEncryptionMode;
      SwitchButton btnEncryptionMode = ViewBindings.findChildViewById(rootView, id);
      if (btnEncryptionMode == null) {
        break missingId;
      }

      // The include is first found as a plain View and then wrapped, so a missing include is
      // reported under includedSettingToolBar before ItemTitleAddLayoutBinding.bind runs on it.
      id = R.id.includedSettingToolBar;
      View includedSettingToolBar = ViewBindings.findChildViewById(rootView, id);
      if (includedSettingToolBar == null) {
        break missingId;
      }
      ItemTitleAddLayoutBinding binding_includedSettingToolBar = ItemTitleAddLayoutBinding.bind(includedSettingToolBar);

      id = R.id.ivAboutMine;
      AppCompatImageView ivAboutMine = ViewBindings.findChildViewById(rootView, id);
      if (ivAboutMine == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      AppCompatImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivDarkMode;
      AppCompatImageView ivDarkMode = ViewBindings.findChildViewById(rootView, id);
      if (ivDarkMode == null) {
        break missingId;
      }

      id = R.id.ivEvaluate;
      AppCompatImageView ivEvaluate = ViewBindings.findChildViewById(rootView, id);
      if (ivEvaluate == null) {
        break missingId;
      }

      id = R.id.ivFeedback;
      AppCompatImageView ivFeedback = ViewBindings.findChildViewById(rootView, id);
      if (ivFeedback == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rlAboutMine;
      RelativeLayout rlAboutMine = ViewBindings.findChildViewById(rootView, id);
      if (rlAboutMine == null) {
        break missingId;
      }

      id = R.id.rlDarkMode;
      RelativeLayout rlDarkMode = ViewBindings.findChildViewById(rootView, id);
      if (rlDarkMode == null) {
        break missingId;
      }

      id = R.id.rlEncryptionMode;
      RelativeLayout rlEncryptionMode = ViewBindings.findChildViewById(rootView, id);
      if (rlEncryptionMode == null) {
        break missingId;
      }

      id = R.id.rlEvaluate;
      RelativeLayout rlEvaluate = ViewBindings.findChildViewById(rootView, id);
      if (rlEvaluate == null) {
        break missingId;
      }

      id = R.id.rlFeedback;
      RelativeLayout rlFeedback = ViewBindings.findChildViewById(rootView, id);
      if (rlFeedback == null) {
        break missingId;
      }

      id = R.id.rlTransferName;
      RelativeLayout rlTransferName = ViewBindings.findChildViewById(rootView, id);
      if (rlTransferName == null) {
        break missingId;
      }

      id = R.id.tvDarkModeDesc;
      AppCompatTextView tvDarkModeDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDarkModeDesc == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvEncryptionDesc;
      AppCompatTextView tvEncryptionDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvEncryptionDesc == null) {
        break missingId;
      }

      id = R.id.tvTransferDesc;
      AppCompatTextView tvTransferDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTransferDesc == null) {
        break missingId;
      }

      id = R.id.tvTransferName;
      AppCompatTextView tvTransferName = ViewBindings.findChildViewById(rootView, id);
      if (tvTransferName == null) {
        break missingId;
      }

      id = R.id.tvTransferNameTitle;
      AppCompatTextView tvTransferNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTransferNameTitle == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      AppCompatTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The argument order must match the
      // constructor's parameter order, since many arguments share a type and a swap would still
      // compile but assign the wrong views.
      return new FragmentSettingBinding((LinearLayoutCompat) rootView, btnDarkMode,
          btnEncryptionMode, binding_includedSettingToolBar, ivAboutMine, ivAvatar, ivDarkMode,
          ivEvaluate, ivFeedback, refreshLayout, rlAboutMine, rlDarkMode, rlEncryptionMode,
          rlEvaluate, rlFeedback, rlTransferName, tvDarkModeDesc, tvDescription, tvEncryptionDesc,
          tvTransferDesc, tvTransferName, tvTransferNameTitle, tvUserName);
    }
    // id still holds the value set just before the failed check. With ivAvatar and tvUserName both
    // absent, the ivAvatar lookup fails first, so its resource name is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a binding with absent views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
