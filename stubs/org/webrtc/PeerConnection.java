// Stand-in for WebRTC's PeerConnection (the engine can't run on this JVM). It keeps the
// descriptions it is given, writes a plain SDP for an offer from its local tracks and answers an
// offer with the offer's own SDP; setting the local description gathers one loopback host
// candidate, setting the remote one announces the remote stream it describes, and once both sides
// are set and a remote candidate has come in, the ICE connection goes CHECKING then CONNECTED.
// Observers are called back on the connection's own signalling thread, as the engine does.
package org.webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Unlike the WebRTC engine, this stub never parses an SDP or checks the signalling state, so no
 * set call reports onSetFailure; the RTCConfiguration is kept but never read, so ICE servers and
 * transport policies change nothing.
 */
public class PeerConnection {
    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public enum IceTransportsType { NONE, RELAY, NOHOST, ALL }

    public enum BundlePolicy { BALANCED, MAXBUNDLE, MAXCOMPAT }

    public enum RtcpMuxPolicy { NEGOTIATE, REQUIRE }

    public enum ContinualGatheringPolicy { GATHER_ONCE, GATHER_CONTINUALLY }

    public enum AdapterType {
        UNKNOWN(0), ETHERNET(1), WIFI(2), CELLULAR(4), VPN(8), LOOPBACK(16), ADAPTER_TYPE_ANY(32);

        public final Integer bitMask;

        AdapterType(Integer bitMask) {
            this.bitMask = bitMask;
        }
    }

    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        private IceServer(List<String> urls, String username, String password) {
            this.urls = urls;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String uri) {
            return new Builder(Collections.singletonList(uri));
        }

        public static Builder builder(List<String> urls) {
            return new Builder(urls);
        }

        @Override
        public String toString() {
            return urls + " [" + username + ":" + password + "]";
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
        public RtcpMuxPolicy rtcpMuxPolicy = RtcpMuxPolicy.REQUIRE;
        public ContinualGatheringPolicy continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        }
    }

    private static final AtomicInteger ports = new AtomicInteger(50000);
    private static final AtomicInteger threads = new AtomicInteger();

    private final RTCConfiguration configuration;
    private final Observer observer;
    private final ExecutorService signalingThread;
    private final List<MediaStream> localStreams = new ArrayList<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private final Set<String> localCandidateLines = new HashSet<>();
    private final long sessionId = System.nanoTime() & 0xffffffffL;
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private boolean remoteDescriptionPending;
    private SignalingState signalingState = SignalingState.STABLE;
    private IceConnectionState iceConnectionState = IceConnectionState.NEW;
    private IceGatheringState iceGatheringState = IceGatheringState.NEW;
    private boolean disposed;

    PeerConnection(RTCConfiguration configuration, Observer observer) {
        this.configuration = configuration;
        this.observer = observer;
        this.signalingThread = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "PeerConnection-signaling-" + threads.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        });
    }

    /** Runs a step on the signalling thread; nothing runs once the connection is disposed. */
    private void post(Runnable step) {
        synchronized (this) {
            if (disposed) return;
            signalingThread.execute(() -> {
                synchronized (PeerConnection.this) {
                    if (disposed) return;
                }
                step.run();
            });
        }
    }

    public synchronized SessionDescription getLocalDescription() {
        return localDescription;
    }

    public synchronized SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    public synchronized SignalingState signalingState() {
        return signalingState;
    }

    public synchronized IceConnectionState iceConnectionState() {
        return iceConnectionState;
    }

    public synchronized IceGatheringState iceGatheringState() {
        return iceGatheringState;
    }

    public boolean addStream(MediaStream stream) {
        synchronized (this) {
            if (localStreams.contains(stream)) return false;
            localStreams.add(stream);
        }
        post(observer::onRenegotiationNeeded);
        return true;
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        post(() -> {
            // Audio is always offered, even with no local audio track, where WebRTC would leave
            // the audio section out; only mandatory constraints are read here.
            boolean video = hasLocalVideo() || "true".equals(constraint(constraints, "OfferToReceiveVideo"));
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, offerSdp(video)));
        });
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        post(() -> {
            SessionDescription remote = getRemoteDescription();
            if (remote == null || remote.type != SessionDescription.Type.OFFER) {
                sdpObserver.onCreateFailure("CreateAnswer called without a remote offer");
                return;
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, remote.description));
        });
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        post(() -> {
            SignalingState state;
            synchronized (this) {
                localDescription = sdp;
                // Any type other than OFFER gives STABLE, so a PRANSWER lands in STABLE rather
                // than HAVE_LOCAL_PRANSWER as in WebRTC, and a local answer is taken without a
                // remote offer.
                state = signalingState = sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE;
            }
            observer.onSignalingChange(state);
            sdpObserver.onSetSuccess();
            gatherCandidates();
            connectIfReady();
        });
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        synchronized (this) {
            remoteDescriptionPending = true;
        }
        post(() -> {
            SignalingState state;
            synchronized (this) {
                remoteDescription = sdp;
                state = signalingState = sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE;
            }
            observer.onSignalingChange(state);
            sdpObserver.onSetSuccess();
            // A fresh remote stream is announced on every remote description, renegotiations
            // included, and onAddTrack is never called, unlike WebRTC, which reports only streams
            // or tracks that are new.
            MediaStream remoteStream = new MediaStream("remote_media_stream");
            if (sdp.description != null && sdp.description.contains("m=audio")) {
                remoteStream.addTrack(new AudioTrack("remote_audio_track"));
            }
            if (sdp.description != null && sdp.description.contains("m=video")) {
                remoteStream.addTrack(new VideoTrack("remote_video_track"));
            }
            observer.onAddStream(remoteStream);
            connectIfReady();
        });
    }

    /**
     * Takes a candidate of the remote side. Without a remote description (set or on its way) it is
     * refused, as the engine does; the connection's own candidates are accepted but lead nowhere.
     */
    public boolean addIceCandidate(IceCandidate candidate) {
        synchronized (this) {
            if (disposed || (remoteDescription == null && !remoteDescriptionPending)) return false;
            if (localCandidateLines.contains(candidate.sdp)) return true;
            remoteCandidates.add(candidate);
        }
        post(this::connectIfReady);
        return true;
    }

    private void gatherCandidates() {
        synchronized (this) {
            if (iceGatheringState != IceGatheringState.NEW) return;
            iceGatheringState = IceGatheringState.GATHERING;
        }
        observer.onIceGatheringChange(IceGatheringState.GATHERING);
        int port = ports.incrementAndGet();
        // Only this one loopback host candidate is gathered, once per connection, unlike WebRTC,
        // which gathers from the device's network interfaces.
        String line = "candidate:" + (sessionId % 1000000) + " 1 udp 2122260223 127.0.0.1 " + port + " typ host generation 0";
        IceCandidate candidate = new IceCandidate("0", 0, line, "", AdapterType.LOOPBACK);
        synchronized (this) {
            localCandidateLines.add(line);
        }
        observer.onIceCandidate(candidate);
        synchronized (this) {
            iceGatheringState = IceGatheringState.COMPLETE;
        }
        observer.onIceGatheringChange(IceGatheringState.COMPLETE);
    }

    private void connectIfReady() {
        synchronized (this) {
            // Remote candidates are never examined, so any single one leads to CONNECTED; FAILED
            // and COMPLETED are never reached.
            if (localDescription == null || remoteDescription == null || remoteCandidates.isEmpty()
                    || iceGatheringState != IceGatheringState.COMPLETE || iceConnectionState != IceConnectionState.NEW) {
                return;
            }
            iceConnectionState = IceConnectionState.CHECKING;
        }
        observer.onIceConnectionChange(IceConnectionState.CHECKING);
        synchronized (this) {
            iceConnectionState = IceConnectionState.CONNECTED;
        }
        observer.onIceConnectionReceivingChange(true);
        observer.onIceConnectionChange(IceConnectionState.CONNECTED);
    }

    private synchronized boolean hasLocalVideo() {
        for (MediaStream stream : localStreams) {
            if (!stream.videoTracks.isEmpty()) return true;
        }
        return false;
    }

    private static String constraint(MediaConstraints constraints, String key) {
        if (constraints == null) return null;
        for (MediaConstraints.KeyValuePair pair : constraints.mandatory) {
            if (pair.getKey().equals(key)) return pair.getValue();
        }
        return null;
    }

    private String offerSdp(boolean video) {
        StringBuilder sdp = new StringBuilder()
                .append("v=0\r\n")
                .append("o=- ").append(sessionId).append(" 2 IN IP4 127.0.0.1\r\n")
                .append("s=-\r\n")
                .append("t=0 0\r\n")
                .append(video ? "a=group:BUNDLE 0 1\r\n" : "a=group:BUNDLE 0\r\n")
                .append("m=audio 9 UDP/TLS/RTP/SAVPF 111\r\n")
                .append("c=IN IP4 0.0.0.0\r\n")
                .append("a=mid:0\r\n")
                .append("a=sendrecv\r\n")
                .append("a=rtpmap:111 opus/48000/2\r\n");
        if (video) {
            sdp.append("m=video 9 UDP/TLS/RTP/SAVPF 96\r\n")
                    .append("c=IN IP4 0.0.0.0\r\n")
                    .append("a=mid:1\r\n")
                    .append("a=sendrecv\r\n")
                    .append("a=rtpmap:96 VP8/90000\r\n");
        }
        return sdp.toString();
    }

    /**
     * Calls made after close still run and can change the signalling state again, whereas WebRTC
     * fails them on a closed connection.
     */
    public void close() {
        boolean wasOpen;
        synchronized (this) {
            wasOpen = iceConnectionState != IceConnectionState.CLOSED;
            iceConnectionState = IceConnectionState.CLOSED;
            signalingState = SignalingState.CLOSED;
        }
        if (wasOpen) post(() -> observer.onIceConnectionChange(IceConnectionState.CLOSED));
    }

    /**
     * Unlike WebRTC's dispose, close is not called first and the local streams are only dropped
     * from the list, not disposed.
     */
    public void dispose() {
        synchronized (this) {
            iceConnectionState = IceConnectionState.CLOSED;
            signalingState = SignalingState.CLOSED;
            disposed = true;
            localStreams.clear();
        }
        signalingThread.shutdown();
    }
}
