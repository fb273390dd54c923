/*
 * Binds the activity_transfer layout to eighteen typed fields spanning buttons, a circular
 * progress bar, an image, layouts and text views. inflate reads the layout and passes the root to
 * bind, which walks the eighteen ids in a fixed order and constructs the binding only if every one
 * resolves; the first absent id turns into an exception instead. The root must be a
 * ConstraintLayout, and the fields never change after construction, so a binding stays tied to the
 * tree it was made from.
 */
package com.nortalio.file.feature.document.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeButton;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.nortalio.file.feature.document.R;

/**
 * Each public field is final and set once by the private constructor, so holders can read the
 * views but cannot swap one out.
 */
public final class ActivityTransferBinding implements ViewBinding {
  /**
   * getRoot returns this typed as ConstraintLayout, so callers need no cast to use layout-specific
   * API.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeButton btnBottomOperate;

  @NonNull
  public final ShapeButton btnCopyPicture;

  @NonNull
  public final ShapeButton btnMovePicture;

  @NonNull
  public final ShapeButton btnMoveSavePath;

  @NonNull
  public final ShapeButton btnOpenFile;

  @NonNull
  public final CircularProgressBar circularProgressBar;

  @NonNull
  public final AppCompatImageView ivTransferSucceed;

  @NonNull
  public final LinearLayoutCompat llFileProgress;

  /**
   * Declared as a RelativeLayout; changing its type in the layout means changing this field, the
   * constructor parameter and the local in bind together.
   */
  @NonNull
  public final RelativeLayout llTransferProgress;

  @NonNull
  public final RelativeLayout rlTransferContent;

  @NonNull
  public final AppCompatTextView tvDebugRecordTransferMode;

  @NonNull
  public final AppCompatTextView tvTransferClient;

  @NonNull
  public final AppCompatTextView tvTransferCurrentBytes;

  @NonNull
  public final AppCompatTextView tvTransferMode;

  @NonNull
  public final AppCompatTextView tvTransferProgress;

  @NonNull
  public final AppCompatTextView tvTransferSpeed;

  @NonNull
  public final AppCompatTextView tvTransferSucceed;

  @NonNull
  public final AppCompatTextView tvTransferTotalBytes;

  /**
   * Parameters follow the same order as the lookups in bind. Many neighbours share a type (five
   * ShapeButtons, eight AppCompatTextViews), so swapping two arguments still compiles and silently
   * binds the wrong view to a field.
   */
  private ActivityTransferBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeButton btnBottomOperate, @NonNull ShapeButton btnCopyPicture,
      @NonNull ShapeButton btnMovePicture, @NonNull ShapeButton btnMoveSavePath,
      @NonNull ShapeButton btnOpenFile, @NonNull CircularProgressBar circularProgressBar,
      @NonNull AppCompatImageView ivTransferSucceed, @NonNull LinearLayoutCompat llFileProgress,
      @NonNull RelativeLayout llTransferProgress, @NonNull RelativeLayout rlTransferContent,
      @NonNull AppCompatTextView tvDebugRecordTransferMode,
      @NonNull AppCompatTextView tvTransferClient, @NonNull AppCompatTextView tvTransferCurrentBytes,
      @NonNull AppCompatTextView tvTransferMode, @NonNull AppCompatTextView tvTransferProgress,
      @NonNull AppCompatTextView tvTransferSpeed, @NonNull AppCompatTextView tvTransferSucceed,
      @NonNull AppCompatTextView tvTransferTotalBytes) {
    this.rootView = rootView;
    this.btnBottomOperate = btnBottomOperate;
    this.btnCopyPicture = btnCopyPicture;
    this.btnMovePicture = btnMovePicture;
    this.btnMoveSavePath = btnMoveSavePath;
    this.btnOpenFile = btnOpenFile;
    this.circularProgressBar = circularProgressBar;
    this.ivTransferSucceed = ivTransferSucceed;
    this.llFileProgress = llFileProgress;
    this.llTransferProgress = llTransferProgress;
    this.rlTransferContent = rlTransferContent;
    this.tvDebugRecordTransferMode = tvDebugRecordTransferMode;
    this.tvTransferClient = tvTransferClient;
    this.tvTransferCurrentBytes = tvTransferCurrentBytes;
    this.tvTransferMode = tvTransferMode;
    this.tvTransferProgress = tvTransferProgress;
    this.tvTransferSpeed = tvTransferSpeed;
    this.tvTransferSucceed = tvTransferSucceed;
    this.tvTransferTotalBytes = tvTransferTotalBytes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTransferBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root's layout params stay unset until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced off in the inflater call; the parent, when given, only supplies layout
    // params for the root.
    View root = inflater.inflate(R.layout.activity_transfer, parent, false);
    if (attachToParent) {
      // Manual attach after inflation; a null parent with attachToParent true throws a
      // NullPointerException here.
      parent.addView(root);
    }
    // Binding runs after attaching, so a failed lookup leaves the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityTransferBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // Order here decides which id is reported when several are absent: buttons first, then the
      // progress bar, image, layouts and text views.
      id = R.id.btnBottomOperate;
      // findChildViewById scans the root's descendants, returning null on no match; a view of
      // another class under this id fails the cast on assignment.
      ShapeButton btnBottomOperate = ViewBindings.findChildViewById(rootView, id);
      if (btnBottomOperate == null) {
        break missingId;
      }

      id = R.id.btnCopyPicture;
      ShapeButton btnCopyPicture = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyPicture == null) {
        break missingId;
      }

      id = R.id.btnMovePicture;
      ShapeButton btnMovePicture = ViewBindings.findChildViewById(rootView, id);
      if (btnMovePicture == null) {
        break missingId;
      }

      id = R.id.btnMoveSavePath;
      ShapeButton btnMoveSavePath = ViewBindings.findChildViewById(rootView, id);
      if (btnMoveSavePath == null) {
        break missingId;
      }

      id = R.id.btnOpenFile;
      ShapeButton btnOpenFile = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenFile == null) {
        break missingId;
      }

      id = R.id.circularProgressBar;
      CircularProgressBar circularProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (circularProgressBar == null) {
        break missingId;
      }

      id = R.id.ivTransferSucceed;
      AppCompatImageView ivTransferSucceed = ViewBindings.findChildViewById(rootView, id);
      if (ivTransferSucceed == null) {
        break missingId;
      }

      id = R.id.llFileProgress;
      LinearLayoutCompat llFileProgress = ViewBindings.findChildViewById(rootView, id);
      if (llFileProgress == null) {
        break missingId;
      }

      id = R.id.llTransferProgress;
      RelativeLayout llTransferProgress = ViewBindings.findChildViewById(rootView, id);
      if (llTransferProgress == null) {
        break missingId;
      }

      id = R.id.rlTransferContent;
      RelativeLayout rlTransferContent = ViewBindings.findChildViewById(rootView, id);
      if (rlTransferContent == null) {
        break missingId;
      }

      // This view is required like the rest; removing it from the layout makes every bind call
      // throw.
      id = R.id.tvDebugRecordTransferMode;
      AppCompatTextView tvDebugRecordTransferMode = ViewBindings.findChildViewById(rootView, id);
      if (tvDebugRecordTransferMode == null) {
        break missingId;
      }

      id = R.id.tvTransferClient;
      AppCompatTextView tvTransferClient = ViewBindings.findChildViewById(rootView, id);
      if (tvTransferClient == null) {
        break missingId;
      }

      id = R.id.tvTransferCurrentBytes;
      AppCompatTextView tvTransferCurrentBytes = ViewBindings.findChildViewById(rootView, id);
      if (tvTransferCurrentBytes == null) {
        break missingId;
      }

      id = R.id.tvTransferMode;
      AppCompatTextView tvTransferMode = ViewBindings.findChildViewById(rootView, id);
      if (tvTransferMode == null) {
        break missingId;
      }

      id = R.id.tvTransferProgress;
      AppCompatTextView tvTransferProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvTransferProgress == null) {
        break missingId;
      }

      id = R.id.tvTransferSpeed;
      AppCompatTextView tvTransferSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvTransferSpeed == null) {
        break missingId;
      }

      id = R.id.tvTransferSucceed;
      AppCompatTextView tvTransferSucceed = ViewBindings.findChildViewById(rootView, id);
      if (tvTransferSucceed == null) {
        break missingId;
      }

      id = R.id.tvTransferTotalBytes;
      AppCompatTextView tvTransferTotalBytes = ViewBindings.findChildViewById(rootView, id);
      if (tvTransferTotalBytes == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups return non-null; the ConstraintLayout cast is the
      // last check and throws ClassCastException for another root type.
      return new ActivityTransferBinding((ConstraintLayout) rootView, btnBottomOperate,
          btnCopyPicture, btnMovePicture, btnMoveSavePath, btnOpenFile, circularProgressBar,
          ivTransferSucceed, llFileProgress, llTransferProgress, rlTransferContent,
          tvDebugRecordTransferMode, tvTransferClient, tvTransferCurrentBytes, tvTransferMode,
          tvTransferProgress, tvTransferSpeed, tvTransferSucceed, tvTransferTotalBytes);
    }
    // For example, if tvTransferSpeed and tvTransferTotalBytes are both gone, the walk breaks at
    // tvTransferSpeed, getResourceName gives package:id/tvTransferSpeed, and the message reads
    // Missing required view with ID: followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of bind and inflate are not forced to catch
    // it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
