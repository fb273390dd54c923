/*
 * Holds typed references to fragment_document_manager: a toolbar and an empty-state view included
 * as nested bindings, the path breadcrumb list, the document list and its SwipeRefreshLayout. bind
 * checks each required child in turn and throws on the first one absent. Both inflate overloads go
 * through bind, so every field is set once an instance exists.
 */
package com.nortalio.file.feature.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortalio.file.core.common.databinding.ItemEmptyLayoutBinding;
import com.nortalio.file.feature.home.R;

/**
 * Binds fragment_document_manager: the folder's toolbar, the path breadcrumb, the file list in its
 * refresh container and the empty view.
 */
public final class FragmentDocumentManagerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same FrameLayout as rootView, since bind fills it from the root itself.
   */
  @NonNull
  public final FrameLayout fileListContainer;

  @NonNull
  public final ItemEmptyLayoutBinding includeEmptyLayout;

  @NonNull
  public final ItemTitleAddLayoutBinding includedDocumentToolBar;

  @NonNull
  public final RecyclerView rvDocument;

  @NonNull
  public final RecyclerView rvFilePathNav;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private FragmentDocumentManagerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fileListContainer, @NonNull ItemEmptyLayoutBinding includeEmptyLayout,
      @NonNull ItemTitleAddLayoutBinding includedDocumentToolBar, @NonNull RecyclerView rvDocument,
      @NonNull RecyclerView rvFilePathNav, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.fileListContainer = fileListContainer;
    this.includeEmptyLayout = includeEmptyLayout;
    this.includedDocumentToolBar = includedDocumentToolBar;
    this.rvDocument = rvDocument;
    this.rvFilePathNav = rvFilePathNav;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDocumentManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDocumentManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the root is added to it by hand below, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_document_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDocumentManagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root doubles as fileListContainer, so this needs no lookup and can never be reported
      // as a missing id; a root of another type throws ClassCastException instead.
      FrameLayout fileListContainer = (FrameLayout) rootView;

      id = R.id.includeEmptyLayout;
      View includeEmptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeEmptyLayout == null) {
        break missingId;
      }
      // The include's id finds the included layout's root as a plain View, which is then wrapped
      // by that layout's own binding class.
      ItemEmptyLayoutBinding binding_includeEmptyLayout = ItemEmptyLayoutBinding.bind(includeEmptyLayout);

      id = R.id.includedDocumentToolBar;
      View includedDocumentToolBar = ViewBindings.findChildViewById(rootView, id);
      if (includedDocumentToolBar == null) {
        break missingId;
      }
      ItemTitleAddLayoutBinding binding_includedDocumentToolBar = ItemTitleAddLayoutBinding.bind(includedDocumentToolBar);

      // Lookups run in field order, so when several views are missing the message names only the
      // first of them.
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

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      return new FragmentDocumentManagerBinding((FrameLayout) rootView, fileListContainer,
          binding_includeEmptyLayout, binding_includedDocumentToolBar, rvDocument, rvFilePathNav,
          swipeRefresh);
    }
    // id still holds the id of the lookup that failed, and getResourceName turns it into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
