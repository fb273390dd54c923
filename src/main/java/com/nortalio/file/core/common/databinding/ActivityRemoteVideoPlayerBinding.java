/*
 * Binds the remote video player layout to a typed object; its only required child is a PlayerView
 * with id videoPlayer. inflate builds the tree and defers to bind, which throws if that child is
 * absent and otherwise wraps the root cast to ConstraintLayout.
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

import com.nortalio.file.core.common.R;
import com.nortalio.file.core.common.widget.video.PlayerView;

public final class ActivityRemoteVideoPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PlayerView videoPlayer;

  private ActivityRemoteVideoPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull PlayerView videoPlayer) {
    this.rootView = rootView;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRemoteVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRemoteVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. When attachToParent is true the view is added
    // to parent below, so a null parent in that case throws.
    View root = inflater.inflate(R.layout.activity_remote_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemoteVideoPlayerBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup, the break skips the constructor and falls to the throw, with id still
    // naming the missing PlayerView.
    missingId: {
      id = R.id.videoPlayer;
      PlayerView videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; getRoot later returns this
      // same object.
      return new ActivityRemoteVideoPlayerBinding((ConstraintLayout) rootView, videoPlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
