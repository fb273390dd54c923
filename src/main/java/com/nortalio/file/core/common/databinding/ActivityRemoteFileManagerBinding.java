/*
 * Binds the remote file manager layout to typed references. The inflate overloads build the view
 * tree from R.layout.activity_remote_file_manager and hand it to bind. bind looks up a refresh
 * layout, two RecyclerViews and a divider by id and stores them in final fields. Callers can
 * either inflate fresh views or bind an existing root. In both paths a missing child stops
 * construction with an exception naming the absent id, so a returned binding holds every view.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.nortalio.file.core.common.R;

public final class ActivityRemoteFileManagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvDocumentDetail;

  @NonNull
  public final RecyclerView rvRouteNavigation;

  @NonNull
  public final View vDividerTop;

  private ActivityRemoteFileManagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvDocumentDetail,
      @NonNull RecyclerView rvRouteNavigation, @NonNull View vDividerTop) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.rvDocumentDetail = rvDocumentDetail;
    this.rvRouteNavigation = rvRouteNavigation;
    this.vDividerTop = vDividerTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRemoteFileManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRemoteFileManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets parent supply layout params for the root.
    // Attaching is done by hand below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_remote_file_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemoteFileManagerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id before searching, so when a break leaves the block, id still holds
    // the view that was not found. Lookups run in field order, and only the first missing view is
    // reported.
    missingId: {
      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvDocumentDetail;
      RecyclerView rvDocumentDetail = ViewBindings.findChildViewById(rootView, id);
      if (rvDocumentDetail == null) {
        break missingId;
      }

      id = R.id.rvRouteNavigation;
      RecyclerView rvRouteNavigation = ViewBindings.findChildViewById(rootView, id);
      if (rvRouteNavigation == null) {
        break missingId;
      }

      id = R.id.vDividerTop;
      View vDividerTop = ViewBindings.findChildViewById(rootView, id);
      if (vDividerTop == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout. A different root type fails here
      // with ClassCastException rather than with the missing-view exception.
      return new ActivityRemoteFileManagerBinding((ConstraintLayout) rootView, refreshLayout,
          rvDocumentDetail, rvRouteNavigation, vDividerTop);
    }
    // getResourceName turns the numeric id into its readable resource name, so the message names
    // the view instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
