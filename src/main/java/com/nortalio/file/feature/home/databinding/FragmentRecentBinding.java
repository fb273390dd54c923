/*
 * Holds typed references to fragment_recent: the toolbar with its TabLayout and delete button, the
 * ViewPager2 of pages, and recentContainer. Both inflate overloads hand the root to bind. bind
 * finds each child by id in a fixed order and throws a NullPointerException naming the first one
 * absent, so an instance never carries an unset field.
 */
package com.nortalio.file.feature.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.nortalio.file.feature.home.R;

/**
 * Binds fragment_recent: a toolbar holding the tabs and the delete button, the pager with the
 * recent and collect pages, and recentContainer, the frame that folder screens are put into on
 * top of them. All are required.
 */
public final class FragmentRecentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView btnDelete;

  @NonNull
  public final FrameLayout recentContainer;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager2 vpRecent;

  private FragmentRecentBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView btnDelete, @NonNull FrameLayout recentContainer,
      @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar, @NonNull ViewPager2 vpRecent) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.recentContainer = recentContainer;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.vpRecent = vpRecent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only for the root's layout params; attaching happens below and
    // depends on attachToParent alone.
    View root = inflater.inflate(R.layout.fragment_recent, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecentBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup leaves its id in id and breaks out of this block, skipping the
    // constructor and reaching the throw with that id.
    missingId: {
      id = R.id.btnDelete;
      AppCompatImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.recentContainer;
      FrameLayout recentContainer = ViewBindings.findChildViewById(rootView, id);
      if (recentContainer == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.vpRecent;
      ViewPager2 vpRecent = ViewBindings.findChildViewById(rootView, id);
      if (vpRecent == null) {
        break missingId;
      }

      // rootView is cast, not looked up, so fragment_recent must keep a FrameLayout at its root or
      // this throws ClassCastException.
      return new FragmentRecentBinding((FrameLayout) rootView, btnDelete, recentContainer,
          tabLayout, toolbar, vpRecent);
    }
    // getResourceName turns the numeric id into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
