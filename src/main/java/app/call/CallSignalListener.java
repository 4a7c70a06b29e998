/*
 * Callback contract for incoming call-signaling events: offers carrying the caller's SDP, ICE
 * candidates, audio-only flag, caller, call time and TURN credentials, plus answers, ICE candidate
 * batches, ringing, busy, rejection, cancellation, timeout, reconnect, status, start and end
 * notices. Every event carries the call id, so an implementation can route each one to the
 * matching call.
 */
package app.call;

import app.glue.GridTask;

import com.braravo.core.models.User;

import java.util.ArrayList;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

public interface CallSignalListener {

    void onCallOffer(String callId, SessionDescription callerSdp, ArrayList<IceCandidate> callerIces,
                     boolean audioOnly, User caller, long callTime,
                     String turnUsername, String turnPassword);

    void onCallAnswer(String callId, String sdp);

    void onIceCandidates(String callId, ArrayList<IceCandidate> iceCandidates);

    void onCallEnded(String callId, User user);

    void onCallRejected(String callId);

    void onCallRinging(String callId, String eventType);

    void onCallTimeout(String callId);

    void onCallReconnect(String callId, SessionDescription sdp,
                         ArrayList<IceCandidate> iceCandidates, User user);

    void onCallStatus(String callId, GridTask task);

    void onCallStarted(long callTime, String callId);

    void onCallBusy(String callId, String eventType);

    void onCallCancelled(String callId);
}
