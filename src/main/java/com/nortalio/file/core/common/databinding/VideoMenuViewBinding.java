/*
 * Binds the video_menu_view layout, whose LinearLayout root holds fifteen TextViews in five
 * numbered groups: two degree, two mute, three scale, five speed and three zoom. Bind checks them
 * in that order and exposes each one as a public final field. Callers read the views straight from
 * the fields after inflate or bind. Any absent view stops binding at once with its resource name.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortalio.file.core.common.R;

public final class VideoMenuViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The numbered fields match their layout ids one for one. For example, menu_degree_1 maps to
   * menuDegree1, and menu_speed_5 maps to menuSpeed5.
   */
  @NonNull
  public final TextView menuDegree1;

  @NonNull
  public final TextView menuDegree2;

  @NonNull
  public final TextView menuMute1;

  @NonNull
  public final TextView menuMute2;

  @NonNull
  public final TextView menuScale1;

  @NonNull
  public final TextView menuScale2;

  @NonNull
  public final TextView menuScale3;

  @NonNull
  public final TextView menuSpeed1;

  @NonNull
  public final TextView menuSpeed2;

  @NonNull
  public final TextView menuSpeed3;

  @NonNull
  public final TextView menuSpeed4;

  @NonNull
  public final TextView menuSpeed5;

  @NonNull
  public final TextView menuZoom1;

  @NonNull
  public final TextView menuZoom2;

  @NonNull
  public final TextView menuZoom3;

  private VideoMenuViewBinding(@NonNull LinearLayout rootView, @NonNull TextView menuDegree1,
      @NonNull TextView menuDegree2, @NonNull TextView menuMute1, @NonNull TextView menuMute2,
      @NonNull TextView menuScale1, @NonNull TextView menuScale2, @NonNull TextView menuScale3,
      @NonNull TextView menuSpeed1, @NonNull TextView menuSpeed2, @NonNull TextView menuSpeed3,
      @NonNull TextView menuSpeed4, @NonNull TextView menuSpeed5, @NonNull TextView menuZoom1,
      @NonNull TextView menuZoom2, @NonNull TextView menuZoom3) {
    this.rootView = rootView;
    this.menuDegree1 = menuDegree1;
    this.menuDegree2 = menuDegree2;
    this.menuMute1 = menuMute1;
    this.menuMute2 = menuMute2;
    this.menuScale1 = menuScale1;
    this.menuScale2 = menuScale2;
    this.menuScale3 = menuScale3;
    this.menuSpeed1 = menuSpeed1;
    this.menuSpeed2 = menuSpeed2;
    this.menuSpeed3 = menuSpeed3;
    this.menuSpeed4 = menuSpeed4;
    this.menuSpeed5 = menuSpeed5;
    this.menuZoom1 = menuZoom1;
    this.menuZoom2 = menuZoom2;
    this.menuZoom3 = menuZoom3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoMenuViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument overload with a null parent and no attach, so the returned root is
    // detached and has no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoMenuViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching keeps the return value the LinearLayout root
    // that bind expects. Passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.video_menu_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoMenuViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The order of these fifteen checks decides which view is named when several are absent. For
      // example, if menu_mute_2 and menu_zoom_1 are both missing, the break happens at
      // menu_mute_2, and no later lookup runs.
      id = R.id.menu_degree_1;
      TextView menuDegree1 = ViewBindings.findChildViewById(rootView, id);
      if (menuDegree1 == null) {
        break missingId;
      }

      id = R.id.menu_degree_2;
      TextView menuDegree2 = ViewBindings.findChildViewById(rootView, id);
      if (menuDegree2 == null) {
        break missingId;
      }

      id = R.id.menu_mute_1;
      TextView menuMute1 = ViewBindings.findChildViewById(rootView, id);
      if (menuMute1 == null) {
        break missingId;
      }

      id = R.id.menu_mute_2;
      TextView menuMute2 = ViewBindings.findChildViewById(rootView, id);
      if (menuMute2 == null) {
        break missingId;
      }

      id = R.id.menu_scale_1;
      TextView menuScale1 = ViewBindings.findChildViewById(rootView, id);
      if (menuScale1 == null) {
        break missingId;
      }

      id = R.id.menu_scale_2;
      TextView menuScale2 = ViewBindings.findChildViewById(rootView, id);
      if (menuScale2 == null) {
        break missingId;
      }

      id = R.id.menu_scale_3;
      TextView menuScale3 = ViewBindings.findChildViewById(rootView, id);
      if (menuScale3 == null) {
        break missingId;
      }

      id = R.id.menu_speed_1;
      TextView menuSpeed1 = ViewBindings.findChildViewById(rootView, id);
      if (menuSpeed1 == null) {
        break missingId;
      }

      id = R.id.menu_speed_2;
      TextView menuSpeed2 = ViewBindings.findChildViewById(rootView, id);
      if (menuSpeed2 == null) {
        break missingId;
      }

      id = R.id.menu_speed_3;
      TextView menuSpeed3 = ViewBindings.findChildViewById(rootView, id);
      if (menuSpeed3 == null) {
        break missingId;
      }

      id = R.id.menu_speed_4;
      TextView menuSpeed4 = ViewBindings.findChildViewById(rootView, id);
      if (menuSpeed4 == null) {
        break missingId;
      }

      id = R.id.menu_speed_5;
      TextView menuSpeed5 = ViewBindings.findChildViewById(rootView, id);
      if (menuSpeed5 == null) {
        break missingId;
      }

      id = R.id.menu_zoom_1;
      TextView menuZoom1 = ViewBindings.findChildViewById(rootView, id);
      if (menuZoom1 == null) {
        break missingId;
      }

      id = R.id.menu_zoom_2;
      TextView menuZoom2 = ViewBindings.findChildViewById(rootView, id);
      if (menuZoom2 == null) {
        break missingId;
      }

      id = R.id.menu_zoom_3;
      TextView menuZoom3 = ViewBindings.findChildViewById(rootView, id);
      if (menuZoom3 == null) {
        break missingId;
      }

      // All fifteen lookups have passed at this point. The cast requires a LinearLayout root, and
      // another root type throws ClassCastException instead of the missing-view exception.
      return new VideoMenuViewBinding((LinearLayout) rootView, menuDegree1, menuDegree2, menuMute1,
          menuMute2, menuScale1, menuScale2, menuScale3, menuSpeed1, menuSpeed2, menuSpeed3,
          menuSpeed4, menuSpeed5, menuZoom1, menuZoom2, menuZoom3);
    }
    // The id here is the one that failed, because each check sets id before its lookup and breaks
    // right after a null result.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
