/*
 * Binds the bottom-operations item layout, exposing its container, icon, name label and a state
 * view as typed fields. The inflate overloads build the tree and pass its root to bind, which
 * requires the root to be a ConstraintLayout and each of three children to be present; the
 * container field is the root itself. A binding keeps the views it was built from, so callers can
 * hold one per inflated item and reuse it instead of repeating lookups.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortalio.file.core.common.R;

public final class ItemBottomOperationsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clEditorItemContainer;

  @NonNull
  public final AppCompatImageView ivEditorIcon;

  @NonNull
  public final AppCompatTextView tvEditorName;

  @NonNull
  public final View vItemLayerState;

  private ItemBottomOperationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clEditorItemContainer, @NonNull AppCompatImageView ivEditorIcon,
      @NonNull AppCompatTextView tvEditorName, @NonNull View vItemLayerState) {
    this.rootView = rootView;
    this.clEditorItemContainer = clEditorItemContainer;
    this.ivEditorIcon = ivEditorIcon;
    this.tvEditorName = tvEditorName;
    this.vItemLayerState = vItemLayerState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBottomOperationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBottomOperationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_bottom_operations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBottomOperationsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first stores its ID in id, so a break out of this block leaves id naming the
    // first view that was not found; the lookups run in a fixed order: icon, then name, then state
    // view.
    missingId: {
      ConstraintLayout clEditorItemContainer = (ConstraintLayout) rootView;

      id = R.id.ivEditorIcon;
      AppCompatImageView ivEditorIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivEditorIcon == null) {
        break missingId;
      }

      id = R.id.tvEditorName;
      AppCompatTextView tvEditorName = ViewBindings.findChildViewById(rootView, id);
      if (tvEditorName == null) {
        break missingId;
      }

      id = R.id.vItemLayerState;
      View vItemLayerState = ViewBindings.findChildViewById(rootView, id);
      if (vItemLayerState == null) {
        break missingId;
      }

      return new ItemBottomOperationsBinding((ConstraintLayout) rootView, clEditorItemContainer,
          ivEditorIcon, tvEditorName, vItemLayerState);
    }
    // Turns the numeric ID into its resource name so the exception text says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
