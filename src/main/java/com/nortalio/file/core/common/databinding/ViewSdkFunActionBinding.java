/*
 * Binds the SDK function action layout to public final fields: a LinearLayout root with ten
 * TextViews (core, render, orientation, touch and play controls), an EditText and a
 * PlayerMenuView. inflate creates the tree from view_sdk_fun_action and passes it to bind. bind
 * resolves the twelve children in a fixed order and builds the object only when all of them exist.
 * Otherwise it throws with the resource name of the first one it cannot find.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortalio.file.core.common.R;
import com.nortalio.file.core.common.widget.player.PlayerMenuView;

public final class ViewSdkFunActionBinding implements ViewBinding {
  /**
   * Returned by getRoot; every public field below refers to a descendant of this view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCore1;

  @NonNull
  public final TextView btnCore2;

  @NonNull
  public final TextView btnCore3;

  @NonNull
  public final TextView btnRender1;

  @NonNull
  public final TextView btnRender2;

  @NonNull
  public final EditText input;

  @NonNull
  public final PlayerMenuView menuView;

  @NonNull
  public final TextView orientation1;

  @NonNull
  public final TextView orientation2;

  @NonNull
  public final TextView play;

  @NonNull
  public final TextView touch1;

  @NonNull
  public final TextView touch2;

  /**
   * Only bind calls this, so every argument has already been checked for null.
   */
  private ViewSdkFunActionBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCore1,
      @NonNull TextView btnCore2, @NonNull TextView btnCore3, @NonNull TextView btnRender1,
      @NonNull TextView btnRender2, @NonNull EditText input, @NonNull PlayerMenuView menuView,
      @NonNull TextView orientation1, @NonNull TextView orientation2, @NonNull TextView play,
      @NonNull TextView touch1, @NonNull TextView touch2) {
    this.rootView = rootView;
    this.btnCore1 = btnCore1;
    this.btnCore2 = btnCore2;
    this.btnCore3 = btnCore3;
    this.btnRender1 = btnRender1;
    this.btnRender2 = btnRender2;
    this.input = input;
    this.menuView = menuView;
    this.orientation1 = orientation1;
    this.orientation2 = orientation2;
    this.play = play;
    this.touch1 = touch1;
    this.touch2 = touch2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSdkFunActionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: the root gets no layout params from a container and
    // is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSdkFunActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root itself; attaching, if
    // requested, happens on the next lines and requires parent to be non-null.
    View root = inflater.inflate(R.layout.view_sdk_fun_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSdkFunActionBinding bind(@NonNull View rootView) {
    // Look up each child in turn; the first missing one is reported by its resource name.
    int id;
    // The order of lookups decides which id is reported when several are missing: if both play and
    // touch_2 are absent, the break at play fires first and the message names play.
    missingId: {
      id = R.id.btn_core_1;
      TextView btnCore1 = ViewBindings.findChildViewById(rootView, id);
      if (btnCore1 == null) {
        break missingId;
      }

      id = R.id.btn_core_2;
      TextView btnCore2 = ViewBindings.findChildViewById(rootView, id);
      if (btnCore2 == null) {
        break missingId;
      }

      id = R.id.btn_core_3;
      TextView btnCore3 = ViewBindings.findChildViewById(rootView, id);
      if (btnCore3 == null) {
        break missingId;
      }

      id = R.id.btn_render_1;
      TextView btnRender1 = ViewBindings.findChildViewById(rootView, id);
      if (btnRender1 == null) {
        break missingId;
      }

      id = R.id.btn_render_2;
      TextView btnRender2 = ViewBindings.findChildViewById(rootView, id);
      if (btnRender2 == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.menu_view;
      // The lookup's generic result is assigned without an explicit cast, so a view of another
      // type at menu_view fails here with ClassCastException rather than reaching the missing-view
      // message.
      PlayerMenuView menuView = ViewBindings.findChildViewById(rootView, id);
      if (menuView == null) {
        break missingId;
      }

      id = R.id.orientation_1;
      TextView orientation1 = ViewBindings.findChildViewById(rootView, id);
      if (orientation1 == null) {
        break missingId;
      }

      id = R.id.orientation_2;
      TextView orientation2 = ViewBindings.findChildViewById(rootView, id);
      if (orientation2 == null) {
        break missingId;
      }

      id = R.id.play;
      TextView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.touch_1;
      TextView touch1 = ViewBindings.findChildViewById(rootView, id);
      if (touch1 == null) {
        break missingId;
      }

      id = R.id.touch_2;
      TextView touch2 = ViewBindings.findChildViewById(rootView, id);
      if (touch2 == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeeded; the root cast assumes the root is a
      // LinearLayout.
      return new ViewSdkFunActionBinding((LinearLayout) rootView, btnCore1, btnCore2, btnCore3,
          btnRender1, btnRender2, input, menuView, orientation1, orientation2, play, touch1, touch2
      );
    }
    // id still holds the value set just before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
