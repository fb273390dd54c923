/*
 * Binds the dialog_common_loading layout, whose root is a FrameLayout, to its container,
 * description text and loading view. inflate inflates the layout detached and passes the root to
 * bind, which must find all three views by id or throw a NullPointerException naming the first one
 * absent.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortalio.file.core.common.R;
import com.qmuiteam.qmui.widget.QMUILoadingView;

public final class DialogCommonLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llLoadingPart;

  @NonNull
  public final AppCompatTextView tvLoadingDesc;

  @NonNull
  public final QMUILoadingView vLoading;

  private DialogCommonLoadingBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout llLoadingPart, @NonNull AppCompatTextView tvLoadingDesc,
      @NonNull QMUILoadingView vLoading) {
    this.rootView = rootView;
    this.llLoadingPart = llLoadingPart;
    this.tvLoadingDesc = tvLoadingDesc;
    this.vLoading = vLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and must be attached by the
    // caller via getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_common_loading, parent, false);
    if (attachToParent) {
      // Adding the view here, after inflating with attachToRoot false, keeps bind working on the
      // layout root; a null parent with attachToParent true fails on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonLoadingBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported by name.
    int id;
    // Lookups run in the order llLoadingPart, tvLoadingDesc, vLoading, and the first null one
    // leaves the block with its id set.
    missingId: {
      id = R.id.llLoadingPart;
      LinearLayout llLoadingPart = ViewBindings.findChildViewById(rootView, id);
      if (llLoadingPart == null) {
        break missingId;
      }

      id = R.id.tvLoadingDesc;
      AppCompatTextView tvLoadingDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingDesc == null) {
        break missingId;
      }

      id = R.id.vLoading;
      QMUILoadingView vLoading = ViewBindings.findChildViewById(rootView, id);
      if (vLoading == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast with ClassCastException.
      return new DialogCommonLoadingBinding((FrameLayout) rootView, llLoadingPart, tvLoadingDesc,
          vLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
