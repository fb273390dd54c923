/*
 * Binds the activity_connect_remote layout: a connect button, a dark-mode switch, grouped rows and
 * seven included item layouts. bind looks each view up by id in a fixed order and turns every
 * include root into its own nested binding. Only after all fifteen lookups succeed does it build
 * the object with the ConstraintLayout root. The first absent id ends the search and is reported
 * in a NullPointerException.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeFrameLayout;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.nortalio.file.core.common.R;
import com.nortalio.file.core.ui.widget.SwitchButton;

@SuppressWarnings("unused")
public final class ActivityConnectRemoteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeButton btnConnect;

  @NonNull
  public final SwitchButton btnDarkMode;

  @NonNull
  public final ShapeFrameLayout flEnableHttp;

  /**
   * Five rows use IncludeItemLayoutBinding, and coding and mode use
   * IncludeItemRightArrowLayoutBinding. Each field wraps the included root view, not the root of
   * this layout.
   */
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
  public final AppCompatTextView itemDescText;

  @NonNull
  public final ShapeLinearLayout llAccountAndPasswd;

  @NonNull
  public final ShapeLinearLayout llHostAndPort;

  @NonNull
  public final ShapeLinearLayout llModeAndCoding;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Stores views that are already resolved; being private, it is called only from bind, after
   * every argument has passed its null check.
   */
  private ActivityConnectRemoteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeButton btnConnect, @NonNull SwitchButton btnDarkMode,
      @NonNull ShapeFrameLayout flEnableHttp, @NonNull IncludeItemLayoutBinding includeAccount,
      @NonNull IncludeItemRightArrowLayoutBinding includeCoding,
      @NonNull IncludeItemLayoutBinding includeHost,
      @NonNull IncludeItemRightArrowLayoutBinding includeMode,
      @NonNull IncludeItemLayoutBinding includePasswd,
      @NonNull IncludeItemLayoutBinding includePath,
      @NonNull IncludeItemLayoutBinding includePort, @NonNull AppCompatTextView itemDescText,
      @NonNull ShapeLinearLayout llAccountAndPasswd, @NonNull ShapeLinearLayout llHostAndPort,
      @NonNull ShapeLinearLayout llModeAndCoding, @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.btnConnect = btnConnect;
    this.btnDarkMode = btnDarkMode;
    this.flEnableHttp = flEnableHttp;
    this.includeAccount = includeAccount;
    this.includeCoding = includeCoding;
    this.includeHost = includeHost;
    this.includeMode = includeMode;
    this.includePasswd = includePasswd;
    this.includePath = includePath;
    this.includePort = includePort;
    this.itemDescText = itemDescText;
    this.llAccountAndPasswd = llAccountAndPasswd;
    this.llHostAndPort = llHostAndPort;
    this.llModeAndCoding = llModeAndCoding;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Typed as ConstraintLayout, which narrows the View return type declared by
    // ViewBinding.getRoot.
    return rootView;
  }

  @NonNull
  public static ActivityConnectRemoteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout params fall back to defaults.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConnectRemoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; the parent only shapes layout params. The
    // branch below adds the view itself and requires a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_connect_remote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConnectRemoteBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      // Assigning id before each lookup is what lets the code after the block know which view
      // failed. Reordering these pairs changes which id is reported when several views are
      // missing.
      id = R.id.btnConnect;
      ShapeButton btnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.btnDarkMode;
      SwitchButton btnDarkMode = ViewBindings.findChildViewById(rootView, id);
      if (btnDarkMode == null) {
        break missingId;
      }

      id = R.id.flEnableHttp;
      ShapeFrameLayout flEnableHttp = ViewBindings.findChildViewById(rootView, id);
      if (flEnableHttp == null) {
        break missingId;
      }

      // An include is found by the id on its include tag, which becomes the id of the included
      // root view. It is held as a plain View because the nested binding does the typed lookups.
      id = R.id.includeAccount;
      View includeAccount = ViewBindings.findChildViewById(rootView, id);
      if (includeAccount == null) {
        break missingId;
      }
      // The nested binding is built right away, so anything its bind throws surfaces before the
      // later ids of this layout are checked.
      IncludeItemLayoutBinding binding_includeAccount = IncludeItemLayoutBinding.bind(includeAccount);

      id = R.id.includeCoding;
      View includeCoding = ViewBindings.findChildViewById(rootView, id);
      if (includeCoding == null) {
        break missingId;
      }
      // Example: if the includeCoding root is missing, id still holds R.id.includeCoding when the
      // block is left, so that name is the one reported.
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

      id = R.id.itemDescText;
      AppCompatTextView itemDescText = ViewBindings.findChildViewById(rootView, id);
      if (itemDescText == null) {
        break missingId;
      }

      // The three ShapeLinearLayout groups are separate lookups from the root. The includes are
      // found by searching the whole tree, whether or not they sit inside these groups.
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

      // This is the last lookup; reaching the constructor means all fifteen ids resolved.
      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // For the seven include parameters, the nested bindings are passed, not the include root
      // views.
      return new ActivityConnectRemoteBinding((ConstraintLayout) rootView, btnConnect, btnDarkMode,
          flEnableHttp, binding_includeAccount, binding_includeCoding, binding_includeHost,
          binding_includeMode, binding_includePasswd, binding_includePath, binding_includePort,
          itemDescText, llAccountAndPasswd, llHostAndPort, llModeAndCoding, refreshLayout);
    }
    // getResourceName turns the stored id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
