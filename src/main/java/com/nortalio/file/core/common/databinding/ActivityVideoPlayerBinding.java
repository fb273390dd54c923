/*
 * Binds the video player layout, exposing a PlayerView, a ShapeFrameLayout container and a
 * VideoPlayer, plus the root itself under the name playerView. inflate reads
 * R.layout.activity_video_player and defers to bind. bind finds the three children in order and
 * throws on the first missing one.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeFrameLayout;
import com.nortalio.file.core.common.R;
import com.nortalio.file.core.common.widget.video.PlayerView;
import com.nortalio.file.player.mediaplayer.widget.VideoPlayer;

public final class ActivityVideoPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PlayerView childPlayerView;

  @NonNull
  public final ShapeFrameLayout flPlayerContainer;

  /**
   * Refers to the root ConstraintLayout, the same object getRoot returns, not a separate child.
   */
  @NonNull
  public final ConstraintLayout playerView;

  @NonNull
  public final VideoPlayer videoPlayer;

  private ActivityVideoPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull PlayerView childPlayerView, @NonNull ShapeFrameLayout flPlayerContainer,
      @NonNull ConstraintLayout playerView, @NonNull VideoPlayer videoPlayer) {
    this.rootView = rootView;
    this.childPlayerView = childPlayerView;
    this.flPlayerContainer = flPlayerContainer;
    this.playerView = playerView;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps layout params from parent without adding the view.
    // The manual add below needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoPlayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.childPlayerView;
      PlayerView childPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (childPlayerView == null) {
        break missingId;
      }

      id = R.id.flPlayerContainer;
      ShapeFrameLayout flPlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (flPlayerContainer == null) {
        break missingId;
      }

      // The root cast sits between lookups but does not change id, so a later missing videoPlayer
      // is still reported by its own id. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout playerView = (ConstraintLayout) rootView;

      id = R.id.videoPlayer;
      VideoPlayer videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      // rootView and playerView are passed as the same instance, so both fields and getRoot share
      // one view.
      return new ActivityVideoPlayerBinding((ConstraintLayout) rootView, childPlayerView,
          flPlayerContainer, playerView, videoPlayer);
    }
    // Reached only from a break. id names the first view that was not found, checked in the order
    // childPlayerView, flPlayerContainer, videoPlayer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
