/*
 * Binds the activity_wifi_transfer layout: a Lottie animation view, two ShapeTextViews and two
 * AppCompatTextViews under a ConstraintLayout root. inflate produces the tree, and bind resolves
 * the five ids in order, building the binding only when all are present and otherwise throwing
 * with the first missing id.
 */
package com.nortalio.file.feature.document.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.hjq.shape.view.ShapeTextView;
import com.nortalio.file.feature.document.R;

/**
 * The constructor only stores references, so any animation or text setup is left to the caller.
 */
public final class ActivityWifiTransferBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView lottieWifi;

  @NonNull
  public final ShapeTextView tvBrowserAddress;

  @NonNull
  public final AppCompatTextView tvDesc;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final ShapeTextView tvTitleHint;

  private ActivityWifiTransferBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView lottieWifi, @NonNull ShapeTextView tvBrowserAddress,
      @NonNull AppCompatTextView tvDesc, @NonNull AppCompatTextView tvTitle,
      @NonNull ShapeTextView tvTitleHint) {
    this.rootView = rootView;
    this.lottieWifi = lottieWifi;
    this.tvBrowserAddress = tvBrowserAddress;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
    this.tvTitleHint = tvTitleHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWifiTransferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWifiTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here, so the root is added, if at all, by the explicit addView call that
    // follows, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_wifi_transfer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWifiTransferBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // Lookup order sets which id is reported when several are absent; lottieWifi is checked
      // first.
      id = R.id.lottieWifi;
      LottieAnimationView lottieWifi = ViewBindings.findChildViewById(rootView, id);
      if (lottieWifi == null) {
        break missingId;
      }

      id = R.id.tvBrowserAddress;
      // The lookup is generic over the local's type, so tvBrowserAddress must be a ShapeTextView
      // in the layout, not a plain text view, or the assignment fails its cast.
      ShapeTextView tvBrowserAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvBrowserAddress == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      AppCompatTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTitleHint;
      ShapeTextView tvTitleHint = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleHint == null) {
        break missingId;
      }

      // Only reached when all five lookups succeeded; the root must be a ConstraintLayout for this
      // cast.
      return new ActivityWifiTransferBinding((ConstraintLayout) rootView, lottieWifi,
          tvBrowserAddress, tvDesc, tvTitle, tvTitleHint);
    }
    // With only tvDesc absent, id still holds R.id.tvDesc and the name comes back as
    // package:id/tvDesc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
