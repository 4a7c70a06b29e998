/*
 * Callbacks for a call's start, state changes and ICE state transitions.
 */
package app.call;

public interface CallStateListener {

    void onStarted(Call call);

    void onStateChanged(Call call, boolean outgoing);

    void onIceUpdated(Call call, CallState previousState, CallState updatedState);
}
