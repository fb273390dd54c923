/*
 * Wraps the fragment_remote_ftp layout, a form with a connect button and rows for host, port,
 * account, password, path, mode and coding. Each row is an included layout exposed as its own
 * nested binding. The inflate overloads inflate the layout and pass the root to bind. bind
 * resolves the twelve children in a fixed order, wrapping each include as it goes, and throws
 * naming the first missing id. A returned instance has every field set, and its root is a
 * ConstraintLayout.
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
import com.nortalio.file.core.common.databinding.IncludeItemRightArrowLayoutBinding;
import com.nortalio.file.feature.document.R;

public final class FragmentRemoteFtpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeButton btnConnect;

  @NonNull
  public final IncludeItemLayoutBinding includeAccount;

  @NonNull
  public final IncludeItemRightArrowLayoutBinding includeCoding;

  @NonNull
  public final IncludeItemLayoutBinding includeHost;

  @NonNull
  public final IncludeItemRightArrowLayoutBinding includeMode;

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
  public final ShapeLinearLayout llModeAndCoding;

  @NonNull
  public final NestedScrollView refreshLayout;

  private FragmentRemoteFtpBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeButton btnConnect, @NonNull IncludeItemLayoutBinding includeAccount,
      @NonNull IncludeItemRightArrowLayoutBinding includeCoding,
      @NonNull IncludeItemLayoutBinding includeHost,
      @NonNull IncludeItemRightArrowLayoutBinding includeMode,
      @NonNull IncludeItemLayoutBinding includePasswd,
      @NonNull IncludeItemLayoutBinding includePath,
      @NonNull IncludeItemLayoutBinding includePort,
      @NonNull ShapeLinearLayout llAccountAndPasswd, @NonNull ShapeLinearLayout llHostAndPort,
      @NonNull ShapeLinearLayout llModeAndCoding, @NonNull NestedScrollView refreshLayout) {
    this.rootView = rootView;
    this.btnConnect = btnConnect;
    this.includeAccount = includeAccount;
    this.includeCoding = includeCoding;
    this.includeHost = includeHost;
    this.includeMode = includeMode;
    this.includePasswd = includePasswd;
    this.includePath = includePath;
    this.includePort = includePort;
    this.llAccountAndPasswd = llAccountAndPasswd;
    this.llHostAndPort = llHostAndPort;
    this.llModeAndCoding = llModeAndCoding;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemoteFtpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemoteFtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build the root's layout params without attaching it.
    // Attachment is done below so bind sees the inflated root.
    View root = inflater.inflate(R.layout.fragment_remote_ftp, parent, false);
    // A null parent with attachToParent true makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemoteFtpBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is reassigned before each lookup, so after a break it holds the failing id. For example,
    // if btnConnect and includeAccount are found but includeCoding is not, the exception names
    // includeCoding and the later rows are never searched.
    missingId: {
      id = R.id.btnConnect;
      ShapeButton btnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.includeAccount;
      // Each include is found as a plain View and only then wrapped. A nested bind that fails
      // throws its own exception rather than reaching the shared message below.
      View includeAccount = ViewBindings.findChildViewById(rootView, id);
      if (includeAccount == null) {
        break missingId;
      }
      IncludeItemLayoutBinding binding_includeAccount = IncludeItemLayoutBinding.bind(includeAccount);

      id = R.id.includeCoding;
      View includeCoding = ViewBindings.findChildViewById(rootView, id);
      if (includeCoding == null) {
        break missingId;
      }
      // Coding and mode use the right-arrow row binding, while host, port, account, password and
      // path use the plain row binding. Swapping a row between the two layouts means changing its
      // field type here.
      IncludeItemRightArrowLayoutBinding binding_includeCoding = IncludeItemRightArrowLayoutBinding.bind(includeCoding);

      id = R.id.includeHost;
      View includeHost = ViewBindings.findChildViewById(rootView, id);
      if (includeHost == null) {
        break missingId;
      }
      IncludeItemLayoutBinding binding_includeHost = IncludeItemLayoutBinding.bind(includeHost);

      id = R.id.includeMode;
      View includeMode = ViewBindings.findChildViewById(rootView, id);
      if (includeMode == null) {
        break missingId;
      }
      IncludeItemRightArrowLayoutBinding binding_includeMode = IncludeItemRightArrowLayoutBinding.bind(includeMode);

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

      // The three container rows are looked up after all the includes, so the included rows are
      // checked first when reporting a missing id.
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

      id = R.id.llModeAndCoding;
      ShapeLinearLayout llModeAndCoding = ViewBindings.findChildViewById(rootView, id);
      if (llModeAndCoding == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      NestedScrollView refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order. Since several share a type,
      // swapping two would compile but bind the wrong rows.
      return new FragmentRemoteFtpBinding((ConstraintLayout) rootView, btnConnect,
          binding_includeAccount, binding_includeCoding, binding_includeHost, binding_includeMode,
          binding_includePasswd, binding_includePath, binding_includePort, llAccountAndPasswd,
          llHostAndPort, llModeAndCoding, refreshLayout);
    }
    // getResourceName turns the numeric id into its full resource name, so the message identifies
    // the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
