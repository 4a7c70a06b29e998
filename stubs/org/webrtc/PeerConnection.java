// Stand-in for WebRTC's PeerConnection (the engine can't run on this JVM): it keeps the
// descriptions it is given and answers an offer with the offer's own SDP, calling its observers
// back at once.
package org.webrtc;

public class PeerConnection {
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;

    public SessionDescription getLocalDescription() {
        return localDescription;
    }

    public SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    public void setLocalDescription(SdpObserver observer, SessionDescription sdp) {
        localDescription = sdp;
        observer.onSetSuccess();
    }

    public void setRemoteDescription(SdpObserver observer, SessionDescription sdp) {
        remoteDescription = sdp;
        observer.onSetSuccess();
    }

    public void createAnswer(SdpObserver observer, MediaConstraints constraints) {
        if (remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER) {
            observer.onCreateFailure("CreateAnswer called without a remote offer");
            return;
        }
        observer.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, remoteDescription.description));
    }
}
