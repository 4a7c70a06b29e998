/*
 * Contract between the call logic and the screen that shows a call. It covers showing incoming and
 * outgoing calls, reacting to start, stop and end, and reflecting speaker, hold, video, ringing,
 * mic and status. It also exposes the local and remote WebRTC renderers and the screen's call,
 * activity and context.
 */
package app.call2;

import android.app.Activity;
import android.content.Context;

import actions.ActionHandler;
import app.call.Call;
import app.task2.CallObserver;

import org.webrtc.SurfaceViewRenderer;

public interface CallView extends CallObserver {
    public void showIncomingCall(Call call);
    public void showOutgoingCall(Call call);
    public void showError(Throwable t);
    public void onCallStarted();
    public void onCallStopped();
    public void onCallEnded();


    public void setSpeakerOn(boolean on);
    public void setOnHold(boolean onHold);
    public void setVideoOn(boolean videoOn);
    public void setRinging(Boolean ringing);
    public void setStatus(String status);

    public boolean isConnected();

    public void dismiss();

    public void setMicEnabled(boolean enabled);

    public SurfaceViewRenderer getLocalView();
    public SurfaceViewRenderer getRemoteView();

    /** The call shown, and the screen's activity and context (null once it is detached). */
    public Call getCall();
    public Activity getActivity();
    public Context getContext();

    /**
     * The default simply forwards to post, which CallView does not declare and so comes from the
     * CallObserver side.
     */
    default void runOnUiThread(ActionHandler action) {
        post(action);
    }
}
