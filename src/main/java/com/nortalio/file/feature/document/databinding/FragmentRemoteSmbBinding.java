/*
 * Holds typed references to the views of the fragment_remote_smb layout, so callers do not have to
 * look views up again and again. Both inflate overloads create the layout and pass its root to
 * bind. bind resolves each required child by ID in a fixed order and wraps each of the five
 * included items in its own IncludeItemLayoutBinding. It then builds the instance through the
 * private constructor. Every field is final and points into the one view tree that getRoot
 * returns.
 */
package com.nortalio.file.feature.document.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeButton;
import com.nortalio.file.core.common.databinding.IncludeItemLayoutBinding;
import com.nortalio.file.feature.document.R;

public final class FragmentRemoteSmbBinding implements ViewBinding {
  /**
   * Root of the inflated tree; bind casts the view it is given to ConstraintLayout, so the
   * layout's top element has to be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeButton btnConnect;

  /**
   * The five include fields hold child bindings, not views, and the included layout's widgets are
   * reached through them.
   */
  @NonNull
  public final IncludeItemLayoutBinding includeAccount;

  @NonNull
  public final IncludeItemLayoutBinding includeHost;

  @NonNull
  public final IncludeItemLayoutBinding includePasswd;

  @NonNull
  public final IncludeItemLayoutBinding includePath;

  @NonNull
  public final IncludeItemLayoutBinding includePort;

  @NonNull
  public final ShapeLinearLayout llAccountAndPasswd;

  @NonNull
  public final ShapeLinearLayout llHostAndPort;

  @NonNull
  public final NestedScrollView refreshLayout;

  private FragmentRemoteSmbBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeButton btnConnect, @NonNull IncludeItemLayoutBinding includeAccount,
      @NonNull IncludeItemLayoutBinding includeHost,
      @NonNull IncludeItemLayoutBinding includePasswd,
      @NonNull IncludeItemLayoutBinding includePath,
      @NonNull IncludeItemLayoutBinding includePort,
      @NonNull ShapeLinearLayout llAccountAndPasswd,
      @NonNull ShapeLinearLayout llHostAndPort, @NonNull NestedScrollView refreshLayout) {
    this.rootView = rootView;
    this.btnConnect = btnConnect;
    this.includeAccount = includeAccount;
    this.includeHost = includeHost;
    this.includePasswd = includePasswd;
    this.includePath = includePath;
    this.includePort = includePort;
    this.llAccountAndPasswd = llAccountAndPasswd;
    this.llHostAndPort = llHostAndPort;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemoteSmbBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemoteSmbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build layout params from the
    // parent, while attaching is left to the check below; a caller that passes attachToParent true
    // must also pass a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_remote_smb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemoteSmbBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing and reports its ID below.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it still holds the ID of the view that was
      // not found.
      id = R.id.btnConnect;
      // ViewBindings.findChildViewById searches below rootView, not rootView itself, and returns
      // null when nothing matches.
      ShapeButton btnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.includeAccount;
      View includeAccount = ViewBindings.findChildViewById(rootView, id);
      if (includeAccount == null) {
        break missingId;
      }
      // The view found under an include ID is the included layout's root, and it is wrapped in its
      // own binding before the next lookup runs.
      IncludeItemLayoutBinding binding_includeAccount = IncludeItemLayoutBinding.bind(includeAccount);

      id = R.id.includeHost;
      View includeHost = ViewBindings.findChildViewById(rootView, id);
      if (includeHost == null) {
        break missingId;
      }
      IncludeItemLayoutBinding binding_includeHost = IncludeItemLayoutBinding.bind(includeHost);

      id = R.id.includePasswd;
      View includePasswd = ViewBindings.findChildViewById(rootView, id);
      if (includePasswd == null) {
        break missingId;
      }
      IncludeItemLayoutBinding binding_includePasswd = IncludeItemLayoutBinding.bind(includePasswd);

      id = R.id.includePath;
      View includePath = ViewBindings.findChildViewById(rootView, id);
      if (includePath == null) {
        break missingId;
      }
      IncludeItemLayoutBinding binding_includePath = IncludeItemLayoutBinding.bind(includePath);

      id = R.id.includePort;
      View includePort = ViewBindings.findChildViewById(rootView, id);
      if (includePort == null) {
        break missingId;
      }
      IncludeItemLayoutBinding binding_includePort = IncludeItemLayoutBinding.bind(includePort);

      id = R.id.llAccountAndPasswd;
      ShapeLinearLayout llAccountAndPasswd = ViewBindings.findChildViewById(rootView, id);
      if (llAccountAndPasswd == null) {
        break missingId;
      }

      id = R.id.llHostAndPort;
      ShapeLinearLayout llHostAndPort = ViewBindings.findChildViewById(rootView, id);
      if (llHostAndPort == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      NestedScrollView refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new FragmentRemoteSmbBinding((ConstraintLayout) rootView, btnConnect,
          binding_includeAccount, binding_includeHost, binding_includePasswd, binding_includePath,
          binding_includePort, llAccountAndPasswd, llHostAndPort, refreshLayout);
    }
    // For example, if llHostAndPort is absent, id equals R.id.llHostAndPort here, and the message
    // ends with that resource's name in package:id/llHostAndPort form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
