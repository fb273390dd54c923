// A small stand-in for CameraX's Camera (androidx.camera.core): the handle bindToLifecycle returns.
package androidx.camera.core;

/**
 * No getCameraControl or getCameraInfo here, unlike CameraX's Camera.
 */
public interface Camera {
}
