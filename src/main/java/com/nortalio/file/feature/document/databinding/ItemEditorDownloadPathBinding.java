/*
 * Binds the item_editor_download_path layout to three typed references, an image view, a
 * RelativeLayout and a text view, under a ConstraintLayout root. Inflation always goes through
 * bind. bind resolves ivLinearFileType, rlLinear and tvLinearName in that order and throws a
 * NullPointerException naming the first one that is missing. When all three are present, it builds
 * the binding through the private constructor.
 */
package com.nortalio.file.feature.document.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortalio.file.feature.document.R;

public final class ItemEditorDownloadPathBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivLinearFileType;

  @NonNull
  public final RelativeLayout rlLinear;

  @NonNull
  public final AppCompatTextView tvLinearName;

  private ItemEditorDownloadPathBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivLinearFileType, @NonNull RelativeLayout rlLinear,
      @NonNull AppCompatTextView tvLinearName) {
    this.rootView = rootView;
    this.ivLinearFileType = ivLinearFileType;
    this.rlLinear = rlLinear;
    this.tvLinearName = tvLinearName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditorDownloadPathBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEditorDownloadPathBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive layout params from it while
    // the check below decides whether to attach; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_editor_download_path, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditorDownloadPathBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing and reports its ID below.
    int id;
    missingId: {
      // id is assigned before each lookup; if ivLinearFileType and rlLinear are found but
      // tvLinearName is not, id equals R.id.tvLinearName and the message names it.
      id = R.id.ivLinearFileType;
      AppCompatImageView ivLinearFileType = ViewBindings.findChildViewById(rootView, id);
      if (ivLinearFileType == null) {
        break missingId;
      }

      id = R.id.rlLinear;
      RelativeLayout rlLinear = ViewBindings.findChildViewById(rootView, id);
      if (rlLinear == null) {
        break missingId;
      }

      id = R.id.tvLinearName;
      AppCompatTextView tvLinearName = ViewBindings.findChildViewById(rootView, id);
      if (tvLinearName == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ItemEditorDownloadPathBinding((ConstraintLayout) rootView, ivLinearFileType,
          rlLinear, tvLinearName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
