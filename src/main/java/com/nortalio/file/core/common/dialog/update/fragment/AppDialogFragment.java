/*
 * Shows an update prompt whose layout, texts, button actions, visibility and window placement come
 * from the UpdateDialogConfig in the config field. The base class's onCreateDialog calls the
 * overridden setWindowParams, and its onCreateView inflates getLayoutId and calls bindViews, so
 * config is read at both steps. When config is null, the default layout is shown unbound with the
 * base window values.
 */
package com.nortalio.file.core.common.dialog.update.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nortalio.file.core.common.R;
import com.nortalio.file.core.common.dialog.update.UpdateDialogConfig;

public class AppDialogFragment extends BaseDialogFragment {
    /**
     * Set only by newInstance and possibly null; onCreate, getLayoutId, bindViews and
     * setWindowParams each test it before use.
     */
    public UpdateDialogConfig config;

    /**
     * config is held only in this field and the arguments Bundle stays empty, so a fragment the
     * system recreates comes back with config null, and onCreate closes it.
     */
    public static AppDialogFragment newInstance(UpdateDialogConfig config) {
        Bundle args = new Bundle();
        AppDialogFragment fragment = new AppDialogFragment();
        fragment.config = config;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A fragment first created with a null config is not closed, because savedInstanceState is
     * null then; it shows the default layout with no bindings.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated without its config, the dialog would have no texts or button actions.
        if (savedInstanceState != null && config == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public int getLayoutId() {
        if (config != null) {
            return config.getLayoutId();
        }
        return R.layout.app_dialog;
    }

    @Override
    public void bindViews(View rootView) {
        // Each lookup below uses a view id named by config; findViewById returns null for an id
        // absent from the inflated layout, and that control is then left untouched, so a config
        // can target layouts lacking some controls.
        if (config == null) {
            return;
        }
        TextView tvUpdateTitle = rootView.findViewById(config.getTitleViewId());
        if (tvUpdateTitle != null) {
            // setTextIfNotNull keeps the layout's own text when the config value is null, while
            // visibility is applied either way.
            setTextIfNotNull(tvUpdateTitle, config.getTitle());
            tvUpdateTitle.setVisibility(config.isTitleHidden() ? View.GONE : View.VISIBLE);
        }

        TextView tvVersion = rootView.findViewById(config.getVersionViewId());
        if (tvVersion != null) {
            setTextIfNotNull(tvVersion, config.getVersion());
        }
        TextView tvSize = rootView.findViewById(config.getSizeViewId());
        if (tvSize != null) {
            setTextIfNotNull(tvSize, config.getSize());
        }
        TextView tvDiscription = rootView.findViewById(config.getDescViewId());
        if (tvDiscription != null) {
            setTextIfNotNull(tvDiscription, config.getDesc());
        }
        Button cancel = rootView.findViewById(config.getCancelViewId());
        if (cancel != null) {
            // The cancel label comes from getSubtitle, and without a config listener the button
            // falls back to the base dismissListener, which closes the dialog.
            setTextIfNotNull(cancel, config.getSubtitle());
            cancel.setOnClickListener(config.getCancelListener() != null ? config.getCancelListener() : getDismissListener());
            cancel.setVisibility(config.isCancelHidden() ? View.GONE : View.VISIBLE);
        }

        Button market = rootView.findViewById(config.getMarketUpdateViewId());
        if (market != null) {
            // Only visibility is set for this button; no click listener is attached here.
            market.setVisibility(config.isMarketUpdateHidden() ? View.GONE : View.VISIBLE);
        }

        Button confirm = rootView.findViewById(config.getConfirmViewId());
        if (confirm != null) {
            setTextIfNotNull(confirm, config.getUpdateText());
            // Confirm has no hidden flag, so its visibility stays as the layout declares it.
            confirm.setOnClickListener(config.getConfirmListener() != null ? config.getConfirmListener() : getDismissListener());
        }
    }

    @Override
    public void setWindowParams(Context context, Dialog dialog, int gravity, float widthRatio, int x, int y, float horizontalMargin, float verticalMargin, float horizontalWeight, float verticalWeight, int windowAnimations) {
        // When config is present, its gravity, width ratio and animation replace the incoming
        // ones; the offsets, margins and weights are passed on as they came.
        if (config != null) {
            super.setWindowParams(context, dialog, config.getGravity(), config.getWidthRatio(), x, y,
                    horizontalMargin, verticalMargin, horizontalWeight, verticalWeight, config.getAnimStyle());
        } else {
            super.setWindowParams(context, dialog, gravity, widthRatio, x, y, horizontalMargin, verticalMargin, horizontalWeight, verticalWeight, windowAnimations);
        }
    }
}
