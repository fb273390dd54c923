/*
 * Holds typed references to the about screen's root ConstraintLayout and its eleven required child
 * views, so callers avoid repeated lookups. inflate builds the activity_about_mine layout,
 * optionally attaches it, and passes the root to bind. bind then finds each child by id and builds
 * the instance through the private constructor. All fields are final and set once, so a binding
 * reflects the views present when bind ran. If any child is missing, binding stops with a
 * NullPointerException that names the first absent resource.
 */
package com.nortalio.file.feature.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout;
import com.nortalio.file.feature.mine.R;

public final class ActivityAboutMineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvAboutAppInfoContainer;

  @NonNull
  public final QMUIRoundFrameLayout flLogo;

  @NonNull
  public final AppCompatImageView ivAppLogo;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final AppCompatTextView tvAppICP;

  @NonNull
  public final AppCompatTextView tvAppName;

  @NonNull
  public final AppCompatTextView tvAppUpdate;

  @NonNull
  public final AppCompatTextView tvAppVersion;

  @NonNull
  public final AppCompatTextView tvAppVersionName;

  @NonNull
  public final AppCompatTextView tvCopyrightTerms;

  @NonNull
  public final AppCompatTextView tvServiceTerms;

  /**
   * Private, so instances come only from bind, which has already found every view.
   */
  private ActivityAboutMineBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvAboutAppInfoContainer, @NonNull QMUIRoundFrameLayout flLogo,
      @NonNull AppCompatImageView ivAppLogo, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull AppCompatTextView tvAppICP, @NonNull AppCompatTextView tvAppName,
      @NonNull AppCompatTextView tvAppUpdate, @NonNull AppCompatTextView tvAppVersion,
      @NonNull AppCompatTextView tvAppVersionName, @NonNull AppCompatTextView tvCopyrightTerms,
      @NonNull AppCompatTextView tvServiceTerms) {
    this.rootView = rootView;
    this.cvAboutAppInfoContainer = cvAboutAppInfoContainer;
    this.flLogo = flLogo;
    this.ivAppLogo = ivAppLogo;
    this.refreshLayout = refreshLayout;
    this.tvAppICP = tvAppICP;
    this.tvAppName = tvAppName;
    this.tvAppUpdate = tvAppUpdate;
    this.tvAppVersion = tvAppVersion;
    this.tvAppVersionName = tvAppVersionName;
    this.tvCopyrightTerms = tvCopyrightTerms;
    this.tvServiceTerms = tvServiceTerms;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutMineBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against a container, and the root
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are built for it. attachToRoot is false
    // because a true value would make inflate return the parent instead of the layout's root;
    // attaching happens below, so bind always gets the layout root.
    View root = inflater.inflate(R.layout.activity_about_mine, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutMineBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so that after a break it still names the view that
    // was not found.
    int id;
    // Each failed lookup breaks out of this labeled block to the error path below. Reaching the
    // return means all eleven views were found.
    missingId: {
      id = R.id.cvAboutAppInfoContainer;
      // findChildViewById searches beneath rootView; it returns null rather than throwing when no
      // view has the id.
      CardView cvAboutAppInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (cvAboutAppInfoContainer == null) {
        break missingId;
      }

      id = R.id.flLogo;
      QMUIRoundFrameLayout flLogo = ViewBindings.findChildViewById(rootView, id);
      if (flLogo == null) {
        break missingId;
      }

      id = R.id.ivAppLogo;
      AppCompatImageView ivAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivAppLogo == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tvAppICP;
      AppCompatTextView tvAppICP = ViewBindings.findChildViewById(rootView, id);
      if (tvAppICP == null) {
        break missingId;
      }

      id = R.id.tvAppName;
      AppCompatTextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tvAppUpdate;
      AppCompatTextView tvAppUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvAppUpdate == null) {
        break missingId;
      }

      id = R.id.tvAppVersion;
      AppCompatTextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tvAppVersionName;
      AppCompatTextView tvAppVersionName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersionName == null) {
        break missingId;
      }

      id = R.id.tvCopyrightTerms;
      AppCompatTextView tvCopyrightTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyrightTerms == null) {
        break missingId;
      }

      id = R.id.tvServiceTerms;
      AppCompatTextView tvServiceTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceTerms == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityAboutMineBinding((ConstraintLayout) rootView, cvAboutAppInfoContainer,
          flLogo, ivAppLogo, refreshLayout, tvAppICP, tvAppName, tvAppUpdate, tvAppVersion,
          tvAppVersionName, tvCopyrightTerms, tvServiceTerms);
    }
    // Lookups run in a fixed order, so only the first missing view is reported. For example, if
    // tvAppName is absent, id still equals R.id.tvAppName, and the message ends with that
    // resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
