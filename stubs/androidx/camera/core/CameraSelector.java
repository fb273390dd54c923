// A small stand-in for CameraX's CameraSelector (androidx.camera.core), written from this app's
// calls: which lens to open (the stand-in has one camera).
package androidx.camera.core;

public final class CameraSelector {
    /**
     * Only the back camera exists here; CameraX also has DEFAULT_FRONT_CAMERA and a Builder.
     */
    public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector();

    private CameraSelector() {
    }
}
