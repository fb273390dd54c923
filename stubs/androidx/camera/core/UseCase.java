// A small stand-in for CameraX's UseCase (androidx.camera.core): what a camera is bound to.
package androidx.camera.core;

public abstract class UseCase {
}
