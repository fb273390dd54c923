/*
 * Inflates the dialog_layout_loading_view layout into a caller's parent and binds three ViewStubs
 * found there: vb_empty, vb_error and vb_loading. Unlike the other holders, inflate always
 * attaches the layout to the parent. The parent itself becomes the root, so getRoot returns the
 * caller's ViewGroup rather than a view from the layout.
 */
package com.nortalio.file.core.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortalio.file.core.base.R;

public final class DialogLayoutLoadingViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ViewStub vbEmpty;

  @NonNull
  public final ViewStub vbError;

  @NonNull
  public final ViewStub vbLoading;

  private DialogLayoutLoadingViewBinding(@NonNull View rootView, @NonNull ViewStub vbEmpty,
      @NonNull ViewStub vbError, @NonNull ViewStub vbLoading) {
    this.rootView = rootView;
    this.vbEmpty = vbEmpty;
    this.vbError = vbError;
    this.vbLoading = vbLoading;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLayoutLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches the inflated views to parent. That is why bind then
    // searches parent rather than the value inflate returns.
    inflater.inflate(R.layout.dialog_layout_loading_view, parent);
    return bind(parent);
  }

  @NonNull
  public static DialogLayoutLoadingViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Stubs are checked in the order empty, error, loading. If vb_empty is found but vb_error is
    // not, id still holds vb_error at the break, so the exception names vb_error.
    missingId: {
      id = R.id.vb_empty;
      ViewStub vbEmpty = ViewBindings.findChildViewById(rootView, id);
      if (vbEmpty == null) {
        break missingId;
      }

      id = R.id.vb_error;
      ViewStub vbError = ViewBindings.findChildViewById(rootView, id);
      if (vbError == null) {
        break missingId;
      }

      id = R.id.vb_loading;
      ViewStub vbLoading = ViewBindings.findChildViewById(rootView, id);
      if (vbLoading == null) {
        break missingId;
      }

      return new DialogLayoutLoadingViewBinding(rootView, vbEmpty, vbError, vbLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
