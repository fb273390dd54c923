/*
 * Binds the ui_layout_dialog_default layout: a RelativeLayout root holding two Buttons, three
 * TextViews and two LinearLayouts, all required. Either inflate overload hands the inflated root
 * to bind. bind looks each view up by id in a fixed order and builds the holder only once all
 * seven are found. If any lookup returns null, bind stops there and throws a NullPointerException
 * naming that view's resource.
 */
package com.nortalio.file.core.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortalio.file.core.base.R;

public final class UiLayoutDialogDefaultBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final TextView dialogContent;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LinearLayout layoutHavemsg;

  @NonNull
  public final TextView txtOnlytitle;

  private UiLayoutDialogDefaultBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnOk, @NonNull TextView dialogContent,
      @NonNull TextView dialogTitle, @NonNull LinearLayout layoutContent,
      @NonNull LinearLayout layoutHavemsg, @NonNull TextView txtOnlytitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.dialogContent = dialogContent;
    this.dialogTitle = dialogTitle;
    this.layoutContent = layoutContent;
    this.layoutHavemsg = layoutHavemsg;
    this.txtOnlytitle = txtOnlytitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiLayoutDialogDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiLayoutDialogDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false so parent only supplies layout params. When attachToParent is true
    // the root is added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.ui_layout_dialog_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiLayoutDialogDefaultBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookup order is btn_cancel, btn_ok, dialog_content, dialog_title, layout_content,
      // layout_havemsg, txt_onlytitle. If, say, both btn_ok and dialog_title are missing, id
      // equals R.id.btn_ok at the break, so only btn_ok is reported.
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.dialog_content;
      TextView dialogContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogContent == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_havemsg;
      LinearLayout layoutHavemsg = ViewBindings.findChildViewById(rootView, id);
      if (layoutHavemsg == null) {
        break missingId;
      }

      id = R.id.txt_onlytitle;
      TextView txtOnlytitle = ViewBindings.findChildViewById(rootView, id);
      if (txtOnlytitle == null) {
        break missingId;
      }

      // Every field is non-null by this point. A root that is not a RelativeLayout still fails
      // here with ClassCastException.
      return new UiLayoutDialogDefaultBinding((RelativeLayout) rootView, btnCancel, btnOk,
          dialogContent, dialogTitle, layoutContent, layoutHavemsg, txtOnlytitle);
    }
    // getResourceName turns the int id into its package:type/name form for the message, so the
    // missing view is reported by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
