/*
 * Extends PopupWindow with lists of show and dismiss listeners, plus a fluent Builder that creates
 * the popup once and keeps it. The popup registers itself as the platform dismiss listener and
 * passes each dismiss on to its own listeners. Both show overrides skip when the popup is already
 * showing or has no content; otherwise they notify the show listeners before the window appears.
 * The Builder queues listeners added before creation and moves them onto the popup in create().
 * Its gravity and offsets are never stored on the popup; they are added into each show call the
 * Builder makes.
 */
package com.nortalio.file.core.base.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import java.util.ArrayList;
import java.util.List;

/**
 * PopupWindow base of the app's popups. A popup is set up and shown through its Builder; the
 * Builder keeps the content view, so its views can be updated while the popup is showing.
 */
public class BasePopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {

    private final Context mContext;
    /**
     * These lists are copied before each notification, so a listener can add listeners during a
     * callback.
     */
    private final List<OnShowListener> mShowListeners = new ArrayList<>();
    private final List<OnDismissListener> mDismissListeners = new ArrayList<>();

    public BasePopupWindow(@NonNull Context context) {
        super(context);
        mContext = context;
        // This takes the platform's single dismiss-listener slot; a later setOnDismissListener
        // call would replace it, and the added dismiss listeners would stop running.
        super.setOnDismissListener(this);
    }

    public Context getContext() {
        return mContext;
    }

    public void addOnShowListener(OnShowListener listener) {
        mShowListeners.add(listener);
    }

    public void addOnDismissListener(OnDismissListener listener) {
        mDismissListeners.add(listener);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // Returning early while the popup is showing keeps the show listeners from firing twice
        // for one appearance.
        if (isShowing() || getContentView() == null) {
            return;
        }
        // Show listeners run before the window is added, so they can still change its content or
        // size.
        for (OnShowListener listener : new ArrayList<>(mShowListeners)) {
            listener.onShow(this);
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (isShowing() || getContentView() == null) {
            return;
        }
        for (OnShowListener listener : new ArrayList<>(mShowListeners)) {
            listener.onShow(this);
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void onDismiss() {
        for (OnDismissListener listener : new ArrayList<>(mDismissListeners)) {
            listener.onDismiss(this);
        }
    }

    public interface OnShowListener {
        void onShow(BasePopupWindow popupWindow);
    }

    public interface OnDismissListener {
        void onDismiss(BasePopupWindow popupWindow);
    }

    /**
     * As in BaseDialog's Builder, B is the concrete builder type that every setter returns.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> {

        private final Context mContext;
        private View mContentView;
        /**
         * Null until create(); the setters use it to decide whether to update the live popup.
         */
        private BasePopupWindow mPopupWindow;

        /**
         * -1 means create() sets no animation style.
         */
        private int mAnimStyle = -1;
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * NO_GRAVITY is a marker. showAsDropDown turns it into TOP|START, while showAtLocation
         * passes it through unchanged.
         */
        private int mGravity = Gravity.NO_GRAVITY;
        private int mXOffset;
        private int mYOffset;
        private boolean mTouchable = true;
        private boolean mFocusable = true;
        private boolean mOutsideTouchable = true;

        /**
         * These queues hold listeners until create() and are emptied there.
         */
        private final List<OnShowListener> mShowListeners = new ArrayList<>();
        private final List<OnDismissListener> mDismissListeners = new ArrayList<>();

        public Builder(@NonNull Context context) {
            mContext = context;
        }

        public B setContentView(@LayoutRes int id) {
            return setContentView(LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false));
        }

        public B setContentView(View view) {
            mContentView = view;
            if (mPopupWindow != null) {
                mPopupWindow.setContentView(view);
            }
            return (B) this;
        }

        public B setAnimStyle(@StyleRes int id) {
            mAnimStyle = id;
            if (mPopupWindow != null) {
                mPopupWindow.setAnimationStyle(id);
            }
            return (B) this;
        }

        public B setWidth(int width) {
            mWidth = width;
            if (mPopupWindow != null) {
                mPopupWindow.setWidth(width);
            }
            return (B) this;
        }

        public B setHeight(int height) {
            mHeight = height;
            if (mPopupWindow != null) {
                mPopupWindow.setHeight(height);
            }
            return (B) this;
        }

        /**
         * Only stored. The builder's show methods apply gravity and the offsets on each show, so a
         * change takes effect at the next show; calling the popup's own show methods directly
         * ignores them.
         */
        public B setGravity(int gravity) {
            mGravity = gravity;
            return (B) this;
        }

        public B setXOffset(int offset) {
            mXOffset = offset;
            return (B) this;
        }

        public B setYOffset(int offset) {
            mYOffset = offset;
            return (B) this;
        }

        public B setTouchable(boolean touchable) {
            mTouchable = touchable;
            if (mPopupWindow != null) {
                mPopupWindow.setTouchable(touchable);
            }
            return (B) this;
        }

        public B setFocusable(boolean focusable) {
            mFocusable = focusable;
            if (mPopupWindow != null) {
                mPopupWindow.setFocusable(focusable);
            }
            return (B) this;
        }

        public B setOutsideTouchable(boolean touchable) {
            mOutsideTouchable = touchable;
            if (mPopupWindow != null) {
                mPopupWindow.setOutsideTouchable(touchable);
            }
            return (B) this;
        }

        /**
         * After creation the listener goes straight to the popup, so a listener added on either
         * side of create() is kept.
         */
        public B addOnShowListener(@NonNull OnShowListener listener) {
            if (mPopupWindow != null) {
                mPopupWindow.addOnShowListener(listener);
            } else {
                mShowListeners.add(listener);
            }
            return (B) this;
        }

        public B addOnDismissListener(@NonNull OnDismissListener listener) {
            if (mPopupWindow != null) {
                mPopupWindow.addOnDismissListener(listener);
            } else {
                mDismissListeners.add(listener);
            }
            return (B) this;
        }

        /**
         * Throws IllegalStateException when no content view is set. The first call copies every
         * stored setting and queued listener onto a new popup; later calls return that popup
         * unchanged.
         */
        public BasePopupWindow create() {
            if (mContentView == null) {
                throw new IllegalStateException("content view is not set");
            }
            if (mPopupWindow == null) {
                mPopupWindow = new BasePopupWindow(mContext);
                mPopupWindow.setContentView(mContentView);
                mPopupWindow.setWidth(mWidth);
                mPopupWindow.setHeight(mHeight);
                if (mAnimStyle != -1) {
                    mPopupWindow.setAnimationStyle(mAnimStyle);
                }
                mPopupWindow.setTouchable(mTouchable);
                mPopupWindow.setFocusable(mFocusable);
                mPopupWindow.setOutsideTouchable(mOutsideTouchable);
                // The transparent background leaves all drawing to the content view.
                mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                for (OnShowListener listener : mShowListeners) {
                    mPopupWindow.addOnShowListener(listener);
                }
                for (OnDismissListener listener : mDismissListeners) {
                    mPopupWindow.addOnDismissListener(listener);
                }
                // The queues are cleared so the same listeners are never added to the popup twice.
                mShowListeners.clear();
                mDismissListeners.clear();
            }
            return mPopupWindow;
        }

        public boolean isCreated() {
            return mPopupWindow != null;
        }

        public boolean isShowing() {
            return mPopupWindow != null && mPopupWindow.isShowing();
        }

        public void dismiss() {
            // The popup is kept, so the builder shows the same instance again next time.
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        }

        public Context getContext() {
            return mContext;
        }

        public View getContentView() {
            return mContentView;
        }

        public BasePopupWindow getPopupWindow() {
            return mPopupWindow;
        }

        public <V extends View> V findViewById(@IdRes int id) {
            if (mContentView == null) {
                throw new IllegalStateException("content view is not set");
            }
            return mContentView.findViewById(id);
        }

        /**
         * Shows below the anchor, moved by the builder's offsets.
         */
        public void showAsDropDown(View anchor) {
            showAsDropDown(anchor, 0, 0);
        }

        public void showAsDropDown(View anchor, int xOff, int yOff) {
            // The builder's offsets are added to the call's offsets. A builder xOffset of 10 and
            // an xOff of 5 move the popup 15 px.
            create().showAsDropDown(anchor, xOff + mXOffset, yOff + mYOffset,
                    mGravity == Gravity.NO_GRAVITY ? Gravity.TOP | Gravity.START : mGravity);
        }

        /**
         * Shows in the parent's window at the builder's gravity and offsets.
         */
        public void showAtLocation(View parent) {
            // Passes the builder's gravity; the builder's offsets are then added in the
            // four-argument form.
            showAtLocation(parent, mGravity, 0, 0);
        }

        public void showAtLocation(View parent, int gravity, int x, int y) {
            // With BOTTOM gravity, y 0 and a builder yOffset of 20, the popup sits 20 px up from
            // the bottom edge.
            create().showAtLocation(parent, gravity, x + mXOffset, y + mYOffset);
        }
    }
}
