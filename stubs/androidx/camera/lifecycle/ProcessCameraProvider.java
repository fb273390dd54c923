// A small stand-in for CameraX's ProcessCameraProvider (androidx.camera.lifecycle), written from
// this app's calls. There is no camera here: the camera "sees" the picture set in scene (by a
// test), and while an ImageAnalysis is bound to a started lifecycle it hands that picture to the
// analyzer as YUV_420_888 frames, about ten a second, until unbound or the lifecycle is destroyed.
package androidx.camera.lifecycle;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.UseCase;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public final class ProcessCameraProvider {
    /** What the stand-in camera sees; null gives plain grey frames. */
    public static volatile Bitmap scene;

    private static final int FRAME_WIDTH = 640;
    private static final int FRAME_HEIGHT = 480;
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private final List<ImageAnalysis> bound = new ArrayList<>();
    private Thread frameThread;

    private ProcessCameraProvider() {
    }

    /**
     * The context is ignored and the future is already done, so listeners run at once on their
     * executor; in CameraX it completes only after initialisation.
     */
    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return new ListenableFuture<ProcessCameraProvider>() {
            @Override
            public void addListener(Runnable listener, Executor executor) {
                executor.execute(listener);
            }

            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                return false;
            }

            @Override
            public boolean isCancelled() {
                return false;
            }

            @Override
            public boolean isDone() {
                return true;
            }

            @Override
            public ProcessCameraProvider get() {
                return INSTANCE;
            }

            @Override
            public ProcessCameraProvider get(long timeout, TimeUnit unit) {
                return INSTANCE;
            }
        };
    }

    /**
     * Frames start at once, whatever state the lifecycle is in, and only ON_DESTROY unbinds; in
     * CameraX a bound use case runs only while the lifecycle is started and stops on ON_STOP.
     */
    public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        synchronized (bound) {
            for (UseCase useCase : useCases) {
                if (useCase instanceof ImageAnalysis && !bound.contains(useCase)) {
                    bound.add((ImageAnalysis) useCase);
                }
            }
        }
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                unbind(useCases);
            }
        });
        startFrames();
        return new Camera() {
        };
    }

    public void unbind(UseCase... useCases) {
        synchronized (bound) {
            for (UseCase useCase : useCases) {
                bound.remove(useCase);
            }
        }
    }

    private synchronized void startFrames() {
        if (frameThread != null && frameThread.isAlive()) {
            return;
        }
        frameThread = new Thread(() -> {
            while (true) {
                List<ImageAnalysis> targets;
                synchronized (bound) {
                    if (bound.isEmpty()) {
                        break;
                    }
                    targets = new ArrayList<>(bound);
                }
                ImageProxy frame = frameOf(scene);
                for (ImageAnalysis analysis : targets) {
                    analysis.offer(frame);
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }, "camera-frames");
        frameThread.setDaemon(true);
        frameThread.start();
    }

    /** The picture, fitted into the sensor frame (aspect kept, white around), as YUV_420_888. */
    private static ImageProxy frameOf(Bitmap picture) {
        int width = FRAME_WIDTH;
        int height = FRAME_HEIGHT;
        byte[] y = new byte[width * height];
        if (picture == null) {
            java.util.Arrays.fill(y, (byte) 128);
        } else {
            java.util.Arrays.fill(y, (byte) 235);
            int pw = picture.getWidth();
            int ph = picture.getHeight();
            int[] pixels = new int[pw * ph];
            picture.getPixels(pixels, 0, pw, 0, 0, pw, ph);
            double scale = Math.min((double) width / pw, (double) height / ph);
            int dw = (int) (pw * scale);
            int dh = (int) (ph * scale);
            int left = (width - dw) / 2;
            int top = (height - dh) / 2;
            for (int row = 0; row < dh; row++) {
                int sy = Math.min(ph - 1, (int) (row / scale));
                for (int col = 0; col < dw; col++) {
                    int sx = Math.min(pw - 1, (int) (col / scale));
                    int c = pixels[sy * pw + sx];
                    int r = (c >> 16) & 0xff;
                    int g = (c >> 8) & 0xff;
                    int b = c & 0xff;
                    y[(top + row) * width + left + col] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                }
            }
        }
        // Both chroma planes are neutral, so colour never reaches the analyzer; only the luma
        // plane carries the picture.
        byte[] chroma = new byte[width * height / 4];
        java.util.Arrays.fill(chroma, (byte) 128);
        ImageProxy.PlaneProxy[] planes = new ImageProxy.PlaneProxy[]{
                plane(y, width), plane(chroma, width / 2), plane(chroma.clone(), width / 2)
        };
        return new ImageProxy() {
            @Override
            public int getWidth() {
                return width;
            }

            @Override
            public int getHeight() {
                return height;
            }

            @Override
            public PlaneProxy[] getPlanes() {
                return planes;
            }

            // close frees nothing here, whereas a CameraX frame gives its buffer back to the
            // camera on close.
            @Override
            public void close() {
            }
        };
    }

    private static ImageProxy.PlaneProxy plane(byte[] data, int rowStride) {
        return new ImageProxy.PlaneProxy() {
            @Override
            public int getRowStride() {
                return rowStride;
            }

            @Override
            public ByteBuffer getBuffer() {
                return ByteBuffer.wrap(data);
            }
        };
    }
}
