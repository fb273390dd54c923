/*
 * Binds the dialog_bottom_storage_permission_desc layout to typed fields for its five named
 * children: two ShapeButton views, a NestedScrollView, an AppCompatTextView and a SmartTextView
 * from the app's own widget package. inflate creates the view tree and passes its root to bind.
 * bind resolves each child by ID and either returns a binding through the private constructor or
 * throws naming the first missing ID.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeButton;
import com.nortalio.file.core.common.R;
import com.nortalio.file.core.ui.widget.SmartTextView;

public final class DialogBottomStoragePermissionDescBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeButton btnAppIntroAgree;

  @NonNull
  public final ShapeButton btnAppIntroDisagree;

  @NonNull
  public final NestedScrollView svAppIntro;

  @NonNull
  public final AppCompatTextView tvAppIntro;

  @NonNull
  public final SmartTextView tvAppIntroTitle;

  private DialogBottomStoragePermissionDescBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeButton btnAppIntroAgree, @NonNull ShapeButton btnAppIntroDisagree,
      @NonNull NestedScrollView svAppIntro, @NonNull AppCompatTextView tvAppIntro,
      @NonNull SmartTextView tvAppIntroTitle) {
    this.rootView = rootView;
    this.btnAppIntroAgree = btnAppIntroAgree;
    this.btnAppIntroDisagree = btnAppIntroDisagree;
    this.svAppIntro = svAppIntro;
    this.tvAppIntro = tvAppIntro;
    this.tvAppIntroTitle = tvAppIntroTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomStoragePermissionDescBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomStoragePermissionDescBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attachToRoot false gives the root the parent's layout
    // parameters while still returning the root. When attachToParent is true, the parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.dialog_bottom_storage_permission_desc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomStoragePermissionDescBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.btnAppIntroAgree;
      ShapeButton btnAppIntroAgree = ViewBindings.findChildViewById(rootView, id);
      if (btnAppIntroAgree == null) {
        break missingId;
      }

      id = R.id.btnAppIntroDisagree;
      ShapeButton btnAppIntroDisagree = ViewBindings.findChildViewById(rootView, id);
      if (btnAppIntroDisagree == null) {
        break missingId;
      }

      id = R.id.svAppIntro;
      NestedScrollView svAppIntro = ViewBindings.findChildViewById(rootView, id);
      if (svAppIntro == null) {
        break missingId;
      }

      id = R.id.tvAppIntro;
      AppCompatTextView tvAppIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvAppIntro == null) {
        break missingId;
      }

      id = R.id.tvAppIntroTitle;
      SmartTextView tvAppIntroTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAppIntroTitle == null) {
        break missingId;
      }

      return new DialogBottomStoragePermissionDescBinding((ConstraintLayout) rootView,
          btnAppIntroAgree, btnAppIntroDisagree, svAppIntro, tvAppIntro, tvAppIntroTitle);
    }
    // Only reached through a break, so id holds the ID of the first child found missing. For
    // example, it is R.id.svAppIntro when the scroll view is absent, even if tvAppIntro is absent
    // too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
