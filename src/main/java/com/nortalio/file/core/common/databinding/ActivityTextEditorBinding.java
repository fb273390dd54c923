/*
 * Binds the text editor layout to a typed object, exposing its single AppCompatEditText. inflate
 * reads R.layout.activity_text_editor and passes the root to bind, which throws if the edit text
 * is missing.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortalio.file.core.common.R;

public final class ActivityTextEditorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText textEditorEditText;

  private ActivityTextEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText textEditorEditText) {
    this.rootView = rootView;
    this.textEditorEditText = textEditorEditText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTextEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTextEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false in the inflater call and the root is attached by hand
    // afterwards. A true flag with a null parent therefore throws.
    View root = inflater.inflate(R.layout.activity_text_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTextEditorBinding bind(@NonNull View rootView) {
    int id;
    // Assigning id before the lookup keeps it available to the throw after the block when the edit
    // text is absent.
    missingId: {
      id = R.id.textEditorEditText;
      AppCompatEditText textEditorEditText = ViewBindings.findChildViewById(rootView, id);
      if (textEditorEditText == null) {
        break missingId;
      }

      // Assumes the root is a ConstraintLayout. Otherwise a ClassCastException is thrown instead
      // of the missing-view message.
      return new ActivityTextEditorBinding((ConstraintLayout) rootView, textEditorEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
