/*
 * Holds typed references to the dialog_agree_to_agreement layout: two buttons, a scroll view and
 * two text views under a ConstraintLayout root. Callers use either inflate overload, which
 * inflates the layout and passes the root to bind, or they call bind directly on an existing view.
 * bind looks up each child by ID in a fixed order and stops at the first that is absent. That
 * child's resource name goes into a NullPointerException. If every lookup succeeds, it casts the
 * root to ConstraintLayout and builds the holder. Each public field is final and set once, so the
 * view references stay the same for the life of the binding.
 */
package com.nortalio.file.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeButton;
import com.nortalio.file.R;
import com.nortalio.file.core.ui.widget.SmartTextView;

public final class DialogAgreeToAgreementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeButton btnContinue;

  @NonNull
  public final ShapeButton btnExitApp;

  @NonNull
  public final NestedScrollView svAppIntro;

  @NonNull
  public final AppCompatTextView tvAppHint;

  @NonNull
  public final SmartTextView tvAppIntroTitle;

  private DialogAgreeToAgreementBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeButton btnContinue, @NonNull ShapeButton btnExitApp,
      @NonNull NestedScrollView svAppIntro, @NonNull AppCompatTextView tvAppHint,
      @NonNull SmartTextView tvAppIntroTitle) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnExitApp = btnExitApp;
    this.svAppIntro = svAppIntro;
    this.tvAppHint = tvAppHint;
    this.tvAppIntroTitle = tvAppIntroTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAgreeToAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the dialog content is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAgreeToAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then attaches by hand only when asked, so the same root object
    // is returned either way.
    View root = inflater.inflate(R.layout.dialog_agree_to_agreement, parent, false);
    // Requires a non-null parent whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAgreeToAgreementBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its ID.
    int id;
    // id is reassigned before each lookup, so after a break it names the first view that was
    // missing.
    missingId: {
      id = R.id.btnContinue;
      ShapeButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btnExitApp;
      ShapeButton btnExitApp = ViewBindings.findChildViewById(rootView, id);
      if (btnExitApp == null) {
        break missingId;
      }

      id = R.id.svAppIntro;
      NestedScrollView svAppIntro = ViewBindings.findChildViewById(rootView, id);
      if (svAppIntro == null) {
        break missingId;
      }

      id = R.id.tvAppHint;
      AppCompatTextView tvAppHint = ViewBindings.findChildViewById(rootView, id);
      if (tvAppHint == null) {
        break missingId;
      }

      id = R.id.tvAppIntroTitle;
      // The lookup returns the view with this ID as a SmartTextView, so the layout must declare
      // that widget type for the ID.
      SmartTextView tvAppIntroTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAppIntroTitle == null) {
        break missingId;
      }

      // The cast requires the inflated or supplied root to be a ConstraintLayout, or it throws a
      // ClassCastException.
      return new DialogAgreeToAgreementBinding((ConstraintLayout) rootView, btnContinue, btnExitApp,
          svAppIntro, tvAppHint, tvAppIntroTitle);
    }
    // Reached only through a break, when one lookup has returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
