/*
 * Wraps the views of the app-protocol intro dialog layout: a root ConstraintLayout, agree and
 * disagree buttons, a scroll view, a body text view and a title. Callers either inflate the layout
 * through one of the inflate overloads or hand an already inflated root to bind. Both paths end in
 * bind, which looks up every child by id and only builds the object once all five are found. The
 * instance then just holds those references for the caller.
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

public final class DialogAppProtocolIntroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeButton btnAppIntroAgree;

  @NonNull
  public final ShapeButton btnAppIntroDisagree;

  @NonNull
  public final NestedScrollView svAppIntro;

  @NonNull
  public final AppCompatTextView tvAppIntro;

  @NonNull
  public final SmartTextView tvAppIntroTitle;

  /**
   * Reached only from bind after every lookup succeeded, so none of the five public view fields is
   * ever null.
   */
  private DialogAppProtocolIntroBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeButton btnAppIntroAgree, @NonNull ShapeButton btnAppIntroDisagree,
      @NonNull NestedScrollView svAppIntro, @NonNull AppCompatTextView tvAppIntro,
      @NonNull SmartTextView tvAppIntroTitle) {
    this.rootView = rootView;
    this.btnAppIntroAgree = btnAppIntroAgree;
    this.btnAppIntroDisagree = btnAppIntroDisagree;
    this.svAppIntro = svAppIntro;
    this.tvAppIntro = tvAppIntro;
    this.tvAppIntroTitle = tvAppIntroTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppProtocolIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppProtocolIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; the parent is passed only so the inflater can build the root's
    // layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.dialog_app_protocol_intro, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppProtocolIntroBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing
    int id;
    // Each lookup stores its id before searching, so breaking out leaves id naming the first
    // absent view. For example, if only tvAppIntro is absent, the first three lookups pass, id
    // becomes R.id.tvAppIntro, and the message names that view.
    missingId: {
      id = R.id.btnAppIntroAgree;
      ShapeButton btnAppIntroAgree = ViewBindings.findChildViewById(rootView, id);
      if (btnAppIntroAgree == null) {
        break missingId;
      }

      id = R.id.btnAppIntroDisagree;
      ShapeButton btnAppIntroDisagree = ViewBindings.findChildViewById(rootView, id);
      if (btnAppIntroDisagree == null) {
        break missingId;
      }

      id = R.id.svAppIntro;
      NestedScrollView svAppIntro = ViewBindings.findChildViewById(rootView, id);
      if (svAppIntro == null) {
        break missingId;
      }

      id = R.id.tvAppIntro;
      AppCompatTextView tvAppIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvAppIntro == null) {
        break missingId;
      }

      id = R.id.tvAppIntroTitle;
      SmartTextView tvAppIntroTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAppIntroTitle == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new DialogAppProtocolIntroBinding((ConstraintLayout) rootView, btnAppIntroAgree,
          btnAppIntroDisagree, svAppIntro, tvAppIntro, tvAppIntroTitle);
    }
    // getResourceName turns the numeric id into its readable resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
