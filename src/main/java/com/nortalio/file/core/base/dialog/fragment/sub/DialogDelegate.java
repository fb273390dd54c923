/*
 * Holds a CommonDialog's layout and window settings as public fields, read back through getters,
 * and supplies the dialog's custom view and its binding. getCustomView builds the view through
 * InitViewHelper only when layoutView or one of the two creators is set. bindView passes the view
 * to onBindView only when the host is a CommonDialog. The host provides the context, and it is
 * cast to CommonDialog only after an instanceof check.
 */
package com.nortalio.file.core.base.dialog.fragment.sub;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;

import com.nortalio.file.core.base.utils.dialog.helper.InitViewHelper;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Layout and window settings of a CommonDialog, set through its public fields before the dialog
 * is shown. The view comes from layoutId, or else from layoutView / the creators (see
 * InitViewHelper); onBindView then gets the created view.
 */
public class DialogDelegate {

    private final DialogHost host;

    public int gravity = Gravity.CENTER;
    @LayoutRes
    public int layoutId = 0;
    public int width = LinearLayout.LayoutParams.WRAP_CONTENT;
    public int height = LinearLayout.LayoutParams.WRAP_CONTENT;
    /**
     * The default dim of 0.2 is lighter than the 0.5 default in BaseDialog's builder.
     */
    public float dimAmount = 0.2f;
    public int windowAnimations = 0;
    public boolean canceledOnTouchOutside = true;
    public boolean cancelable = true;

    public View layoutView;
    public Function1<Context, View> layoutViewCreate;
    public Function2<Context, CommonDialog, View> layoutViewCreateWithQuick;
    public Function2<View, CommonDialog, kotlin.Unit> onBindView;

    public DialogDelegate(DialogHost host) {
        this.host = host;
    }

    public int getGravity() {
        return gravity;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getDimAmount() {
        return dimAmount;
    }

    public int getWindowAnimations() {
        return windowAnimations;
    }

    public boolean isCanceledOnTouchOutside() {
        return canceledOnTouchOutside;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    /**
     * Null when no view source is set, so BaseDialog shows nothing rather than failing.
     */
    public View getCustomView() {
        if (layoutView == null && layoutViewCreate == null && layoutViewCreateWithQuick == null) {
            return null;
        }
        // self is null when the host is some other DialogHost.
        CommonDialog self = host instanceof CommonDialog ? (CommonDialog) host : null;
        // The layout id is passed as 0 here, so only layoutView and the two creators reach the
        // helper.
        return InitViewHelper.INSTANCE.init(host.getContext(), 0, layoutView, layoutViewCreate,
                null, false, self, layoutViewCreateWithQuick);
    }

    public void bindView(View view) {
        // Does nothing without a callback or a CommonDialog host; otherwise the callback gets the
        // created view and the dialog.
        if (onBindView != null && host instanceof CommonDialog) {
            onBindView.invoke(view, (CommonDialog) host);
        }
    }
}
