/*
 * Forwards display changes from the system DisplayManager to one DisplayChangeCallback.
 * registerDisplayListener attaches the shared displayListener with a main-looper handler and
 * stores the callback. unregister detaches the listener and clears the callback. Only change
 * events reach the callback; added and removed displays are not forwarded.
 */
package com.nortalio.file.core.image.photoview;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;

public class DisplayChangeWatcher {
    public DisplayChangeCallback callback;
    public DisplayManager displayManager;

    public DisplayChangeWatcher(Context context) {
        displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
    }

    public void unregister() {
        // Detaching comes first; any event already queued then finds a null callback and does
        // nothing.
        displayManager.unregisterDisplayListener(displayListener);
        callback = null;
    }

    public void registerDisplayListener(DisplayChangeCallback callback) {
        // 注册监听
        Handler handler = new Handler(Looper.getMainLooper());
        // Events are delivered through a main-looper handler, so the callback runs on the main
        // thread.
        displayManager.registerDisplayListener(displayListener, handler);
        this.callback = callback;

    }

    public DisplayManager.DisplayListener displayListener = new DisplayManager.DisplayListener() {

        /**
         * @param displayId The id of the logical display that was added.
         */
        @Override
        public void onDisplayAdded(int displayId) {
            new StringBuilder().append("Display #").append(displayId).append(" added.");
        }

        /**
         * @param displayId The id of the logical display that changed.
         */
        @Override
        public void onDisplayChanged(int displayId) {
            new StringBuilder().append("Display #").append(displayId).append(" changed.");
            // The callback is null before registration and after unregister, so events arriving
            // then are dropped.
            if (callback != null) {
                callback.onDisplayChanged();
            }
        }

        /**
         * @param displayId The id of the logical display that was removed.
         */
        @Override
        public void onDisplayRemoved(int displayId) {
            new StringBuilder().append("Display #").append(displayId).append(" removed.");
        }
    };

    public interface DisplayChangeCallback {
        void onDisplayChanged();
    }

}
