/*
 * Base for dialogs that set up their window in onCreateDialog and their content in onCreateView.
 * onCreateDialog disables closing on outside touches, removes the title and calls the overridable
 * setWindowParams with defaults, which ends in the final applyWindowLayout. onCreateView then
 * inflates the subclass's getLayoutId and hands the root to bindViews. Subclasses supply the
 * layout and bindings and may override setWindowParams to swap window values.
 */
package com.nortalio.file.core.common.dialog.update.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.nortalio.file.core.common.R;

public abstract class BaseDialogFragment extends DialogFragment {

    public View rootView;

    /**
     * Default click action for subclass buttons; as a public field it can be replaced before
     * bindViews reads it through getDismissListener.
     */
    public View.OnClickListener dismissListener = v -> dismiss();

    public View.OnClickListener getDismissListener() {
        return dismissListener;
    }

    /**
     * 设置弹窗的窗口属性
     * 子类可以覆写此方法以自定义窗口样式
     *
     * @param gravity          窗口位置（如：Gravity.CENTER）
     * @param widthRatio       宽度比例（如：0.9f 表示占屏幕宽度的90%）
     * @param x                窗口x偏移
     * @param y                窗口y偏移
     * @param horizontalMargin 水平边距
     * @param verticalMargin   垂直边距
     * @param horizontalWeight 水平权重
     * @param verticalWeight   垂直权重
     * @param windowAnimations 动画样式资源ID
     */
    public void setWindowParams(Context context, Dialog dialog, int gravity, float widthRatio, int x, int y,
                                float horizontalMargin, float verticalMargin, float horizontalWeight, float verticalWeight, int windowAnimations) {
        applyWindowLayout(context, dialog, gravity, widthRatio, x, y, horizontalMargin, verticalMargin, horizontalWeight, verticalWeight, windowAnimations);
    }

    /**
     * 应用窗口布局参数
     * 根据提供的参数计算并应用窗口布局
     */
    public final void applyWindowLayout(Context context, Dialog dialog, int gravity, float widthRatio, int x, int y,
                                        float horizontalMargin, float verticalMargin, float horizontalWeight, float verticalWeight, int windowAnimations) {
        Window window = dialog.getWindow();
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.windowAnimations = windowAnimations;
        // 计算宽度（基于屏幕宽度比例）
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * widthRatio);
        lp.gravity = gravity;
        lp.x = x;
        lp.y = y;
        lp.horizontalMargin = horizontalMargin;
        lp.verticalMargin = verticalMargin;
        lp.horizontalWeight = horizontalWeight;
        lp.verticalWeight = verticalWeight;
        // The edited attributes take effect only once written back with setAttributes.
        window.setAttributes(lp);
    }

    public void setTextIfNotNull(TextView textView, CharSequence text) {
        // A null text leaves whatever the view already shows, such as text set in the layout.
        if (text != null) {
            textView.setText(text);
        }
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        // requestWindowFeature must be called before any content is set on the dialog, which is
        // why it runs here and not in onCreateView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // These defaults hold unless a subclass's setWindowParams replaces them, as
        // AppDialogFragment does with its config's gravity, width ratio and animation.
        setWindowParams(getContext(), dialog, Gravity.NO_GRAVITY,
                0.85f, 0, 0, 0, 0, 0, 0, R.style.AnimIosStyle);
        return dialog;
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept in the field so subclasses can reach it after bindViews.
        rootView = inflater.inflate(getLayoutId(), container, false);
        bindViews(rootView);
        return rootView;
    }

    /**
     * 获取弹窗的布局资源ID
     *
     * @return 布局资源ID
     */
    public abstract int getLayoutId();

    /**
     * 绑定视图
     *
     * @param rootView 根视图
     */
    public abstract void bindViews(View rootView);
}
