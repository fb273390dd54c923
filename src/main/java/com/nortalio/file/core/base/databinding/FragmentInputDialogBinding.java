/*
 * Gives typed access to the fragment_input_dialog layout: a ConstraintLayout root and the EditText
 * etInputEditorContent. Either inflate overload inflates the layout and hands the root to bind.
 * bind requires that EditText to be present beneath the root and casts the root to
 * ConstraintLayout.
 */
package com.nortalio.file.core.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortalio.file.core.base.R;

public final class FragmentInputDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etInputEditorContent;

  private FragmentInputDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etInputEditorContent) {
    this.rootView = rootView;
    this.etInputEditorContent = etInputEditorContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInputDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInputDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attach false gives the root the parent's layout params. Attaching
    // is done separately and needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_input_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInputDialogBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.etInputEditorContent;
      EditText etInputEditorContent = ViewBindings.findChildViewById(rootView, id);
      if (etInputEditorContent == null) {
        break missingId;
      }

      // Reached only when the EditText was found. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new FragmentInputDialogBinding((ConstraintLayout) rootView, etInputEditorContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
