/*
 * Binds the fragment_layer layout: a toolbar with a top container, a check area with its text, and
 * a bottom bar of delete, save and share frames, each with an image view. inflate creates the
 * views and hands the root to bind. bind resolves the eleven IDs one by one and returns a holder
 * whose public final fields give direct access to each view. The holder is built only if every
 * lookup succeeds. A missing ID raises a NullPointerException that names it, and a root that is
 * not a ConstraintLayout raises a ClassCastException.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.hjq.shape.layout.ShapeFrameLayout;
import com.hjq.shape.view.ShapeImageView;
import com.luck.picture.lib.widget.MediumBoldTextView;
import com.nortalio.file.core.common.R;

public final class FragmentLayerBinding implements ViewBinding {
  /**
   * Private root, reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flCheckContainer;

  @NonNull
  public final ShapeFrameLayout flDelete;

  @NonNull
  public final ShapeFrameLayout flSave;

  @NonNull
  public final ShapeFrameLayout flShare;

  @NonNull
  public final ShapeImageView ivDelete;

  @NonNull
  public final ShapeImageView ivSave;

  @NonNull
  public final ShapeImageView ivShare;

  @NonNull
  public final LinearLayoutCompat llBottomContainer;

  /**
   * A title bar view from the shape and bar libraries imported above, typed so callers can use its
   * own API without casting.
   */
  @NonNull
  public final TitleBar toolbar;

  @NonNull
  public final FrameLayout toolbarTopContainer;

  /**
   * Text view from the picture library's widget package.
   */
  @NonNull
  public final MediumBoldTextView tvCheck;

  private FragmentLayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flCheckContainer, @NonNull ShapeFrameLayout flDelete,
      @NonNull ShapeFrameLayout flSave, @NonNull ShapeFrameLayout flShare,
      @NonNull ShapeImageView ivDelete, @NonNull ShapeImageView ivSave,
      @NonNull ShapeImageView ivShare, @NonNull LinearLayoutCompat llBottomContainer,
      @NonNull TitleBar toolbar, @NonNull FrameLayout toolbarTopContainer,
      @NonNull MediumBoldTextView tvCheck) {
    this.rootView = rootView;
    this.flCheckContainer = flCheckContainer;
    this.flDelete = flDelete;
    this.flSave = flSave;
    this.flShare = flShare;
    this.ivDelete = ivDelete;
    this.ivSave = ivSave;
    this.ivShare = ivShare;
    this.llBottomContainer = llBottomContainer;
    this.toolbar = toolbar;
    this.toolbarTopContainer = toolbarTopContainer;
    this.tvCheck = tvCheck;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value pointing at the inflated root. Attaching is done
    // with addView afterwards, which throws when attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.fragment_layer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLayerBinding bind(@NonNull View rootView) {
    // id tracks the ID being searched. The block is left early on the first null result, so at
    // most one missing view is reported. The views found before it are dropped, and the ones after
    // it are never searched.
    int id;
    missingId: {
      // Lookups run in this order: check container, the three frames, the three images, bottom
      // container, toolbar, toolbar top container, check text. Reordering them changes which ID is
      // reported when more than one is absent.
      id = R.id.flCheckContainer;
      FrameLayout flCheckContainer = ViewBindings.findChildViewById(rootView, id);
      if (flCheckContainer == null) {
        break missingId;
      }

      id = R.id.flDelete;
      ShapeFrameLayout flDelete = ViewBindings.findChildViewById(rootView, id);
      if (flDelete == null) {
        break missingId;
      }

      id = R.id.flSave;
      ShapeFrameLayout flSave = ViewBindings.findChildViewById(rootView, id);
      if (flSave == null) {
        break missingId;
      }

      id = R.id.flShare;
      ShapeFrameLayout flShare = ViewBindings.findChildViewById(rootView, id);
      if (flShare == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      ShapeImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ivSave;
      ShapeImageView ivSave = ViewBindings.findChildViewById(rootView, id);
      if (ivSave == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ShapeImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.llBottomContainer;
      LinearLayoutCompat llBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (llBottomContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TitleBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarTopContainer;
      FrameLayout toolbarTopContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTopContainer == null) {
        break missingId;
      }

      id = R.id.tvCheck;
      MediumBoldTextView tvCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvCheck == null) {
        break missingId;
      }

      // Eleven non-null views have been found at this point. The cast requires the inflated or
      // passed root to be a ConstraintLayout.
      return new FragmentLayerBinding((ConstraintLayout) rootView, flCheckContainer, flDelete,
          flSave, flShare, ivDelete, ivSave, ivShare, llBottomContainer, toolbar,
          toolbarTopContainer, tvCheck);
    }
    // For instance, if flSave is absent, flCheckContainer and flDelete were found but unused, id
    // equals R.id.flSave, and the message ends with the full id/flSave resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
