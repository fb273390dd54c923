/*
 * Binds the popup_window_top layout, whose root is a Toolbar. The shown lookups find two
 * ShapeButtons, a RelativeLayout and an AppCompatTextView inside it. Bind checks those four
 * children in a fixed order and stops at the first one that is absent, naming its resource in the
 * exception. The root fills two fields: the private rootView returned by getRoot and the public
 * toolbar. Both hold the same object.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeButton;
import com.nortalio.file.core.common.R;

public final class PopupWindowTopBinding implements ViewBinding {
  @NonNull
  private final androidx.appcompat.widget.Toolbar rootView;

  @NonNull
  public final ShapeButton btnComplete;

  @NonNull
  public final ShapeButton btnSelectAll;

  @NonNull
  public final RelativeLayout rlContainer;

  /**
   * This field is not a separate child: bind fills it with the root itself, so it is the same
   * instance that getRoot returns.
   */
  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final AppCompatTextView tvStatisticsCountTitle;

  private PopupWindowTopBinding(@NonNull androidx.appcompat.widget.Toolbar rootView,
      @NonNull ShapeButton btnComplete, @NonNull ShapeButton btnSelectAll,
      @NonNull RelativeLayout rlContainer, @NonNull androidx.appcompat.widget.Toolbar toolbar,
      @NonNull AppCompatTextView tvStatisticsCountTitle) {
    this.rootView = rootView;
    this.btnComplete = btnComplete;
    this.btnSelectAll = btnSelectAll;
    this.rlContainer = rlContainer;
    this.toolbar = toolbar;
    this.tvStatisticsCountTitle = tvStatisticsCountTitle;
  }

  @Override
  @NonNull
  public androidx.appcompat.widget.Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWindowTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWindowTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching keeps the inflated Toolbar as the returned view, so
    // bind gets the root it casts. The attach step below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.popup_window_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWindowTopBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The lookups run in this order, and id keeps the last one tried. If btnSelectAll and
      // rlContainer are both missing, the break happens at btnSelectAll, and only that name is
      // reported.
      id = R.id.btnComplete;
      ShapeButton btnComplete = ViewBindings.findChildViewById(rootView, id);
      if (btnComplete == null) {
        break missingId;
      }

      id = R.id.btnSelectAll;
      ShapeButton btnSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectAll == null) {
        break missingId;
      }

      id = R.id.rlContainer;
      RelativeLayout rlContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlContainer == null) {
        break missingId;
      }

      // The Toolbar is the root, and findChildViewById searches only below the view it is given,
      // so it could not find the root. The root is cast instead, which also means a non-Toolbar
      // root fails here with ClassCastException.
      androidx.appcompat.widget.Toolbar toolbar = (androidx.appcompat.widget.Toolbar) rootView;

      id = R.id.tvStatisticsCountTitle;
      AppCompatTextView tvStatisticsCountTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStatisticsCountTitle == null) {
        break missingId;
      }

      return new PopupWindowTopBinding((androidx.appcompat.widget.Toolbar) rootView, btnComplete,
          btnSelectAll, rlContainer, toolbar, tvStatisticsCountTitle);
    }
    // The numeric id is turned into its resource name so the exception names the view in a
    // readable form rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
