/*
 * Binds the dialog_import_picture_mode layout to its three buttons and one text view. Either
 * inflate overload inflates the layout detached and passes the root to bind, which searches
 * beneath that root for each id and constructs the holder only once every view is found; a missing
 * view ends in a NullPointerException that names its id.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeButton;
import com.nortalio.file.core.common.R;

public final class DialogImportPictureModeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeButton btnAlbum;

  @NonNull
  public final ShapeButton btnCancel;

  @NonNull
  public final ShapeButton btnDownload;

  @NonNull
  public final AppCompatTextView tvTransfer;

  private DialogImportPictureModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeButton btnAlbum, @NonNull ShapeButton btnCancel,
      @NonNull ShapeButton btnDownload, @NonNull AppCompatTextView tvTransfer) {
    this.rootView = rootView;
    this.btnAlbum = btnAlbum;
    this.btnCancel = btnCancel;
    this.btnDownload = btnDownload;
    this.tvTransfer = tvTransfer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImportPictureModeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the caller receives a free-standing root and must add
    // getRoot() to its own container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImportPictureModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_import_picture_mode, parent, false);
    if (attachToParent) {
      // parent is used only on this path, so it must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImportPictureModeBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported by name.
    int id;
    // Lookups go btnAlbum, btnCancel, btnDownload, tvTransfer; the first null result leaves the
    // block, and the throw below reports whichever id was set last.
    missingId: {
      id = R.id.btnAlbum;
      ShapeButton btnAlbum = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbum == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      ShapeButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnDownload;
      // Each lookup result is cast to its declared type on assignment, so a view of another class
      // under this id throws ClassCastException rather than the missing-view error.
      ShapeButton btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.tvTransfer;
      AppCompatTextView tvTransfer = ViewBindings.findChildViewById(rootView, id);
      if (tvTransfer == null) {
        break missingId;
      }

      return new DialogImportPictureModeBinding((ConstraintLayout) rootView, btnAlbum, btnCancel,
          btnDownload, tvTransfer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
