/*
 * Binds the title layout, whose root is a Toolbar containing a TitleBar, to typed fields. inflate
 * creates the tree from view_title_layout and passes it to bind, which throws if the TitleBar is
 * absent.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.nortalio.file.core.common.R;

public final class ViewTitleLayoutBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final Toolbar containerToolbar;

  /**
   * Named after its layout id, but its type is TitleBar, not the root Toolbar.
   */
  @NonNull
  public final TitleBar toolbar;

  private ViewTitleLayoutBinding(@NonNull Toolbar rootView, @NonNull Toolbar containerToolbar,
      @NonNull TitleBar toolbar) {
    this.rootView = rootView;
    this.containerToolbar = containerToolbar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_title_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTitleLayoutBinding bind(@NonNull View rootView) {
    // The root doubles as containerToolbar, so both fields refer to the same object. Because this
    // cast runs before the lookup, a non-Toolbar root fails with ClassCastException rather than
    // the missing-view message.
    Toolbar containerToolbar = (Toolbar) rootView;

    int id = R.id.toolbar;
    TitleBar toolbar = ViewBindings.findChildViewById(rootView, id);
    // With only one child to find, no labeled block is needed, and the check throws directly.
    if (toolbar == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ViewTitleLayoutBinding((Toolbar) rootView, containerToolbar, toolbar);
  }
}
