/*
 * Wraps the document screen's layout, R.layout.activity_document, in an object with typed fields
 * for its root ConstraintLayout and five required children. inflate creates the views, optionally
 * attaches them to a parent, and delegates to bind. bind finds each child by id, in the order of
 * the fields, and builds the instance only when all of them exist. The layout holds two refresh
 * containers from different libraries, and both must be present for binding to succeed.
 */
package com.nortalio.file.feature.document.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.nortalio.file.feature.document.R;

public final class ActivityDocumentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Comes from the scwang library and sits alongside the androidx swipeRefresh below, so callers
   * must pick the right one for refresh handling.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvDocumentDetail;

  @NonNull
  public final RecyclerView rvRouteNavigation;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Typed as plain View, so any widget class with this id satisfies the lookup.
   */
  @NonNull
  public final View vDividerTop;

  private ActivityDocumentBinding(@NonNull ConstraintLayout rootView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvDocumentDetail,
      @NonNull RecyclerView rvRouteNavigation, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull View vDividerTop) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.rvDocumentDetail = rvDocumentDetail;
    this.rvRouteNavigation = rvRouteNavigation;
    this.swipeRefresh = swipeRefresh;
    this.vDividerTop = vDividerTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attaching happens below and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDocumentBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Checked first, so if several ids are absent the message always names refreshLayout before
      // any later one.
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

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.vDividerTop;
      View vDividerTop = ViewBindings.findChildViewById(rootView, id);
      if (vDividerTop == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs after the five lookups, so a root of another type throws
      // ClassCastException rather than the missing-view exception.
      return new ActivityDocumentBinding((ConstraintLayout) rootView, refreshLayout, rvDocumentDetail,
          rvRouteNavigation, swipeRefresh, vDividerTop);
    }
    // Resolves the last id tried, the one not found, to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
