/*
 * Binds the activity_open_text layout: three ShapeFrameLayout frames, a properties icon, an
 * androidx Toolbar, a TitleBar and a PageView. inflate builds the view tree and passes its root to
 * bind, which resolves seven ids in a fixed order. The binding is returned only when none is
 * missing; otherwise the first absent id is named in a NullPointerException.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.hjq.shape.layout.ShapeFrameLayout;
import com.nortalio.file.core.common.R;
import com.nortalio.file.core.read.widget.PageView;

@SuppressWarnings("unused")
public final class ActivityOpenTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeFrameLayout flBack;

  @NonNull
  public final ShapeFrameLayout flBottomMenu;

  @NonNull
  public final ShapeFrameLayout flPropertiesMenu;

  @NonNull
  public final AppCompatImageView ivProperties;

  /**
   * tlTopMenu is an androidx Toolbar, while the field named toolbar is a TitleBar; the types, not
   * the names, tell them apart.
   */
  @NonNull
  public final Toolbar tlTopMenu;

  @NonNull
  public final TitleBar toolbar;

  @NonNull
  public final PageView viewPage;

  /**
   * Private; bind is the only caller, and it calls it only after all seven views are found.
   */
  private ActivityOpenTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeFrameLayout flBack, @NonNull ShapeFrameLayout flBottomMenu,
      @NonNull ShapeFrameLayout flPropertiesMenu, @NonNull AppCompatImageView ivProperties,
      @NonNull Toolbar tlTopMenu, @NonNull TitleBar toolbar, @NonNull PageView viewPage) {
    this.rootView = rootView;
    this.flBack = flBack;
    this.flBottomMenu = flBottomMenu;
    this.flPropertiesMenu = flPropertiesMenu;
    this.ivProperties = ivProperties;
    this.tlTopMenu = tlTopMenu;
    this.toolbar = toolbar;
    this.viewPage = viewPage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOpenTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOpenTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view. If attachToParent is true and parent is null, the
    // addView below throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_open_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOpenTextBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      // Lookups run in field order. If flBack is missing, the search stops at once and R.id.flBack
      // is reported, even if other views are missing too.
      id = R.id.flBack;
      ShapeFrameLayout flBack = ViewBindings.findChildViewById(rootView, id);
      if (flBack == null) {
        break missingId;
      }

      id = R.id.flBottomMenu;
      ShapeFrameLayout flBottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (flBottomMenu == null) {
        break missingId;
      }

      id = R.id.flPropertiesMenu;
      ShapeFrameLayout flPropertiesMenu = ViewBindings.findChildViewById(rootView, id);
      if (flPropertiesMenu == null) {
        break missingId;
      }

      id = R.id.ivProperties;
      AppCompatImageView ivProperties = ViewBindings.findChildViewById(rootView, id);
      if (ivProperties == null) {
        break missingId;
      }

      id = R.id.tlTopMenu;
      Toolbar tlTopMenu = ViewBindings.findChildViewById(rootView, id);
      if (tlTopMenu == null) {
        break missingId;
      }

      // A TitleBar is expected under this id. If the layout puts another view type here, the
      // assignment from the generic findChildViewById fails with ClassCastException.
      id = R.id.toolbar;
      TitleBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewPage;
      PageView viewPage = ViewBindings.findChildViewById(rootView, id);
      if (viewPage == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; any other root type throws ClassCastException.
      return new ActivityOpenTextBinding((ConstraintLayout) rootView, flBack, flBottomMenu,
          flPropertiesMenu, ivProperties, tlTopMenu, toolbar, viewPage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
