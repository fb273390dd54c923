/*
 * Keeps one process-wide count of destroyed fragment dialogs and logs the running total each time
 * onDialogDestroyed is called.
 */
package com.nortalio.file.core.base.dialog.fragment;

import logging.Logger;

/**
 * Counts the fragment dialogs that have been destroyed and logs each one.
 */
public final class DialogTracker {

    private static final DialogTracker INSTANCE = new DialogTracker();

    private int destroyedCount;

    private DialogTracker() {
    }

    public static DialogTracker getInstance() {
        return INSTANCE;
    }

    /**
     * The method is synchronized, so two threads reporting at once cannot lose an increment.
     */
    public synchronized void onDialogDestroyed() {
        destroyedCount++;
        Logger.INSTANCE.debug("dialog destroyed (" + destroyedCount + ")");
    }
}
