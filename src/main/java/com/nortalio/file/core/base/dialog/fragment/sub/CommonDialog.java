/*
 * Concrete dialog that forwards every layout, size, dim, animation and cancel getter to a
 * DialogDelegate and hands it the created view through bindView. The delegate is created with the
 * field, rebuilt in onCreate if missing and dropped in onDestroy, so the getters work only between
 * onCreate and onDestroy.
 */
package com.nortalio.file.core.base.dialog.fragment.sub;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.nortalio.file.core.base.dialog.fragment.BaseDialog;


public class CommonDialog extends BaseDialog implements DialogHost {

    public DialogDelegate delegate = new DialogDelegate(this);
    public Context hostContext;

    @Override
    public int getGravity() {
        return delegate.getGravity();
    }

    @Override
    public int getLayoutId() {
        return delegate.getLayoutId();
    }

    /**
     * 窗口宽度
     */
    @Override
    public int getWidth() {
        return delegate.getWidth();
    }

    /**
     * 窗口高度
     */
    @Override
    public int getHeight() {
        return delegate.getHeight();
    }

    /**
     * 背景透明度
     */
    @Override
    public float getDimAmount() {
        return delegate.getDimAmount();
    }

    @Override
    public int getWindowAnimations() {
        return delegate.getWindowAnimations();
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return delegate.isCanceledOnTouchOutside();
    }

    @Override
    public boolean isCancelable() {
        return delegate.isCancelable();
    }

    @Override
    public View getCustomView() {
        return delegate.getCustomView();
    }

    @Override
    public Context getContext() {
        // Returns the context saved in onAttach; it is null before attach and, since nothing
        // clears it, still set after detach.
        return hostContext;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.hostContext = context;
    }

    //只走一次
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (delegate == null) {
            delegate = new DialogDelegate(this);
        }
    }

    @Override
    public void onDestroy() {
        if (delegate != null) {
            // Clearing the delegate before super.onDestroy means any getter called afterwards
            // throws NullPointerException until onCreate builds a new one.
            delegate = null;
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        delegate.bindView(view);
    }

    @Override
    public void dismiss() {
        if (getFragmentManager() == null) {
            return;
        }
        // Returns silently when the fragment is not attached; otherwise dismissAllowingStateLoss
        // avoids the exception dismiss would raise once state has been saved.
        super.dismissAllowingStateLoss();
    }

    public static class CommonDialogPlaceholder {
    }
}
