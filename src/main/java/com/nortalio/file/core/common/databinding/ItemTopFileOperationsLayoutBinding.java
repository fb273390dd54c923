/*
 * Holds direct references to the RelativeLayout root of item_top_file_operations_layout, two
 * ShapeButton children and a title AppCompatTextView. rlContainer is the root under a second name.
 * inflate builds the tree and passes it to bind. bind resolves the children in order and throws
 * naming the first one absent, so every field of a returned binding is non-null.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeButton;
import com.nortalio.file.core.common.R;

public final class ItemTopFileOperationsLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ShapeButton btnComplete;

  @NonNull
  public final ShapeButton btnSelectAll;

  /**
   * Always the same object as rootView, because bind obtains it by casting the root rather than by
   * lookup.
   */
  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final AppCompatTextView tvStatisticsCountTitle;

  private ItemTopFileOperationsLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ShapeButton btnComplete, @NonNull ShapeButton btnSelectAll,
      @NonNull RelativeLayout rlContainer, @NonNull AppCompatTextView tvStatisticsCountTitle) {
    this.rootView = rootView;
    this.btnComplete = btnComplete;
    this.btnSelectAll = btnSelectAll;
    this.rlContainer = rlContainer;
    this.tvStatisticsCountTitle = tvStatisticsCountTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTopFileOperationsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopFileOperationsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root the right layout params. The add
    // below needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_top_file_operations_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopFileOperationsLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.btnComplete;
      ShapeButton btnComplete = ViewBindings.findChildViewById(rootView, id);
      if (btnComplete == null) {
        break missingId;
      }

      id = R.id.btnSelectAll;
      ShapeButton btnSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectAll == null) {
        break missingId;
      }

      // The root cannot be found through ViewBindings.findChildViewById, which looks only below
      // the root, so it is cast instead. Because this cast comes after the first two lookups, a
      // missing btnComplete or btnSelectAll is reported before a wrong root type would raise
      // ClassCastException.
      RelativeLayout rlContainer = (RelativeLayout) rootView;

      id = R.id.tvStatisticsCountTitle;
      AppCompatTextView tvStatisticsCountTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStatisticsCountTitle == null) {
        break missingId;
      }

      return new ItemTopFileOperationsLayoutBinding((RelativeLayout) rootView, btnComplete,
          btnSelectAll, rlContainer, tvStatisticsCountTitle);
    }
    // If, for example, tvStatisticsCountTitle alone is missing, id still holds
    // R.id.tvStatisticsCountTitle from the last assignment. The message then names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
