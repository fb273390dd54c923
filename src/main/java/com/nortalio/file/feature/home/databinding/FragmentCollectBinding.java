/*
 * Holds typed references to the views of fragment_collect: a FrameLayout root, the included
 * empty-state layout wrapped in its own binding, and the RecyclerView of collected files. Both
 * inflate overloads end in bind, which looks up each required child by id and throws if one is
 * absent, so a binding object always has every field set.
 */
package com.nortalio.file.feature.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortalio.file.core.common.databinding.ItemEmptyLayoutBinding;
import com.nortalio.file.feature.home.R;

/**
 * Binds fragment_collect: an included empty-state layout and the list of collected files, both
 * required.
 */
public final class FragmentCollectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ItemEmptyLayoutBinding includeEmptyLayout;

  @NonNull
  public final RecyclerView rvCollect;

  private FragmentCollectBinding(@NonNull FrameLayout rootView,
      @NonNull ItemEmptyLayoutBinding includeEmptyLayout, @NonNull RecyclerView rvCollect) {
    this.rootView = rootView;
    this.includeEmptyLayout = includeEmptyLayout;
    this.rvCollect = rvCollect;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCollectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while false keeps the
    // root detached; it is attached by hand on the next lines, and only when asked.
    View root = inflater.inflate(R.layout.fragment_collect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCollectBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block ends either in the return or, through break, in the throw below; id
    // always holds the id last looked up, so the message names the first view that was missing.
    missingId: {
      id = R.id.includeEmptyLayout;
      View includeEmptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeEmptyLayout == null) {
        break missingId;
      }
      ItemEmptyLayoutBinding binding_includeEmptyLayout = ItemEmptyLayoutBinding.bind(includeEmptyLayout);

      id = R.id.rvCollect;
      RecyclerView rvCollect = ViewBindings.findChildViewById(rootView, id);
      if (rvCollect == null) {
        break missingId;
      }

      // The cast holds only while fragment_collect keeps a FrameLayout at its root; any other root
      // fails here with a ClassCastException.
      return new FragmentCollectBinding((FrameLayout) rootView, binding_includeEmptyLayout,
          rvCollect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
