/*
 * Builds the content view of an update dialog from the settings inherited from UpdateDialogConfig.
 * The layout is inflated lazily on the first lookup and kept in contentView, and findCachedView
 * memoizes each id lookup in viewCache. bindViews copies the title, version, size, description and
 * button text into the views it finds. It also sets visibility from the hidden flags and wires the
 * cancel and confirm clicks.
 */
package com.nortalio.file.core.common.dialog.update;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;

import com.nortalio.file.core.common.R;

public class UpdateDialog extends UpdateDialogConfig {

    public Context context;

    /**
     * Keyed by view id; holds whatever findViewInContent returned, including null for ids the
     * layout does not contain.
     */
    public SparseArray<View> viewCache;
    public View contentView;

    public UpdateDialog(@NonNull Context context) {
        this(context, R.layout.app_dialog);
    }

    public UpdateDialog(@NonNull Context context, @LayoutRes int layoutId) {
        super(layoutId);
        this.context = context;
        this.viewCache = new SparseArray<>();
    }

    /**
     * Each view is optional, so ids the layout lacks are skipped. Calling this again reapplies the
     * current config values to the same views.
     */
    public View bindViews() {
        TextView tvUpdateDialogTitle = findCachedView(this.titleViewId);
        if (tvUpdateDialogTitle != null) {
            setTextIfPresent(tvUpdateDialogTitle, title);
            tvUpdateDialogTitle.setVisibility(this.isTitleHidden() ? View.GONE : View.VISIBLE);
        }

        TextView tvApkVersion = findCachedView(this.versionViewId);
        if (tvApkVersion != null) {
            setTextIfPresent(tvApkVersion, this.getVersion());
        }
        TextView tvApkSize = findCachedView(this.sizeViewId);
        if (tvApkSize != null) {
            setTextIfPresent(tvApkSize, this.getSize());
        }

        TextView tvUpdateText = findCachedView(this.descViewId);
        if (tvUpdateText != null) {
            setTextIfPresent(tvUpdateText, desc);
        }

        AppCompatImageButton btnCancel = findCachedView(this.cancelViewId);
        if (btnCancel != null) {
            // With no cancel listener set, the click goes to
            // AppDialog.INSTANCE.mOnClickDismissDialog, and the confirm button below falls back
            // the same way.
            btnCancel.setOnClickListener(cancelListener == null
                    ? AppDialog.INSTANCE.mOnClickDismissDialog : cancelListener);
            btnCancel.setVisibility(this.isCancelHidden() ? View.GONE : View.VISIBLE);
        }

        Button btnMarketUpdate = findCachedView(this.getMarketUpdateViewId());
        if (btnMarketUpdate != null) {
            btnMarketUpdate.setVisibility(this.isMarketUpdateHidden() ? View.GONE : View.VISIBLE);
        }

        Button btnUpdate = findCachedView(this.getConfirmViewId());
        if (btnUpdate != null) {
            setTextIfPresent(btnUpdate, updateText);
            btnUpdate.setOnClickListener(confirmListener == null
                    ? AppDialog.INSTANCE.mOnClickDismissDialog : confirmListener);
        }
        return contentView;
    }

    public final <T extends View> T findViewInContent(@IdRes int id) {
        return inflateContentView().findViewById(id);
    }

    public final View inflateContentView() {
        if (contentView == null) {
            // Inflated with a null root, so the layout's top-level layout params are not applied
            // here; later calls reuse this view.
            contentView = LayoutInflater.from(context).inflate(this.getLayoutId(), null);
        }
        return contentView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findCachedView(@IdRes int id) {
        View view = this.viewCache.get(id);
        // A null stored for a missing id also reads back as null, so such ids are looked up again
        // on every call.
        if (view == null) {
            view = findViewInContent(id);
            this.viewCache.put(id, view);
        }
        return (T) view;
    }

    /**
     * A null leaves the layout's own text in place, while an empty string clears it.
     */
    public final void setTextIfPresent(TextView target, @Nullable CharSequence description) {
        if (description != null) {
            target.setText(description);
        }
    }


    public Context getContext() {
        return context;
    }

}
