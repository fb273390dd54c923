// A small stand-in for the WebRTC library's DataChannel, written from this app's calls: the two
// ends of a channel live in one process (see PeerConnection) and each message sent on one end is
// handed, in order, to the observer of the other end.
package org.webrtc;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class DataChannel {
    public static class Init {
        public boolean ordered = true;
        public int maxRetransmitTimeMs = -1;
        public int maxRetransmits = -1;
        public String protocol = "";
        public boolean negotiated = false;
        public int id = -1;
    }

    public static class Buffer {
        public final ByteBuffer data;
        public final boolean binary;

        public Buffer(ByteBuffer data, boolean binary) {
            this.data = data;
            this.binary = binary;
        }
    }

    public interface Observer {
        void onBufferedAmountChange(long previousAmount);

        void onStateChange();

        void onMessage(Buffer buffer);
    }

    public enum State {
        CONNECTING, OPEN, CLOSING, CLOSED
    }

    private final String label;
    private final PeerConnection owner;
    private volatile State state = State.CONNECTING;
    private Observer observer;
    private final List<Buffer> pending = new ArrayList<>();
    DataChannel remote;

    DataChannel(String label, PeerConnection owner) {
        this.label = label;
        this.owner = owner;
    }

    public String label() {
        return label;
    }

    public void registerObserver(Observer observer) {
        List<Buffer> queued;
        synchronized (this) {
            this.observer = observer;
            queued = new ArrayList<>(pending);
            pending.clear();
        }
        for (Buffer buffer : queued) {
            owner.post(() -> observer.onMessage(buffer));
        }
    }

    public void unregisterObserver() {
        synchronized (this) {
            observer = null;
        }
    }

    public State state() {
        return state;
    }

    /**
     * This is always 0 here, because send hands the bytes to the other end at once; in WebRTC it
     * reports the bytes queued and not yet sent.
     */
    public long bufferedAmount() {
        return 0;
    }

    public boolean send(Buffer buffer) {
        DataChannel other = remote;
        if (state != State.OPEN || other == null) {
            return false;
        }
        ByteBuffer data = buffer.data.duplicate();
        byte[] copy = new byte[data.remaining()];
        data.get(copy);
        other.receive(new Buffer(ByteBuffer.wrap(copy), buffer.binary));
        return true;
    }

    private void receive(Buffer buffer) {
        Observer current;
        synchronized (this) {
            current = observer;
            if (current == null) {
                pending.add(buffer);
                return;
            }
        }
        owner.post(() -> current.onMessage(buffer));
    }

    void changeState(State newState) {
        if (state == newState || state == State.CLOSED) {
            return;
        }
        state = newState;
        owner.post(() -> {
            Observer current;
            synchronized (this) {
                current = observer;
            }
            if (current != null) {
                current.onStateChange();
            }
        });
    }

    public void close() {
        if (state == State.CLOSED) {
            return;
        }
        changeState(State.CLOSING);
        changeState(State.CLOSED);
        DataChannel other = remote;
        if (other != null && other.state != State.CLOSED) {
            other.changeState(State.CLOSING);
            other.changeState(State.CLOSED);
        }
    }

    /**
     * This only closes the channel, so label() and state() still answer afterwards; in WebRTC
     * dispose frees the native channel, and later calls on it throw an IllegalStateException.
     */
    public void dispose() {
        close();
    }
}
