/*
 * Holds the settings an update dialog is built from: styles, size and position values, the view
 * ids to look up, texts, hidden flags and click listeners. UpdateDialog extends it and reads the
 * ids, texts, flags and listeners when binding views. Every field is public and mutable, so values
 * can be assigned directly or through setters that return this for chaining. Fields without a
 * setter, such as the cancel and title hidden flags or the cancel listener, have to be assigned
 * directly.
 */
package com.nortalio.file.core.common.dialog.update;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StyleRes;

import com.nortalio.file.core.common.R;

public class UpdateDialogConfig {

    public @StyleRes
    int dialogStyle;
    public @StyleRes
    int animStyle;

    /**
     * Width, height, the ratios and the alphas start at zero, and of these only width has a
     * setter.
     */
    public int width;
    public int height;
    public int gravity;
    public float widthRatio;
    public float heightRatio;
    public float startAlpha;
    public float endAlpha;

    public float dimAmount;

    public @LayoutRes
    int layoutId;

    /**
     * The default ids target views of the layout UpdateDialog inflates; a custom layoutId may lack
     * some of them, and UpdateDialog then skips those views.
     */
    public @IdRes
    int titleViewId = R.id.tvUpdateDialogTitle;
    public @IdRes
    int versionViewId = R.id.tvApkVersion;
    public @IdRes
    int sizeViewId = R.id.tvApkSize;
    /**
     * updateViewId and confirmViewId both default to R.id.btnUpdate; UpdateDialog finds the
     * confirm button through getConfirmViewId.
     */
    public @IdRes
    int updateViewId = R.id.btnUpdate;
    public @IdRes
    int descViewId = R.id.tvUpdateDialogDesc;
    public @IdRes
    int cancelViewId = R.id.btnCancel;
    public @IdRes
    int confirmViewId = R.id.btnUpdate;

    public @IdRes
    int marketUpdateViewId = R.id.btnMarketUpdate;

    public CharSequence title;
    public CharSequence subtitle;
    public CharSequence version;
    public CharSequence desc;
    public CharSequence size;
    public CharSequence updateText;

    /**
     * All false by default, so the cancel, title and market-update views start visible when bound.
     */
    public boolean cancelHidden;
    public boolean titleHidden;
    public boolean marketUpdateHidden;

    public View.OnClickListener cancelListener, confirmListener;

    /**
     * Besides the two styles, the constructor sets gravity to 0 and dimAmount to 0.7; every field
     * without an initializer stays zero, null or false.
     */
    public UpdateDialogConfig(@LayoutRes int layoutId) {
        this.dialogStyle = R.style.Update_Dialog;
        this.animStyle = R.style.AnimIosStyle;
        this.dimAmount = 0.7F;
        this.gravity = 0;
        this.layoutId = layoutId;
    }

    public boolean isCancelHidden() {
        return this.cancelHidden;
    }

    public boolean isTitleHidden() {
        return this.titleHidden;
    }

    public boolean isMarketUpdateHidden() {
        return this.marketUpdateHidden;
    }

    /**
     * Setters declare UpdateDialogConfig as their return type, so a chain started on an
     * UpdateDialog continues as UpdateDialogConfig and needs a cast to reach methods such as
     * bindViews.
     */
    public UpdateDialogConfig setSize(CharSequence size) {
        this.size = size;
        return this;
    }

    public UpdateDialogConfig setVersion(CharSequence version) {
        this.version = version;
        return this;
    }

    public UpdateDialogConfig setUpdateText(CharSequence updateText) {
        this.updateText = updateText;
        return this;
    }

    public UpdateDialogConfig setDesc(CharSequence desc) {
        this.desc = desc;
        return this;
    }

    public UpdateDialogConfig setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public UpdateDialogConfig setMarketUpdateHidden(boolean marketUpdateHidden) {
        this.marketUpdateHidden = marketUpdateHidden;
        return this;
    }

    public UpdateDialogConfig setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    public UpdateDialogConfig setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public UpdateDialogConfig setWidth(int width) {
        this.width = width;
        return this;
    }

    public @StyleRes int getAnimStyle() {
        return animStyle;
    }

    public CharSequence getSize() {
        return size;
    }

    public @IdRes int getSizeViewId() {
        return sizeViewId;
    }

    public @IdRes int getVersionViewId() {
        return versionViewId;
    }

    public CharSequence getVersion() {
        return version;
    }

    public CharSequence getSubtitle() {
        return subtitle;
    }

    public @IdRes int getCancelViewId() {
        return cancelViewId;
    }

    public CharSequence getUpdateText() {
        return updateText;
    }

    public @IdRes int getConfirmViewId() {
        return confirmViewId;
    }

    public CharSequence getDesc() {
        return desc;
    }

    public @IdRes int getDescViewId() {
        return descViewId;
    }

    public int getGravity() {
        return gravity;
    }

    public float getEndAlpha() {
        return endAlpha;
    }

    public float getWidthRatio() {
        return widthRatio;
    }

    public @LayoutRes int getLayoutId() {
        return layoutId;
    }

    public @IdRes int getMarketUpdateViewId() {
        return marketUpdateViewId;
    }

    public View.OnClickListener getCancelListener() {
        return cancelListener;
    }

    public View.OnClickListener getConfirmListener() {
        return confirmListener;
    }

    public @StyleRes int getDialogStyle() {
        return dialogStyle;
    }

    public CharSequence getTitle() {
        return title;
    }

    public @IdRes int getTitleViewId() {
        return titleViewId;
    }

    public float getStartAlpha() {
        return startAlpha;
    }

    public float getHeightRatio() {
        return heightRatio;
    }

    public float getDimAmount() {
        return dimAmount;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}
