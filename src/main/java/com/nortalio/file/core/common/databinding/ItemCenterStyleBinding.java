/*
 * Binds the centered-style item layout, whose only required child is the method-name text view.
 * inflate builds the tree from item_center_style and passes the root to bind, which finds that
 * child and then casts the root to ConstraintLayout; a root of another type fails with
 * ClassCastException after the child is found.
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

import com.nortalio.file.core.common.R;

public final class ItemCenterStyleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvMethodName;

  private ItemCenterStyleBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvMethodName) {
    this.rootView = rootView;
    this.tvMethodName = tvMethodName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCenterStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCenterStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true, so the view is added exactly
    // once, by the addView call below; a true attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.item_center_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCenterStyleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.tvMethodName;
      AppCompatTextView tvMethodName = ViewBindings.findChildViewById(rootView, id);
      if (tvMethodName == null) {
        break missingId;
      }

      return new ItemCenterStyleBinding((ConstraintLayout) rootView, tvMethodName);
    }
    // Reached only by the break, when tvMethodName was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
