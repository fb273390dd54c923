/*
 * Binds the layout_dialog_sheet_content layout, a FrameLayout root whose required children are
 * buttonContainer, the buttons buttonNegative, buttonNeutral and buttonPositive, dialogIcon,
 * dialogTitle, dialogMessage, iconCardView, messageContainer, scrollMessage and textContainer.
 * inflate builds the view tree and hands it to bind. bind finds each child by ID and builds the
 * binding only when every one is present, and otherwise throws with the first missing ID. The root
 * is exposed twice, through getRoot and through the mainDialogContainer field.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.nortalio.file.core.common.R;

public final class LayoutDialogSheetContentBinding implements ViewBinding {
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

  @NonNull
  public final AppCompatImageView dialogIcon;

  @NonNull
  public final AppCompatTextView dialogMessage;

  @NonNull
  public final AppCompatTextView dialogTitle;

  @NonNull
  public final MaterialCardView iconCardView;

  /**
   * Same object as rootView: bind assigns the root itself here and does not search for it.
   */
  @NonNull
  public final FrameLayout mainDialogContainer;

  @NonNull
  public final LinearLayout messageContainer;

  @NonNull
  public final NestedScrollView scrollMessage;

  /**
   * Typed as RelativeLayout; the view bind finds under R.id.textContainer must be of that type, or
   * the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final RelativeLayout textContainer;

  /**
   * Private: instances come only from bind, which has already checked that every view passed in is
   * non-null.
   */
  private LayoutDialogSheetContentBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout buttonContainer, @NonNull MaterialButton buttonNegative,
      @NonNull MaterialButton buttonNeutral, @NonNull MaterialButton buttonPositive,
      @NonNull AppCompatImageView dialogIcon, @NonNull AppCompatTextView dialogMessage,
      @NonNull AppCompatTextView dialogTitle, @NonNull MaterialCardView iconCardView,
      @NonNull FrameLayout mainDialogContainer, @NonNull LinearLayout messageContainer,
      @NonNull NestedScrollView scrollMessage, @NonNull RelativeLayout textContainer) {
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
  public static LayoutDialogSheetContentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogSheetContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's layout params; attaching happens by hand below,
    // and with attachToParent true a null parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.layout_dialog_sheet_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogSheetContentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id first, then breaks out on null, so when the block is left id names the
    // first view missing in this order; for example, with the three buttons found but dialogIcon
    // absent, the exception below reports R.id.dialogIcon.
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
      AppCompatImageView dialogIcon = ViewBindings.findChildViewById(rootView, id);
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

      // The main container is the root itself, so this step needs no lookup, sets no id and cannot
      // break out of the block.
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
      RelativeLayout textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      // rootView is cast a second time here; both casts see the same object, so getRoot and
      // mainDialogContainer return the same FrameLayout.
      return new LayoutDialogSheetContentBinding((FrameLayout) rootView, buttonContainer,
          buttonNegative, buttonNeutral, buttonPositive, dialogIcon, dialogMessage, dialogTitle,
          iconCardView, mainDialogContainer, messageContainer, scrollMessage, textContainer);
    }
    // Reached only through a break; getResourceName turns the numeric ID left in id into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
