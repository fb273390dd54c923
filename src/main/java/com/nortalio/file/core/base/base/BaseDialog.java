/*
 * Extends AppCompatDialog with a fluent Builder that stores content and window settings and
 * creates the dialog once, on the first create() or show(). Before creation the setters only store
 * values; afterwards they also push them to the live dialog. Window setters do this through
 * applyWindow, which rewrites all window attributes from the stored fields. The builder keeps its
 * dialog and reuses it for every later show().
 */
package com.nortalio.file.core.base.base;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;

import com.nortalio.file.core.base.R;

/**
 * Dialog base of the app's Builder dialogs (loading, common, hint, message, progress). The Builder
 * keeps the content view, so a dialog's views can be updated while it is showing.
 */
public class BaseDialog extends AppCompatDialog {

    public BaseDialog(@NonNull Context context) {
        // Without a theme argument, the dialog uses AppDialogTheme.
        this(context, R.style.AppDialogTheme);
    }

    public BaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * B is the concrete builder type. Every setter casts this to B, which holds only when a
     * subclass names itself as B.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> {

        private final Context mContext;
        /**
         * Null until create(); the setters check it to decide whether to update the live dialog.
         */
        private BaseDialog mDialog;
        private View mContentView;

        private int mThemeId = R.style.AppDialogTheme;
        /**
         * -1 means no animation style was chosen, so the window keeps the theme's animation.
         */
        private int mAnimStyle = -1;
        private int mGravity = Gravity.CENTER;
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mXOffset;
        private int mYOffset;
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;
        private boolean mBackgroundDimEnabled = true;
        /**
         * Applied only while dimming is enabled.
         */
        private float mBackgroundDimAmount = 0.5f;

        public Builder(@NonNull Context context) {
            mContext = context;
        }

        public B setContentView(@LayoutRes int id) {
            // The throwaway FrameLayout parent lets inflation keep the layout's own size params
            // without attaching the view to anything.
            return setContentView(LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false));
        }

        public B setContentView(View view) {
            mContentView = view;
            if (mDialog != null) {
                // After creation, this also swaps the content of the dialog itself.
                mDialog.setContentView(view);
            }
            return (B) this;
        }

        public B setThemeStyle(@StyleRes int id) {
            // The theme is read only when create() builds the dialog, so changing it afterwards
            // has no effect.
            mThemeId = id;
            return (B) this;
        }

        public B setAnimStyle(@StyleRes int id) {
            mAnimStyle = id;
            // Before creation applyWindow returns at once; create() applies the stored value
            // later.
            applyWindow();
            return (B) this;
        }

        public B setGravity(int gravity) {
            mGravity = gravity;
            applyWindow();
            return (B) this;
        }

        public B setWidth(int width) {
            mWidth = width;
            applyWindow();
            return (B) this;
        }

        public B setHeight(int height) {
            mHeight = height;
            applyWindow();
            return (B) this;
        }

        public B setXOffset(int offset) {
            mXOffset = offset;
            applyWindow();
            return (B) this;
        }

        public B setYOffset(int offset) {
            mYOffset = offset;
            applyWindow();
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            if (mDialog != null) {
                mDialog.setCancelable(cancelable);
            }
            return (B) this;
        }

        public B setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            if (mDialog != null) {
                mDialog.setCanceledOnTouchOutside(cancel);
            }
            return (B) this;
        }

        public B setBackgroundDimEnabled(boolean enabled) {
            mBackgroundDimEnabled = enabled;
            applyWindow();
            return (B) this;
        }

        public B setBackgroundDimAmount(float amount) {
            mBackgroundDimAmount = amount;
            applyWindow();
            return (B) this;
        }

        /**
         * Throws IllegalStateException when no content view is set. Later calls return the same
         * dialog without reapplying the stored values.
         */
        public BaseDialog create() {
            if (mContentView == null) {
                throw new IllegalStateException("content view is not set");
            }
            if (mDialog == null) {
                mDialog = new BaseDialog(mContext, mThemeId);
                mDialog.setContentView(mContentView);
                mDialog.setCancelable(mCancelable);
                mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
                applyWindow();
            }
            return mDialog;
        }

        private void applyWindow() {
            // Setters call this before the dialog exists, so it must be a no-op then.
            if (mDialog == null) {
                return;
            }
            Window window = mDialog.getWindow();
            if (window == null) {
                return;
            }
            WindowManager.LayoutParams params = window.getAttributes();
            // Every field is rewritten on each call, so one setter reapplies all the stored window
            // settings.
            params.width = mWidth;
            params.height = mHeight;
            params.gravity = mGravity;
            params.x = mXOffset;
            params.y = mYOffset;
            // With -1, the theme's animation is kept.
            if (mAnimStyle != -1) {
                params.windowAnimations = mAnimStyle;
            }
            if (mBackgroundDimEnabled) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                params.dimAmount = mBackgroundDimAmount;
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            // Reassigning the params is what makes the window apply the changes.
            window.setAttributes(params);
        }

        public BaseDialog show() {
            BaseDialog dialog = create();
            // Calling show() again while the dialog is visible is a no-op.
            if (!dialog.isShowing()) {
                dialog.show();
            }
            return dialog;
        }

        public boolean isShowing() {
            return mDialog != null && mDialog.isShowing();
        }

        public void dismiss() {
            // The dialog is kept, so a later show() brings back the same instance with its current
            // views.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }

        public Context getContext() {
            return mContext;
        }

        public BaseDialog getDialog() {
            return mDialog;
        }

        public View getContentView() {
            return mContentView;
        }

        /**
         * This searches the stored content view, so it works before the dialog exists; it throws
         * if no content view is set.
         */
        public <V extends View> V findViewById(@IdRes int id) {
            if (mContentView == null) {
                throw new IllegalStateException("content view is not set");
            }
            return mContentView.findViewById(id);
        }
    }
}
