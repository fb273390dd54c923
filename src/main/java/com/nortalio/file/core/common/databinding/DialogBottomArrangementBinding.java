/*
 * Binds the dialog_bottom_arrangement layout, gathering two SwitchButton views, a RecyclerView and
 * five text views under a ConstraintLayout root. Both inflate overloads funnel into bind. bind
 * resolves the eight ids in a fixed order and only then calls the private constructor, so a built
 * instance never holds a null field. If an id is absent, bind stops at it and throws a
 * NullPointerException carrying its resource name.
 */
package com.nortalio.file.core.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortalio.file.core.common.R;
import com.nortalio.file.core.ui.widget.SwitchButton;

public final class DialogBottomArrangementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * 提升模式
   */
  @NonNull
  public final SwitchButton btnLiftingMode;

  /**
   * 风格模式
   */
  @NonNull
  public final SwitchButton btnStyleMode;

  /**
   * 排列顺序
   */
  @NonNull
  public final RecyclerView rvSortContainer;

  @NonNull
  public final AppCompatTextView tvCondition;

  /**
   * 条件名称
   */
  @NonNull
  public final AppCompatTextView tvConditionName;

  /**
   * 排列顺序名称
   */
  @NonNull
  public final AppCompatTextView tvSortModeName;

  /**
   * 风格名称
   */
  @NonNull
  public final AppCompatTextView tvStyleName;

  @NonNull
  public final AppCompatTextView tvTransfer;

  /**
   * Five AppCompatTextView parameters sit in a row, so the call in bind must follow this exact
   * order. A swap compiles and silently mislabels the fields.
   */
  private DialogBottomArrangementBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchButton btnLiftingMode, @NonNull SwitchButton btnStyleMode,
      @NonNull RecyclerView rvSortContainer, @NonNull AppCompatTextView tvCondition,
      @NonNull AppCompatTextView tvConditionName, @NonNull AppCompatTextView tvSortModeName,
      @NonNull AppCompatTextView tvStyleName, @NonNull AppCompatTextView tvTransfer) {
    this.rootView = rootView;
    this.btnLiftingMode = btnLiftingMode;
    this.btnStyleMode = btnStyleMode;
    this.rvSortContainer = rvSortContainer;
    this.tvCondition = tvCondition;
    this.tvConditionName = tvConditionName;
    this.tvSortModeName = tvSortModeName;
    this.tvStyleName = tvStyleName;
    this.tvTransfer = tvTransfer;
  }

  /**
   * Returns the exact view that was passed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomArrangementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomArrangementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the return value is the inflated root itself. The manual
    // addView below keeps that root as bind's input in both cases.
    View root = inflater.inflate(R.layout.dialog_bottom_arrangement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomArrangementBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Nothing is cached between calls. Each bind does eight fresh lookups, so binding once and
    // keeping the instance avoids repeating them.
    missingId: {
      id = R.id.btnLiftingMode;
      SwitchButton btnLiftingMode = ViewBindings.findChildViewById(rootView, id);
      if (btnLiftingMode == null) {
        break missingId;
      }

      id = R.id.btnStyleMode;
      SwitchButton btnStyleMode = ViewBindings.findChildViewById(rootView, id);
      if (btnStyleMode == null) {
        break missingId;
      }

      id = R.id.rvSortContainer;
      RecyclerView rvSortContainer = ViewBindings.findChildViewById(rootView, id);
      if (rvSortContainer == null) {
        break missingId;
      }

      // Lookups follow this order. With both rvSortContainer and tvCondition missing, the break
      // happens at rvSortContainer and the message names it.
      id = R.id.tvCondition;
      AppCompatTextView tvCondition = ViewBindings.findChildViewById(rootView, id);
      if (tvCondition == null) {
        break missingId;
      }

      id = R.id.tvConditionName;
      AppCompatTextView tvConditionName = ViewBindings.findChildViewById(rootView, id);
      if (tvConditionName == null) {
        break missingId;
      }

      id = R.id.tvSortModeName;
      AppCompatTextView tvSortModeName = ViewBindings.findChildViewById(rootView, id);
      if (tvSortModeName == null) {
        break missingId;
      }

      id = R.id.tvStyleName;
      AppCompatTextView tvStyleName = ViewBindings.findChildViewById(rootView, id);
      if (tvStyleName == null) {
        break missingId;
      }

      id = R.id.tvTransfer;
      AppCompatTextView tvTransfer = ViewBindings.findChildViewById(rootView, id);
      if (tvTransfer == null) {
        break missingId;
      }

      // Reached only after all eight checks pass. The cast requires the root to be a
      // ConstraintLayout.
      return new DialogBottomArrangementBinding((ConstraintLayout) rootView, btnLiftingMode,
          btnStyleMode, rvSortContainer, tvCondition, tvConditionName, tvSortModeName, tvStyleName,
          tvTransfer);
    }
    // getResourceName turns the leftover id into its full resource name, and the
    // NullPointerException carries that name in its message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
