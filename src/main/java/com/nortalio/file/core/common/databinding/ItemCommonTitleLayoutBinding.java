/*
 * Binds the common title layout, a TitleBar root that holds an add icon. inflate builds the tree
 * and passes it to bind, which requires the ivAdd child and then uses the root as both rootView
 * and toolbar, so those two fields name the same TitleBar. A missing icon ends in a
 * NullPointerException naming its resource ID.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.nortalio.file.core.common.R;

public final class ItemCommonTitleLayoutBinding implements ViewBinding {
  @NonNull
  private final TitleBar rootView;

  @NonNull
  public final AppCompatImageView ivAdd;

  @NonNull
  public final TitleBar toolbar;

  private ItemCommonTitleLayoutBinding(@NonNull TitleBar rootView,
      @NonNull AppCompatImageView ivAdd, @NonNull TitleBar toolbar) {
    this.rootView = rootView;
    this.ivAdd = ivAdd;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public TitleBar getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommonTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommonTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_common_title_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommonTitleLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Only ivAdd is looked up; if it is absent the block is left before the root is cast, so the
      // missing-view error comes before any wrong-root-type error.
      id = R.id.ivAdd;
      AppCompatImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      TitleBar toolbar = (TitleBar) rootView;

      return new ItemCommonTitleLayoutBinding((TitleBar) rootView, ivAdd, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
