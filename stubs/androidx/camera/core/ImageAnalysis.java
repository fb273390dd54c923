// A small stand-in for CameraX's ImageAnalysis (androidx.camera.core), written from this app's
// calls: hands each camera frame to the analyzer on the analyzer's executor, one frame at a time
// (a frame that arrives while the last one is still open is dropped, as with KEEP_ONLY_LATEST).
package androidx.camera.core;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ImageAnalysis extends UseCase {
    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    /**
     * Has none of the size, rotation or output-format setters of CameraX's builder, and build()
     * always returns a bare analysis.
     */
    public static final class Builder {
        /** Only STRATEGY_KEEP_ONLY_LATEST, the one the app asks for, is offered. */
        public Builder setBackpressureStrategy(int strategy) {
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }

    private volatile Executor executor;
    private volatile Analyzer analyzer;
    private final AtomicBoolean busy = new AtomicBoolean(false);

    private ImageAnalysis() {
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    public void clearAnalyzer() {
        this.analyzer = null;
        this.executor = null;
    }

    /** Stand-in only: the camera calls this for each frame; the frame's close() frees the slot. */
    public void offer(ImageProxy frame) {
        Executor currentExecutor = executor;
        Analyzer currentAnalyzer = analyzer;
        if (currentExecutor == null || currentAnalyzer == null || !busy.compareAndSet(false, true)) {
            return;
        }
        ImageProxy guarded = new ImageProxy() {
            private final AtomicBoolean closed = new AtomicBoolean(false);

            @Override
            public int getWidth() {
                return frame.getWidth();
            }

            @Override
            public int getHeight() {
                return frame.getHeight();
            }

            @Override
            public PlaneProxy[] getPlanes() {
                return frame.getPlanes();
            }

            @Override
            public void close() {
                if (closed.compareAndSet(false, true)) {
                    busy.set(false);
                }
            }
        };
        currentExecutor.execute(() -> currentAnalyzer.analyze(guarded));
    }
}
