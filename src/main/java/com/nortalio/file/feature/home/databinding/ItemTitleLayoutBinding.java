/*
 * Binds the item_title_layout view, a LinearLayoutCompat root that wraps a single TitleBar from
 * the com.hjq.bar library. bind needs only that one child. If the child is found, the binding is
 * built; otherwise the missing id is reported by name.
 */
package com.nortalio.file.feature.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.nortalio.file.feature.home.R;

public final class ItemTitleLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * The only child the binding exposes; it is non-null once bind has returned.
   */
  @NonNull
  public final TitleBar toolBar;

  private ItemTitleLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TitleBar toolBar) {
    this.rootView = rootView;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only shapes layout params; attaching happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_title_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTitleLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // With a single lookup, this is the only id the exception below can ever name.
      id = R.id.toolBar;
      TitleBar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayoutCompat; any other view type throws
      // ClassCastException here, after the child was found.
      return new ItemTitleLayoutBinding((LinearLayoutCompat) rootView, toolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, ending in id/toolBar.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
