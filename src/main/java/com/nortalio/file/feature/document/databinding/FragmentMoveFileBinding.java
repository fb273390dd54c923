/*
 * Wraps the fragment_move_file layout, exposing a title bar, a refresh layout, two lists and an
 * included empty-state layout. The inflate overloads inflate the layout and defer to bind. bind
 * resolves the children in a fixed order and reports the first missing id. The included layout is
 * returned as its own nested binding rather than as a plain view. fileListContainer is not a
 * separate child but the root FrameLayout itself, so it and getRoot return the same view.
 */
package com.nortalio.file.feature.document.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.nortalio.file.core.common.databinding.ItemEmptyLayoutBinding;
import com.nortalio.file.feature.document.R;

public final class FragmentMoveFileBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fileListContainer;

  @NonNull
  public final ItemEmptyLayoutBinding includeEmptyLayout;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvDocument;

  @NonNull
  public final RecyclerView rvFilePathNav;

  @NonNull
  public final TitleBar toolbar;

  private FragmentMoveFileBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fileListContainer, @NonNull ItemEmptyLayoutBinding includeEmptyLayout,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvDocument,
      @NonNull RecyclerView rvFilePathNav, @NonNull TitleBar toolbar) {
    this.rootView = rootView;
    this.fileListContainer = fileListContainer;
    this.includeEmptyLayout = includeEmptyLayout;
    this.refreshLayout = refreshLayout;
    this.rvDocument = rvDocument;
    this.rvFilePathNav = rvFilePathNav;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoveFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoveFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation, and attaching happens below. A null
    // parent with attachToParent true makes addView throw.
    View root = inflater.inflate(R.layout.fragment_move_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoveFileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup assigns id first, so breaking out of this block leaves id naming the first child
    // that could not be found.
    missingId: {
      // fileListContainer is the root itself cast to FrameLayout, so it needs no lookup, and a
      // root of another type fails here with ClassCastException.
      FrameLayout fileListContainer = (FrameLayout) rootView;

      id = R.id.includeEmptyLayout;
      // The include is fetched as a plain View because its concrete type belongs to the included
      // layout, and then it is wrapped by that layout's own binding.
      View includeEmptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeEmptyLayout == null) {
        break missingId;
      }
      // ItemEmptyLayoutBinding.bind runs its own lookups inside the included view and may throw on
      // its own. That exception escapes this method directly instead of going through the
      // missingId path.
      ItemEmptyLayoutBinding binding_includeEmptyLayout = ItemEmptyLayoutBinding.bind(includeEmptyLayout);

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvDocument;
      RecyclerView rvDocument = ViewBindings.findChildViewById(rootView, id);
      if (rvDocument == null) {
        break missingId;
      }

      id = R.id.rvFilePathNav;
      RecyclerView rvFilePathNav = ViewBindings.findChildViewById(rootView, id);
      if (rvFilePathNav == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TitleBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is passed twice, once as getRoot's value and once as fileListContainer.
      return new FragmentMoveFileBinding((FrameLayout) rootView, fileListContainer,
          binding_includeEmptyLayout, refreshLayout, rvDocument, rvFilePathNav, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
