// A small stand-in for the WebRTC library's PeerConnection, written from this app's calls. Peers
// live in one process: an offer or answer names its connection by a session id, and two
// connections that have exchanged an offer, an answer and at least one ICE candidate each way are
// joined; their data channels then carry messages between them.
package org.webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PeerConnection {

    public enum IceTransportsType { NONE, RELAY, NOHOST, ALL }

    public enum BundlePolicy { BALANCED, MAXBUNDLE, MAXCOMPAT }

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum PeerConnectionState { NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED }

    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        private IceServer(List<String> urls, String username, String password) {
            this.urls = urls;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String url) {
            return new Builder(Collections.singletonList(url));
        }

        public static Builder builder(List<String> urls) {
            return new Builder(urls);
        }

        public static class Builder {
            private final List<String> urls;
            private String username = "";
            private String password = "";

            private Builder(List<String> urls) {
                this.urls = urls;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(urls, username, password);
            }
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public IceTransportsType iceTransportsType = IceTransportsType.ALL;
        public BundlePolicy bundlePolicy = BundlePolicy.BALANCED;
        public int iceCandidatePoolSize = 0;
        public Boolean enableDtlsSrtp;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        default void onStandardizedIceConnectionChange(IceConnectionState newState) {}

        default void onConnectionChange(PeerConnectionState newState) {}

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {}
    }

    private static final Map<String, PeerConnection> SESSIONS = new ConcurrentHashMap<>();
    private static final Pattern SESSION_LINE = Pattern.compile("o=- (\\S+) ");
    private static final Object LOCK = new Object();

    private final Observer observer;
    private final String sessionId = UUID.randomUUID().toString().replace("-", "");
    private final ExecutorService thread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "webrtc-signaling");
        t.setDaemon(true);
        return t;
    });
    private final List<DataChannel> channels = new ArrayList<>();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private PeerConnection remote;
    private int remoteCandidates;
    private boolean connected;
    private volatile boolean closed;

    PeerConnection(Observer observer) {
        this.observer = observer;
    }

    void post(Runnable runnable) {
        if (!thread.isShutdown()) {
            thread.execute(runnable);
        }
    }

    /**
     * WebRTC's descriptions also carry ICE credentials and a DTLS fingerprint; this fixed text has
     * neither, and only the session id on its o= line differs between connections.
     */
    private String sdp() {
        return "v=0\r\no=- " + sessionId + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n"
                + "a=group:BUNDLE 0\r\nm=application 9 UDP/DTLS/SCTP webrtc-datachannel\r\n"
                + "c=IN IP4 0.0.0.0\r\na=mid:0\r\na=sctp-port:5000\r\n";
    }

    public SessionDescription getLocalDescription() {
        return localDescription;
    }

    public SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    /**
     * Init is ignored. In WebRTC a channel created with negotiated set raises no onDataChannel on
     * the other side, but here every channel gets a counterpart announced through onDataChannel.
     */
    public DataChannel createDataChannel(String label, DataChannel.Init init) {
        DataChannel channel = new DataChannel(label, this);
        PeerConnection other;
        synchronized (LOCK) {
            channels.add(channel);
            other = connected ? remote : null;
        }
        if (other != null) {
            openChannel(channel, other);
        }
        return channel;
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        post(() -> {
            if (closed) {
                sdpObserver.onCreateFailure("PeerConnection is closed");
            } else {
                sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp()));
            }
        });
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        post(() -> {
            if (closed || remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER) {
                sdpObserver.onCreateFailure("CreateAnswer can't be called before SetRemoteDescription with an offer");
            } else {
                sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp()));
            }
        });
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        post(() -> {
            if (closed) {
                sdpObserver.onSetFailure("PeerConnection is closed");
                return;
            }
            synchronized (LOCK) {
                localDescription = sdp;
            }
            SESSIONS.put(sessionId, this);
            observer.onSignalingChange(sdp.type == SessionDescription.Type.OFFER
                    ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE);
            sdpObserver.onSetSuccess();
            observer.onIceGatheringChange(IceGatheringState.GATHERING);
            // WebRTC gathers the device's real candidates; here one made-up loopback host
            // candidate is reported. Its port is 40000 plus the absolute value of the session id's
            // hash modulo 20000, so it falls within 40000 to 59999.
            int port = 40000 + Math.abs(sessionId.hashCode() % 20000);
            observer.onIceCandidate(new IceCandidate("0", 0,
                    "candidate:1 1 udp 2122260223 127.0.0.1 " + port + " typ host generation 0"));
            observer.onIceGatheringChange(IceGatheringState.COMPLETE);
            tryConnect();
        });
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        post(() -> {
            // WebRTC accepts any well-formed description; here the o= session id must name a
            // connection in this process whose setLocalDescription has already run and which has
            // not closed, or the set fails.
            Matcher matcher = SESSION_LINE.matcher(sdp.description == null ? "" : sdp.description);
            PeerConnection other = matcher.find() ? SESSIONS.get(matcher.group(1)) : null;
            if (closed || other == null || other == this) {
                sdpObserver.onSetFailure("Failed to set remote " + sdp.type.canonicalForm() + " sdp");
                return;
            }
            synchronized (LOCK) {
                remote = other;
                remoteDescription = sdp;
            }
            observer.onSignalingChange(sdp.type == SessionDescription.Type.OFFER
                    ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE);
            sdpObserver.onSetSuccess();
            tryConnect();
        });
    }

    /**
     * Only the candidate: prefix is checked. Unlike WebRTC, no address is tried; each accepted
     * candidate just raises the count, which ready() needs to be above zero.
     */
    public boolean addIceCandidate(IceCandidate candidate) {
        if (closed || candidate == null || candidate.sdp == null || !candidate.sdp.startsWith("candidate:")) {
            return false;
        }
        post(() -> {
            synchronized (LOCK) {
                remoteCandidates++;
            }
            tryConnect();
        });
        return true;
    }

    private boolean ready() {
        return !closed && localDescription != null && remoteDescription != null && remote != null && remoteCandidates > 0;
    }

    private void tryConnect() {
        PeerConnection other;
        List<DataChannel> mine;
        List<DataChannel> theirs;
        synchronized (LOCK) {
            other = remote;
            if (connected || other == null || other.remote != this || !ready() || !other.ready()) {
                return;
            }
            connected = true;
            other.connected = true;
            mine = new ArrayList<>(channels);
            theirs = new ArrayList<>(other.channels);
        }
        for (PeerConnection pc : new PeerConnection[]{this, other}) {
            pc.post(() -> {
                pc.observer.onIceConnectionChange(IceConnectionState.CHECKING);
                pc.observer.onConnectionChange(PeerConnectionState.CONNECTING);
                pc.observer.onIceConnectionChange(IceConnectionState.CONNECTED);
                pc.observer.onConnectionChange(PeerConnectionState.CONNECTED);
            });
        }
        for (DataChannel channel : mine) {
            openChannel(channel, other);
        }
        for (DataChannel channel : theirs) {
            other.openChannel(channel, this);
        }
    }

    private void openChannel(DataChannel channel, PeerConnection other) {
        DataChannel counterpart = new DataChannel(channel.label(), other);
        counterpart.remote = channel;
        channel.remote = counterpart;
        synchronized (LOCK) {
            other.channels.add(counterpart);
        }
        other.post(() -> {
            other.observer.onDataChannel(counterpart);
            counterpart.changeState(DataChannel.State.OPEN);
        });
        post(() -> channel.changeState(DataChannel.State.OPEN));
    }

    public void close() {
        PeerConnection other;
        List<DataChannel> mine;
        synchronized (LOCK) {
            if (closed) {
                return;
            }
            closed = true;
            other = remote;
            mine = new ArrayList<>(channels);
        }
        SESSIONS.remove(sessionId);
        for (DataChannel channel : mine) {
            channel.close();
        }
        post(() -> {
            observer.onIceConnectionChange(IceConnectionState.CLOSED);
            observer.onConnectionChange(PeerConnectionState.CLOSED);
            observer.onSignalingChange(SignalingState.CLOSED);
        });
        if (other != null && connected) {
            other.post(() -> {
                if (!other.closed) {
                    other.observer.onIceConnectionChange(IceConnectionState.DISCONNECTED);
                    other.observer.onConnectionChange(PeerConnectionState.DISCONNECTED);
                }
            });
        }
        thread.shutdown();
    }

    public void dispose() {
        close();
    }
}
