// A small stand-in for CameraX's ImageProxy (androidx.camera.core), written from this app's calls:
// one camera frame in YUV_420_888, its planes and their row strides.
package androidx.camera.core;

import java.nio.ByteBuffer;

/**
 * No getFormat, getImageInfo or getCropRect, and PlaneProxy has no getPixelStride, unlike CameraX.
 */
public interface ImageProxy extends AutoCloseable {
    interface PlaneProxy {
        int getRowStride();

        ByteBuffer getBuffer();
    }

    int getWidth();

    int getHeight();

    PlaneProxy[] getPlanes();

    @Override
    void close();
}
