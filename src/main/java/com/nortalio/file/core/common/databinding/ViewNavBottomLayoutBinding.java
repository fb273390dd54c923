/*
 * Holds typed references to the bottom navigation layout's views: a LinearLayoutCompat root, a
 * navigation container, and an image, a text and a container for each of four entries (document,
 * recent, set, tool). Callers either use inflate, which builds the view tree from
 * view_nav_bottom_layout and passes it to bind, or call bind on an existing tree. bind resolves
 * every child before the constructor runs. A finished object therefore never holds a null
 * reference, and a missing child stops construction with an exception.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortalio.file.core.common.R;

public final class ViewNavBottomLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, as the ViewBinding interface requires; it is the
   * same view that was passed to bind.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView ivDocument;

  @NonNull
  public final AppCompatImageView ivRecent;

  @NonNull
  public final AppCompatImageView ivSet;

  @NonNull
  public final AppCompatImageView ivTool;

  @NonNull
  public final LinearLayoutCompat lyDocument;

  @NonNull
  public final LinearLayoutCompat lyNavContainer;

  @NonNull
  public final LinearLayoutCompat lyRecent;

  @NonNull
  public final LinearLayoutCompat lySet;

  @NonNull
  public final LinearLayoutCompat lyTool;

  @NonNull
  public final AppCompatTextView tvDocument;

  @NonNull
  public final AppCompatTextView tvRecent;

  @NonNull
  public final AppCompatTextView tvSet;

  @NonNull
  public final AppCompatTextView tvTool;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; the constructor
   * only stores its arguments.
   */
  private ViewNavBottomLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView ivDocument, @NonNull AppCompatImageView ivRecent,
      @NonNull AppCompatImageView ivSet, @NonNull AppCompatImageView ivTool,
      @NonNull LinearLayoutCompat lyDocument, @NonNull LinearLayoutCompat lyNavContainer,
      @NonNull LinearLayoutCompat lyRecent, @NonNull LinearLayoutCompat lySet,
      @NonNull LinearLayoutCompat lyTool, @NonNull AppCompatTextView tvDocument,
      @NonNull AppCompatTextView tvRecent, @NonNull AppCompatTextView tvSet,
      @NonNull AppCompatTextView tvTool) {
    this.rootView = rootView;
    this.ivDocument = ivDocument;
    this.ivRecent = ivRecent;
    this.ivSet = ivSet;
    this.ivTool = ivTool;
    this.lyDocument = lyDocument;
    this.lyNavContainer = lyNavContainer;
    this.lyRecent = lyRecent;
    this.lySet = lySet;
    this.lyTool = lyTool;
    this.tvDocument = tvDocument;
    this.tvRecent = tvRecent;
    this.tvSet = tvSet;
    this.tvTool = tvTool;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent: the root gets no layout params from a container and is not
   * attached, so the caller adds getRoot() wherever it belongs.
   */
  @NonNull
  public static ViewNavBottomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNavBottomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the new root rather than the
    // parent; a non-null parent only supplies layout params. Attaching is done by hand below,
    // which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_nav_bottom_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Delegating to bind keeps a single lookup path for both freshly inflated and pre-existing
    // views.
    return bind(root);
  }

  @NonNull
  public static ViewNavBottomLayoutBinding bind(@NonNull View rootView) {
    // Look up each child in turn; the first missing one is reported by its resource name.
    int id;
    // id is declared outside the labeled block, so after a break it still names the lookup that
    // failed. For example, if ivDocument is found but ivRecent is not, id is R.id.ivRecent when
    // control reaches the throw.
    missingId: {
      id = R.id.ivDocument;
      AppCompatImageView ivDocument = ViewBindings.findChildViewById(rootView, id);
      if (ivDocument == null) {
        break missingId;
      }

      id = R.id.ivRecent;
      AppCompatImageView ivRecent = ViewBindings.findChildViewById(rootView, id);
      if (ivRecent == null) {
        break missingId;
      }

      id = R.id.ivSet;
      AppCompatImageView ivSet = ViewBindings.findChildViewById(rootView, id);
      if (ivSet == null) {
        break missingId;
      }

      id = R.id.ivTool;
      AppCompatImageView ivTool = ViewBindings.findChildViewById(rootView, id);
      if (ivTool == null) {
        break missingId;
      }

      id = R.id.lyDocument;
      LinearLayoutCompat lyDocument = ViewBindings.findChildViewById(rootView, id);
      if (lyDocument == null) {
        break missingId;
      }

      id = R.id.lyNavContainer;
      LinearLayoutCompat lyNavContainer = ViewBindings.findChildViewById(rootView, id);
      if (lyNavContainer == null) {
        break missingId;
      }

      id = R.id.lyRecent;
      LinearLayoutCompat lyRecent = ViewBindings.findChildViewById(rootView, id);
      if (lyRecent == null) {
        break missingId;
      }

      id = R.id.lySet;
      LinearLayoutCompat lySet = ViewBindings.findChildViewById(rootView, id);
      if (lySet == null) {
        break missingId;
      }

      id = R.id.lyTool;
      LinearLayoutCompat lyTool = ViewBindings.findChildViewById(rootView, id);
      if (lyTool == null) {
        break missingId;
      }

      id = R.id.tvDocument;
      AppCompatTextView tvDocument = ViewBindings.findChildViewById(rootView, id);
      if (tvDocument == null) {
        break missingId;
      }

      id = R.id.tvRecent;
      AppCompatTextView tvRecent = ViewBindings.findChildViewById(rootView, id);
      if (tvRecent == null) {
        break missingId;
      }

      id = R.id.tvSet;
      AppCompatTextView tvSet = ViewBindings.findChildViewById(rootView, id);
      if (tvSet == null) {
        break missingId;
      }

      id = R.id.tvTool;
      AppCompatTextView tvTool = ViewBindings.findChildViewById(rootView, id);
      if (tvTool == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast assumes the root is a
      // LinearLayoutCompat and throws ClassCastException otherwise.
      return new ViewNavBottomLayoutBinding((LinearLayoutCompat) rootView, ivDocument, ivRecent,
          ivSet, ivTool, lyDocument, lyNavContainer, lyRecent, lySet, lyTool, tvDocument, tvRecent,
          tvSet, tvTool);
    }
    // Reached only through a break; getResourceName turns the numeric id into a package:type/name
    // string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
