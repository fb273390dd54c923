/*
 * Holds typed references to the tab strip, text view and pager of the
 * dialog_bottom_create_remote_connect layout, so callers skip repeated view lookups. Both inflate
 * overloads inflate the layout and then hand its root to bind, and a caller with an already
 * inflated view can call bind directly. bind looks up each required child in a fixed order and
 * stops at the first one it cannot find. An instance therefore only exists when all three public
 * fields point at real views.
 */
package com.nortalio.file.feature.document.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.nortalio.file.feature.document.R;

public final class DialogBottomCreateRemoteConnectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final AppCompatTextView tvTransfer;

  @NonNull
  public final ViewPager2 vpCreateConnect;

  private DialogBottomCreateRemoteConnectBinding(@NonNull RelativeLayout rootView,
      @NonNull TabLayout tabLayout, @NonNull AppCompatTextView tvTransfer,
      @NonNull ViewPager2 vpCreateConnect) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.tvTransfer = tvTransfer;
    this.vpCreateConnect = vpCreateConnect;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomCreateRemoteConnectBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomCreateRemoteConnectBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done by hand below, so bind always gets the layout's own root and not the parent.
    View root = inflater.inflate(R.layout.dialog_bottom_create_remote_connect, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomCreateRemoteConnectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before every lookup, so breaking out leaves it on the first missing child. For
    // example, if tabLayout is found but tvTransfer is not, the exception names tvTransfer and
    // vpCreateConnect is never searched.
    missingId: {
      id = R.id.tabLayout;
      // findChildViewById searches the root's descendants and returns null when nothing matches,
      // which is what sends control to the error path.
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tvTransfer;
      AppCompatTextView tvTransfer = ViewBindings.findChildViewById(rootView, id);
      if (tvTransfer == null) {
        break missingId;
      }

      id = R.id.vpCreateConnect;
      ViewPager2 vpCreateConnect = ViewBindings.findChildViewById(rootView, id);
      if (vpCreateConnect == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a RelativeLayout.
      return new DialogBottomCreateRemoteConnectBinding((RelativeLayout) rootView, tabLayout,
          tvTransfer, vpCreateConnect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
