/*
 * Binds the layout_dialog_sheet_content_v2 layout, a FrameLayout root with required children
 * buttonContainer, buttonNegative, buttonNeutral, buttonPositive, a CircleImageView dialogIcon,
 * dialogTitle, dialogMessage, iconCardView, messageContainer, scrollMessage and a LinearLayout
 * textContainer. inflate creates the tree and passes it to bind. bind looks each child up by ID
 * and returns a fully filled binding or throws naming the first ID it could not find. The root is
 * reachable both through getRoot and through mainDialogContainer.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.nortalio.file.core.common.R;
import com.nortalio.file.core.ui.widget.CircleImageView;

public final class LayoutDialogSheetContentV2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout buttonContainer;

  @NonNull
  public final MaterialButton buttonNegative;

  @NonNull
  public final MaterialButton buttonNeutral;

  @NonNull
  public final MaterialButton buttonPositive;

  /**
   * Typed as CircleImageView; the view found under R.id.dialogIcon must be one, or bind fails with
   * ClassCastException at the lookup.
   */
  @NonNull
  public final CircleImageView dialogIcon;

  @NonNull
  public final AppCompatTextView dialogMessage;

  @NonNull
  public final AppCompatTextView dialogTitle;

  @NonNull
  public final MaterialCardView iconCardView;

  /**
   * Holds the root itself, so it is always the same object that getRoot returns.
   */
  @NonNull
  public final FrameLayout mainDialogContainer;

  @NonNull
  public final LinearLayout messageContainer;

  @NonNull
  public final NestedScrollView scrollMessage;

  /**
   * Typed as LinearLayout; a view of another type under R.id.textContainer makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout textContainer;

  /**
   * Private: built only by bind, once all lookups have returned non-null views.
   */
  private LayoutDialogSheetContentV2Binding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout buttonContainer, @NonNull MaterialButton buttonNegative,
      @NonNull MaterialButton buttonNeutral, @NonNull MaterialButton buttonPositive,
      @NonNull CircleImageView dialogIcon, @NonNull AppCompatTextView dialogMessage,
      @NonNull AppCompatTextView dialogTitle, @NonNull MaterialCardView iconCardView,
      @NonNull FrameLayout mainDialogContainer, @NonNull LinearLayout messageContainer,
      @NonNull NestedScrollView scrollMessage, @NonNull LinearLayout textContainer) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.buttonNegative = buttonNegative;
    this.buttonNeutral = buttonNeutral;
    this.buttonPositive = buttonPositive;
    this.dialogIcon = dialogIcon;
    this.dialogMessage = dialogMessage;
    this.dialogTitle = dialogTitle;
    this.iconCardView = iconCardView;
    this.mainDialogContainer = mainDialogContainer;
    this.messageContainer = messageContainer;
    this.scrollMessage = scrollMessage;
    this.textContainer = textContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogSheetContentV2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogSheetContentV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params
    // without adding it; the addView below needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.layout_dialog_sheet_content_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogSheetContentV2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run top to bottom and stop at the first null, leaving that view's ID in id; if
    // scrollMessage is found but textContainer is not, the exception names R.id.textContainer.
    missingId: {
      id = R.id.buttonContainer;
      RelativeLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.buttonNegative;
      MaterialButton buttonNegative = ViewBindings.findChildViewById(rootView, id);
      if (buttonNegative == null) {
        break missingId;
      }

      id = R.id.buttonNeutral;
      MaterialButton buttonNeutral = ViewBindings.findChildViewById(rootView, id);
      if (buttonNeutral == null) {
        break missingId;
      }

      id = R.id.buttonPositive;
      MaterialButton buttonPositive = ViewBindings.findChildViewById(rootView, id);
      if (buttonPositive == null) {
        break missingId;
      }

      id = R.id.dialogIcon;
      CircleImageView dialogIcon = ViewBindings.findChildViewById(rootView, id);
      if (dialogIcon == null) {
        break missingId;
      }

      id = R.id.dialogMessage;
      AppCompatTextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      AppCompatTextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.iconCardView;
      MaterialCardView iconCardView = ViewBindings.findChildViewById(rootView, id);
      if (iconCardView == null) {
        break missingId;
      }

      // The root is taken as the main container directly, so this step has no lookup, does not
      // touch id and cannot break out.
      FrameLayout mainDialogContainer = (FrameLayout) rootView;

      id = R.id.messageContainer;
      LinearLayout messageContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageContainer == null) {
        break missingId;
      }

      id = R.id.scrollMessage;
      NestedScrollView scrollMessage = ViewBindings.findChildViewById(rootView, id);
      if (scrollMessage == null) {
        break missingId;
      }

      id = R.id.textContainer;
      LinearLayout textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument; it is the same object as
      // mainDialogContainer.
      return new LayoutDialogSheetContentV2Binding((FrameLayout) rootView, buttonContainer,
          buttonNegative, buttonNeutral, buttonPositive, dialogIcon, dialogMessage, dialogTitle,
          iconCardView, mainDialogContainer, messageContainer, scrollMessage, textContainer);
    }
    // Runs only after a break, turning the ID left in id into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
