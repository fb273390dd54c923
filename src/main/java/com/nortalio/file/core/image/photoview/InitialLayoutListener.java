/*
 * Global-layout listener that asks its attacher to set up the region decoder on layout, replacing
 * the parent's margin step.
 */
package com.nortalio.file.core.image.photoview;

public class InitialLayoutListener extends ImageAttacher.GlobalLayoutListener {
    public final ImageAttacher attacher;

    public InitialLayoutListener(ImageAttacher attacher) {
        // Qualified super call, needed because GlobalLayoutListener is an inner class of
        // ImageAttacher.
        attacher.super(null);
        this.attacher = attacher;
    }

    @Override
    public void onGlobalLayout() {
        ImageAttacher.initTilingFromView(attacher);
    }
}
