/*
 * Binds the dialog_loading layout, rooted in a CardView, to its status text and loading view. bind
 * must find both by id before building the holder, and throws a NullPointerException naming the
 * first one it cannot find.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortalio.file.core.common.R;
import com.qmuiteam.qmui.widget.QMUILoadingView;

public final class DialogLoadingBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatTextView tvStatusDesc;

  @NonNull
  public final QMUILoadingView vLoading;

  private DialogLoadingBinding(@NonNull CardView rootView,
      @NonNull AppCompatTextView tvStatusDesc, @NonNull QMUILoadingView vLoading) {
    this.rootView = rootView;
    this.tvStatusDesc = tvStatusDesc;
    this.vLoading = vLoading;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no container layout params; the caller attaches getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_loading, parent, false);
    if (attachToParent) {
      // Fails with NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadingBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported by name.
    int id;
    // tvStatusDesc is looked up before vLoading, so if both are absent only tvStatusDesc is named.
    missingId: {
      id = R.id.tvStatusDesc;
      AppCompatTextView tvStatusDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusDesc == null) {
        break missingId;
      }

      id = R.id.vLoading;
      QMUILoadingView vLoading = ViewBindings.findChildViewById(rootView, id);
      if (vLoading == null) {
        break missingId;
      }

      // Only a CardView root passes this cast; any other root type throws ClassCastException.
      return new DialogLoadingBinding((CardView) rootView, tvStatusDesc, vLoading);
    }
    // Turns the int id back into its resource name so the message identifies the view, for example
    // one ending in id/vLoading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
