/*
 * Wraps the activity_test_ssl layout, exposing its root ConstraintLayout and two AppCompatTextView
 * children as typed fields. Both inflate overloads end in bind, which looks up tvClient and then
 * tvServer, and builds the instance only when both are present.
 */
package com.nortalio.file.feature.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortalio.file.feature.home.R;

public final class ActivityTestSslBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, because bind assigns the cast root to both fields.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final AppCompatTextView tvClient;

  @NonNull
  public final AppCompatTextView tvServer;

  private ActivityTestSslBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout main, @NonNull AppCompatTextView tvClient,
      @NonNull AppCompatTextView tvServer) {
    this.rootView = rootView;
    this.main = main;
    this.tvClient = tvClient;
    this.tvServer = tvServer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestSslBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestSslBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still uses the parent for layout parameters. A non-null
    // parent is required when attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_test_ssl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast to ConstraintLayout before any lookup, so a root of another type fails with
   * ClassCastException rather than with the missing-view error.
   */
  @NonNull
  public static ActivityTestSslBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    ConstraintLayout main = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.tvClient;
      AppCompatTextView tvClient = ViewBindings.findChildViewById(rootView, id);
      if (tvClient == null) {
        break missingId;
      }

      id = R.id.tvServer;
      AppCompatTextView tvServer = ViewBindings.findChildViewById(rootView, id);
      if (tvServer == null) {
        break missingId;
      }

      return new ActivityTestSslBinding((ConstraintLayout) rootView, main, tvClient, tvServer);
    }
    // id is set before each lookup, so after a break it names the first missing view. If tvClient
    // is absent, tvServer is never searched and the message names tvClient.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
