/*
 * FrameLayout that, during construction, reads layout ids, a background colour and two texts from
 * XML attributes, falling back to bundled defaults. It then inflates a container holding three
 * ViewStubs and shows the loading state at once. Each stub is inflated lazily into its matching
 * view field, and the hide methods touch only views already inflated, so calling them early does
 * nothing.
 */
package com.nortalio.file.core.base.dialog.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nortalio.file.core.base.R;

/**
 * 对话框中的加载框
 */
public class DialogLoadingView extends FrameLayout {

    @LayoutRes
    public int loadingLayoutId;
    @LayoutRes
    public int emptyLayoutId;
    @LayoutRes
    public int errorLayoutId;
    @ColorInt
    public int backgroundColor;
    public String emptyText;  //空数据时文案
    public String errorText;  //错误时文案

    /**
     * Stubs found in the container layout; each can be inflated only once, after which its
     * matching view field is used instead.
     */
    public ViewStub loadingStub;
    public ViewStub emptyStub;
    public ViewStub errorStub;

    public View loadingView;
    public View emptyView;
    public View errorView;


    public DialogLoadingView(@NonNull Context context) {
        this(context, null);
    }

    public DialogLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialogLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //加载通过attrs传过来的属性
        initAttributes(context, attrs);
    }

    public interface RetryListener {
    }

    public void setRetryListener(RetryListener listener) {
    }

    /**
     * 隐藏空视图
     */
    public final void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏错误视图
     */
    public final void hideErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * 通过属性初始化一些参数
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DialogLoadingView);
        //获取资源文件id
        loadingLayoutId = typedArray.getResourceId(R.styleable.DialogLoadingView_loadingLayoutId, R.layout.dialog_default_loading);
        emptyLayoutId = typedArray.getResourceId(R.styleable.DialogLoadingView_emptyLayoutId, R.layout.dialog_default_empty);
        errorLayoutId = typedArray.getResourceId(R.styleable.DialogLoadingView_emptyLayoutId, R.layout.dialog_default_error);
        backgroundColor = typedArray.getColor(R.styleable.DialogLoadingView_backgroundColorId, getResources().getColor(R.color.white));
        emptyText = typedArray.getString(R.styleable.DialogLoadingView_emptyTextStr);
        errorText = typedArray.getString(R.styleable.DialogLoadingView_errorTextStr);
        typedArray.recycle();

        // This local shadows the field: it names the container layout, while the field keeps the
        // layout placed into the loading stub.
        int loadingLayoutId = R.layout.dialog_layout_loading_view;
        View.inflate(context, loadingLayoutId, this);
        // These ids must exist in the container layout, or showLoadingView meets a null stub.
        loadingStub = findViewById(R.id.vb_loading);
        emptyStub = findViewById(R.id.vb_empty);
        errorStub = findViewById(R.id.vb_error);
        //设置背景颜色
        setBackgroundColor(backgroundColor);

        showLoadingView();
    }

    public void showLoadingView() {
        // The null check keeps the stub from being inflated twice, since a ViewStub leaves the
        // hierarchy after its first inflate.
        if (null == loadingView) {
            loadingStub.setLayoutResource(loadingLayoutId);
            loadingView = loadingStub.inflate();
            //处理背景点击事件
            loadingView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //none
                }
            });
        }

        // Both the container and the loading view are set visible, so this also restores a
        // container that was hidden.
        setVisibility(VISIBLE);
        loadingView.setVisibility(VISIBLE);
        hideEmptyView();
        hideErrorView();
    }
}
