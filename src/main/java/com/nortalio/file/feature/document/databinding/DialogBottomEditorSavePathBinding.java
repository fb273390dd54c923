/*
 * Wraps the dialog_bottom_editor_save_path layout, exposing its button and two lists as typed
 * fields. The inflate overloads inflate the layout and pass its root to bind. bind checks the
 * three children in order and throws as soon as one is absent, so a returned binding never holds a
 * null field.
 */
package com.nortalio.file.feature.document.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeButton;
import com.nortalio.file.feature.document.R;

public final class DialogBottomEditorSavePathBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ShapeButton btnSaveDownloadPath;

  @NonNull
  public final RecyclerView rvDocument;

  @NonNull
  public final RecyclerView rvFilePathNav;

  private DialogBottomEditorSavePathBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ShapeButton btnSaveDownloadPath, @NonNull RecyclerView rvDocument,
      @NonNull RecyclerView rvFilePathNav) {
    this.rootView = rootView;
    this.btnSaveDownloadPath = btnSaveDownloadPath;
    this.rvDocument = rvDocument;
    this.rvFilePathNav = rvFilePathNav;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomEditorSavePathBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomEditorSavePathBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand so that inflation, given the parent, only derives layout params,
    // and the root handed to bind is always the inflated layout itself.
    View root = inflater.inflate(R.layout.dialog_bottom_editor_save_path, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomEditorSavePathBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id always holds the last id tried. If btnSaveDownloadPath and rvDocument are found but
    // rvFilePathNav is not, the message below names rvFilePathNav.
    missingId: {
      id = R.id.btnSaveDownloadPath;
      ShapeButton btnSaveDownloadPath = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveDownloadPath == null) {
        break missingId;
      }

      id = R.id.rvDocument;
      RecyclerView rvDocument = ViewBindings.findChildViewById(rootView, id);
      if (rvDocument == null) {
        break missingId;
      }

      id = R.id.rvFilePathNav;
      RecyclerView rvFilePathNav = ViewBindings.findChildViewById(rootView, id);
      if (rvFilePathNav == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat, otherwise this cast throws ClassCastException after
      // all three lookups have succeeded.
      return new DialogBottomEditorSavePathBinding((LinearLayoutCompat) rootView,
          btnSaveDownloadPath, rvDocument, rvFilePathNav);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
