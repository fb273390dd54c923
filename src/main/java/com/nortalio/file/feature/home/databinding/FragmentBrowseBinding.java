/*
 * Wraps the fragment_browse layout, exposing its root FrameLayout, a RelativeLayout container, a
 * SmartRefreshLayout, a RecyclerView and the binding of an included empty-state layout. bind
 * resolves the four IDs in order. For the included layout, it hands the found view to
 * ItemEmptyLayoutBinding.bind, so callers get a nested binding rather than a bare View. Both
 * inflate overloads end in bind.
 */
package com.nortalio.file.feature.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.nortalio.file.core.common.databinding.ItemEmptyLayoutBinding;
import com.nortalio.file.feature.home.R;

public final class FragmentBrowseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout browserContainer;

  /**
   * This field is a binding object, not a view; the included layout's children are reached through
   * it.
   */
  @NonNull
  public final ItemEmptyLayoutBinding includeEmptyLayout;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvBrowse;

  private FragmentBrowseBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout browserContainer, @NonNull ItemEmptyLayoutBinding includeEmptyLayout,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvBrowse) {
    this.rootView = rootView;
    this.browserContainer = browserContainer;
    this.includeEmptyLayout = includeEmptyLayout;
    this.refreshLayout = refreshLayout;
    this.rvBrowse = rvBrowse;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBrowseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBrowseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters during inflation. The separate addView below
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_browse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBrowseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.browserContainer;
      RelativeLayout browserContainer = ViewBindings.findChildViewById(rootView, id);
      if (browserContainer == null) {
        break missingId;
      }

      id = R.id.includeEmptyLayout;
      View includeEmptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeEmptyLayout == null) {
        break missingId;
      }
      // The nested bind runs before refreshLayout and rvBrowse are searched. Any exception it
      // throws surfaces first and bypasses the missing-ID message built below.
      ItemEmptyLayoutBinding binding_includeEmptyLayout = ItemEmptyLayoutBinding.bind(includeEmptyLayout);

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvBrowse;
      RecyclerView rvBrowse = ViewBindings.findChildViewById(rootView, id);
      if (rvBrowse == null) {
        break missingId;
      }

      // Reached only after all four lookups and the nested bind succeed. The root cast assumes
      // fragment_browse has a FrameLayout root, and any other type throws ClassCastException here.
      return new FragmentBrowseBinding((FrameLayout) rootView, browserContainer,
          binding_includeEmptyLayout, refreshLayout, rvBrowse);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
