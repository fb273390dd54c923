/*
 * Binds the newbie player layout, a FrameLayout root holding an image view and a LinearLayout, to
 * typed fields. inflate builds the tree from view_player_newbie and hands it to bind, which must
 * find both children or throw before any instance exists.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortalio.file.core.common.R;

public final class ViewPlayerNewbieBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView icHandel;

  @NonNull
  public final LinearLayout llHandel;

  private ViewPlayerNewbieBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView icHandel, @NonNull LinearLayout llHandel) {
    this.rootView = rootView;
    this.icHandel = icHandel;
    this.llHandel = llHandel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPlayerNewbieBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPlayerNewbieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added to parent only when attachToParent is true, which then requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.view_player_newbie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPlayerNewbieBinding bind(@NonNull View rootView) {
    // Look up each child in turn; the first missing one is reported by its resource name.
    int id;
    // If ic_handel is missing, the break leaves id at R.id.ic_handel, so ll_handel is never
    // searched and the message names the first gap.
    missingId: {
      id = R.id.ic_handel;
      AppCompatImageView icHandel = ViewBindings.findChildViewById(rootView, id);
      if (icHandel == null) {
        break missingId;
      }

      id = R.id.ll_handel;
      LinearLayout llHandel = ViewBindings.findChildViewById(rootView, id);
      if (llHandel == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a FrameLayout.
      return new ViewPlayerNewbieBinding((FrameLayout) rootView, icHandel, llHandel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
