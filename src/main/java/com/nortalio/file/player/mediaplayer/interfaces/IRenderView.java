/*
 * Declares what a player needs from its video view: the view itself for the layout, the Surface to
 * decode into (reported through SurfaceListener), and the video size and zoom mode that decide how
 * the picture is fitted.
 */
package com.nortalio.file.player.mediaplayer.interfaces;

import android.view.Surface;
import android.view.View;

/**
 * The view a player draws its video into.
 */
public interface IRenderView {

    View getView();

    /**
     * Called with the surface once it exists (at once when it already does), and with null
     * when it goes away.
     */
    void setSurfaceListener(SurfaceListener listener);

    /**
     * Fits the picture into the view.
     * @param zoomModel 0 keeps the aspect ratio inside the view, 1 stretches to fill, 2 crops to fill
     */
    void setZoomModel(int zoomModel);

    void setVideoSize(int videoWidth, int videoHeight);

    interface SurfaceListener {
        void onSurface(Surface surface);
    }
}
