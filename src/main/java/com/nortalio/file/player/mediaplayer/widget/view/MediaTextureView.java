/*
 * Provides the player's Surface from a TextureView and sizes the view to the video. The surface is
 * created when the texture becomes available and passed to the listener then, or on registration
 * if it already exists. When the texture is destroyed, the listener gets null before the surface
 * is released. Setting the video size or zoom mode only stores values and requests layout;
 * onMeasure does the fitting.
 */
package com.nortalio.file.player.mediaplayer.widget.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;

import com.nortalio.file.player.mediaplayer.interfaces.IRenderView;

/**
 * Video surface on a TextureView, measured to the video's aspect ratio.
 */
public class MediaTextureView extends TextureView implements IRenderView, TextureView.SurfaceTextureListener {
    private Surface surface;
    private SurfaceListener surfaceListener;
    private int zoomModel = 0;
    private int videoWidth;
    private int videoHeight;

    public MediaTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setSurfaceListener(SurfaceListener listener) {
        this.surfaceListener = listener;
        if (listener != null && surface != null) listener.onSurface(surface);
    }

    @Override
    public void setZoomModel(int zoomModel) {
        this.zoomModel = zoomModel;
        requestLayout();
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Starts from the size the parent offers. An unspecified spec yields 0, which skips
        // fitting.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        // Mode 1 and an unknown video size keep the offered size, stretching the picture.
        if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0 && zoomModel != 1) {
            float videoRatio = (float) videoWidth / videoHeight;
            float viewRatio = (float) width / height;
            // Example: a 1080×1920 view and a 1920×1080 video. Mode 0 keeps the width and measures
            // 1080×607; mode 2 keeps the height and measures 3413×1920, overflowing the view to
            // crop.
            boolean fitWidth = zoomModel == 2 ? videoRatio < viewRatio : videoRatio > viewRatio;
            if (fitWidth) {
                height = (int) (width / videoRatio);
            } else {
                width = (int) (height * videoRatio);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (surfaceListener != null) surfaceListener.onSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surfaceTexture) {
        // The listener hears null before the surface is released, so the decoder can drop it
        // first. Returning true lets the TextureView release the SurfaceTexture itself.
        if (surfaceListener != null) surfaceListener.onSurface(null);
        if (surface != null) surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surfaceTexture) {
    }
}
