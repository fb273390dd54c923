/*
 * Binds the item_title_add_layout view, a Toolbar root that contains an add image and a centred
 * title text. Both inflate overloads funnel into bind. bind resolves the two children by id and
 * hands them, with the root, to the private constructor.
 */
package com.nortalio.file.feature.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortalio.file.feature.home.R;

public final class ItemTitleAddLayoutBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final AppCompatImageView btnTitleAdd;

  /**
   * Same instance as rootView; the root Toolbar is offered both as this field and through getRoot.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView tvCentTitle;

  private ItemTitleAddLayoutBinding(@NonNull Toolbar rootView,
      @NonNull AppCompatImageView btnTitleAdd, @NonNull Toolbar toolbar,
      @NonNull AppCompatTextView tvCentTitle) {
    this.rootView = rootView;
    this.btnTitleAdd = btnTitleAdd;
    this.toolbar = toolbar;
    this.tvCentTitle = tvCentTitle;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTitleAddLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTitleAddLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only shapes layout params; attaching happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_title_add_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTitleAddLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // btnTitleAdd is checked before the root is cast. A root of the wrong type that also lacks
      // this child therefore fails with the missing-view NullPointerException rather than
      // ClassCastException.
      id = R.id.btnTitleAdd;
      AppCompatImageView btnTitleAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnTitleAdd == null) {
        break missingId;
      }

      // The toolbar is taken from the root instead of looked up, so it can never be reported
      // missing; a root that is not a Toolbar throws ClassCastException here.
      Toolbar toolbar = (Toolbar) rootView;

      id = R.id.tvCentTitle;
      AppCompatTextView tvCentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCentTitle == null) {
        break missingId;
      }

      return new ItemTitleAddLayoutBinding((Toolbar) rootView, btnTitleAdd, toolbar, tvCentTitle);
    }
    // Names the missing child by resource name, for example one ending in id/tvCentTitle when only
    // the title text is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
