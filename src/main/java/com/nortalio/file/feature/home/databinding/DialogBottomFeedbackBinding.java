/*
 * Wraps the dialog_bottom_feedback layout, exposing its root RelativeLayout, two ShapeButton
 * children, an AppCompatEditText and an AppCompatTextView as final fields. inflate creates the
 * view tree and bind resolves each child by ID, so callers read views from fields instead of
 * searching the hierarchy themselves.
 */
package com.nortalio.file.feature.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeButton;
import com.nortalio.file.feature.home.R;

public final class DialogBottomFeedbackBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ShapeButton btnCancel;

  @NonNull
  public final ShapeButton btnSubmit;

  @NonNull
  public final AppCompatEditText etInputFeedback;

  @NonNull
  public final AppCompatTextView tvTransfer;

  private DialogBottomFeedbackBinding(@NonNull RelativeLayout rootView,
      @NonNull ShapeButton btnCancel, @NonNull ShapeButton btnSubmit,
      @NonNull AppCompatEditText etInputFeedback, @NonNull AppCompatTextView tvTransfer) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSubmit = btnSubmit;
    this.etInputFeedback = etInputFeedback;
    this.tvTransfer = tvTransfer;
  }

  /**
   * Returns the same view that bind received, typed as RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * This overload inflates with no parent, so the root gets no layout parameters from a container
   * and is returned detached.
   */
  @NonNull
  public static DialogBottomFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters during inflation. Attaching is a separate
    // addView call, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_bottom_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomFeedbackBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the ID before searching, so whichever step breaks out leaves id holding
    // exactly the view that was not found, and the later steps are skipped.
    missingId: {
      id = R.id.btnCancel;
      ShapeButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      ShapeButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etInputFeedback;
      AppCompatEditText etInputFeedback = ViewBindings.findChildViewById(rootView, id);
      if (etInputFeedback == null) {
        break missingId;
      }

      id = R.id.tvTransfer;
      AppCompatTextView tvTransfer = ViewBindings.findChildViewById(rootView, id);
      if (tvTransfer == null) {
        break missingId;
      }

      // The cast to RelativeLayout assumes the layout file's root type. It runs only after all
      // four lookups have succeeded.
      return new DialogBottomFeedbackBinding((RelativeLayout) rootView, btnCancel, btnSubmit,
          etInputFeedback, tvTransfer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
