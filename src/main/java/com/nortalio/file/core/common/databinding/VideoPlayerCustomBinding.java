/*
 * Binds the video_player_custom layout. Under its RelativeLayout root it finds two
 * AppCompatTextViews, an AppCompatImageView, a LinearLayout, an AppCompatSeekBar and a
 * FrameLayout. Bind checks them in a fixed order and stores each one in a public final field. If
 * any is absent, it throws with that view's resource name, and no binding object is made.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortalio.file.core.common.R;

public final class VideoPlayerCustomBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Fields are declared in alphabetical order, not layout order, and the constructor and bind use
   * that same order.
   */
  @NonNull
  public final AppCompatTextView current;

  @NonNull
  public final AppCompatImageView fullscreen;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final AppCompatSeekBar progress;

  @NonNull
  public final FrameLayout surfaceContainer;

  @NonNull
  public final AppCompatTextView total;

  private VideoPlayerCustomBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView current, @NonNull AppCompatImageView fullscreen,
      @NonNull LinearLayout layoutBottom, @NonNull AppCompatSeekBar progress,
      @NonNull FrameLayout surfaceContainer, @NonNull AppCompatTextView total) {
    this.rootView = rootView;
    this.current = current;
    this.fullscreen = fullscreen;
    this.layoutBottom = layoutBottom;
    this.progress = progress;
    this.surfaceContainer = surfaceContainer;
    this.total = total;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayerCustomBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_* attributes are not applied until the caller adds it
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayerCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attach stays false, so the inflated RelativeLayout
    // is what comes back for bind. Attaching is then done by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.video_player_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayerCustomBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Each check sets id first, so a break leaves id holding the view that failed. For example,
      // a missing surface_container is reported even if total is also absent.
      id = R.id.current;
      AppCompatTextView current = ViewBindings.findChildViewById(rootView, id);
      if (current == null) {
        break missingId;
      }

      id = R.id.fullscreen;
      AppCompatImageView fullscreen = ViewBindings.findChildViewById(rootView, id);
      if (fullscreen == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.progress;
      AppCompatSeekBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.surface_container;
      FrameLayout surfaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (surfaceContainer == null) {
        break missingId;
      }

      id = R.id.total;
      AppCompatTextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      // The cast assumes a RelativeLayout root. Any other root type raises ClassCastException here
      // rather than the missing-view exception.
      return new VideoPlayerCustomBinding((RelativeLayout) rootView, current, fullscreen,
          layoutBottom, progress, surfaceContainer, total);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
