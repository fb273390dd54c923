/*
 * Holds typed references to the toolbar include, refresh layout and RecyclerView of the
 * fragment_tool layout. inflate creates the layout and passes its root to bind. bind looks up the
 * three children in order, wraps the include in ItemTitleAddLayoutBinding, and only then
 * constructs the instance, so all fields are non-null. A missing child ends the lookups, and a
 * NullPointerException names its ID.
 */
package com.nortalio.file.feature.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.nortalio.file.feature.home.R;

public final class FragmentToolBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ItemTitleAddLayoutBinding includedToolToolBar;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvTool;

  private FragmentToolBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ItemTitleAddLayoutBinding includedToolToolBar,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvTool) {
    this.rootView = rootView;
    this.includedToolToolBar = includedToolToolBar;
    this.refreshLayout = refreshLayout;
    this.rvTool = rvTool;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentToolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the parent's layout parameters;
    // attachToParent true needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_tool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentToolBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one leaves the block
    // and its ID is reported.
    int id;
    missingId: {
      // The include is checked first as a plain View, so if both it and rvTool are missing, the
      // message names includedToolToolBar.
      id = R.id.includedToolToolBar;
      View includedToolToolBar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolToolBar == null) {
        break missingId;
      }
      ItemTitleAddLayoutBinding binding_includedToolToolBar = ItemTitleAddLayoutBinding.bind(includedToolToolBar);

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvTool;
      RecyclerView rvTool = ViewBindings.findChildViewById(rootView, id);
      if (rvTool == null) {
        break missingId;
      }

      // The cast to LinearLayoutCompat happens only after all three lookups succeed; a root of
      // another type then throws ClassCastException.
      return new FragmentToolBinding((LinearLayoutCompat) rootView, binding_includedToolToolBar,
          refreshLayout, rvTool);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
