/*
 * Ties the activity_remote_server layout to typed fields. inflate builds the view tree and hands
 * it to bind, which looks up nine required descendants by id and passes them, with the root, to
 * the private constructor. bind can also be called on a view inflated elsewhere, as long as its
 * root is a ConstraintLayout holding every listed id; otherwise no binding is created and an
 * exception is thrown.
 */
package com.nortalio.file.feature.document.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.nortalio.file.core.common.databinding.ItemEmptyLayoutBinding;
import com.nortalio.file.feature.document.R;

public final class ActivityRemoteServerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding built over the included view rather than the view itself.
   */
  @NonNull
  public final ItemEmptyLayoutBinding includeEmptyLayout;

  @NonNull
  public final AppCompatImageView ivAdd;

  @NonNull
  public final LinearLayoutCompat llRemoteContainer;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvConnect;

  @NonNull
  public final RecyclerView rvDiscover;

  @NonNull
  public final TitleBar toolbar;

  @NonNull
  public final AppCompatTextView tvConnectName;

  @NonNull
  public final AppCompatTextView tvDiscoverName;

  /**
   * Only bind calls this, once every lookup has found its view.
   */
  private ActivityRemoteServerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemEmptyLayoutBinding includeEmptyLayout, @NonNull AppCompatImageView ivAdd,
      @NonNull LinearLayoutCompat llRemoteContainer, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rvConnect, @NonNull RecyclerView rvDiscover, @NonNull TitleBar toolbar,
      @NonNull AppCompatTextView tvConnectName, @NonNull AppCompatTextView tvDiscoverName) {
    this.rootView = rootView;
    this.includeEmptyLayout = includeEmptyLayout;
    this.ivAdd = ivAdd;
    this.llRemoteContainer = llRemoteContainer;
    this.refreshLayout = refreshLayout;
    this.rvConnect = rvConnect;
    this.rvDiscover = rvDiscover;
    this.toolbar = toolbar;
    this.tvConnectName = tvConnectName;
    this.tvDiscoverName = tvDiscoverName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRemoteServerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // container until something adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRemoteServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; the parent only supplies layout params for the
    // root.
    View root = inflater.inflate(R.layout.activity_remote_server, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemoteServerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.includeEmptyLayout;
      // Searches the descendants of rootView for the id and returns null when none matches; a view
      // of another class under this id fails the cast at this assignment.
      View includeEmptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeEmptyLayout == null) {
        break missingId;
      }
      // The included layout gets its own binding as soon as its root is found, before the later
      // ids are looked up.
      ItemEmptyLayoutBinding binding_includeEmptyLayout = ItemEmptyLayoutBinding.bind(includeEmptyLayout);

      id = R.id.ivAdd;
      AppCompatImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.llRemoteContainer;
      LinearLayoutCompat llRemoteContainer = ViewBindings.findChildViewById(rootView, id);
      if (llRemoteContainer == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvConnect;
      RecyclerView rvConnect = ViewBindings.findChildViewById(rootView, id);
      if (rvConnect == null) {
        break missingId;
      }

      id = R.id.rvDiscover;
      RecyclerView rvDiscover = ViewBindings.findChildViewById(rootView, id);
      if (rvDiscover == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TitleBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvConnectName;
      AppCompatTextView tvConnectName = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectName == null) {
        break missingId;
      }

      id = R.id.tvDiscoverName;
      AppCompatTextView tvDiscoverName = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscoverName == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view; the cast requires the root passed to bind
      // to be a ConstraintLayout.
      return new ActivityRemoteServerBinding((ConstraintLayout) rootView, binding_includeEmptyLayout,
          ivAdd, llRemoteContainer, refreshLayout, rvConnect, rvDiscover, toolbar, tvConnectName,
          tvDiscoverName);
    }
    // id still holds the first id that was not found, in lookup order; for example, if both
    // rvConnect and toolbar are absent, the message names rvConnect, as package:id/rvConnect.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
