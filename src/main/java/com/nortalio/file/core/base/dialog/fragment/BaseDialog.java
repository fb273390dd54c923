/*
 * Base class for dialog fragments whose look comes from overridable getters: layout id or custom
 * view, size, dim, gravity, animation and cancel rules. Android calls onCreateView to build the
 * content, onViewCreated to apply the cancel rules and a back-key listener, and onStart to write
 * size, gravity, dim and animation into the dialog window's attributes. The getters are read again
 * at each of these callbacks, not cached, so subclasses change behaviour only by overriding them.
 */
package com.nortalio.file.core.base.dialog.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;


public abstract class BaseDialog extends DialogFragment {

    public static Point displayPoint = new Point();

    /**
     * Holds the view returned by onCreateView; it stays null when getLayoutId is not positive and
     * getCustomView returns null, and the fragment then has no content.
     */
    public View contentView = null;

    /**
     * 窗口动画
     */
    public int getWindowAnimations() {
        return 0;
    }

    /**
     * 窗口高度
     */
    public int getHeight() {
        return LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 窗口宽度
     */
    public int getWidth() {
        return LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 背景透明度
     */
    public float getDimAmount() {
        return 0.2f;
    }

    /**
     * 窗口位置
     */
    public int getGravity() {
        return Gravity.CENTER;
    }

    public abstract int getLayoutId();

    public abstract View getCustomView();

    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            //去除dialog默认的头部
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // A positive layout id wins, and getCustomView is consulted only otherwise; it is called
        // twice, so it should return the same view on each call.
        if (getLayoutId() > 0) {
            contentView = inflater.inflate(getLayoutId(), container, false);
        } else {
            if (getCustomView() != null) {
                contentView = getCustomView();
            }
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DialogTracker.getInstance().onDialogDestroyed();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // A fully transparent background replaces the window's default one, so only the content
        // view's own background is drawn.
        window.setBackgroundDrawable(new ColorDrawable(0));
        if (getWindowAnimations() > 0) {
            window.setWindowAnimations(getWindowAnimations());
        }

        // Only positive pixel sizes are used, and any other value, MATCH_PARENT (-1) included,
        // becomes WRAP_CONTENT; a width of 600 gives 600 px, but -1 gives a wrapped window.
        if (getWidth() > 0) {
            params.width = getWidth();
        } else {
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        if (getHeight() > 0) {
            params.height = getHeight();
        } else {
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        params.dimAmount = getDimAmount();
        params.gravity = getGravity();
        window.setAttributes(params);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (dialog.getWindow() != null) {
                    // On API 30 and up the decor view's padding is cleared so the content is not
                    // inset inside the window.
                    dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
                }
            }
            //设置是否可取消
            dialog.setCancelable(isCancelable());
            //设置点击外部是否可取消
            dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
            //监听返回键处理
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consumes the back-key press only while the dialog is not cancelable, reading
                    // isCancelable at each press; otherwise it returns false and the dialog
                    // handles back as usual.
                    return (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) && !isCancelable();
                }
            });
        }
    }

}
