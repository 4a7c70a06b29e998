/*
 * Handles the end-call button and one other tap action, chosen by an action code. Code 0 hangs up.
 * If the presenter has a current call, it broadcasts "endcall", detaches a duration-update handler
 * and asks the shared CallService to end the call. With no current call, it finishes the hosting
 * activity instead. Any other code only restarts the presenter's hide timer.
 */
package app.call2;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import app.call.Call;
import app.call.CallService;

public final class EndCallClickListener implements View.OnClickListener {
    public final int action;
    public final CallScreenFragment fragment;
    
    public EndCallClickListener(CallScreenFragment fragment, int action) {
        super();
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        int action = EndCallClickListener.this.action;
        CallScreenFragment fragment = EndCallClickListener.this.fragment;
        switch (action) {
            case 0:
                Call currentCall = fragment.getCall();
                Boolean isMeeting = null;
                Call call = fragment.getCall();
                if(call != null ){
                    // isMeeting is autoboxed here and stays null when the fragment has no call.
                    isMeeting = call.isLivekitCall();
                }
                Log.d("...flutter.call", "==========>initView currentCall: " + currentCall + " /// isMeeting:" + isMeeting);

                // getCurrentCall is read again at each step rather than cached, so every null
                // check sees the value at that moment.
                if (fragment.getPresenter().getCurrentCall() != null) {
                    Call call1 = fragment.getPresenter().getCurrentCall();
                    if(call1 != null){
                        call1.broadcastMessage("endcall");
                    }

                    CallPresenter presenter = fragment.getPresenter();
                    Call presenterCall = presenter.getCurrentCall();
                    if (presenterCall != null) {
                        presenterCall.removeMessageHandler(new DurationUpdateRefC(presenter));
                    }

                    CallService service = CallService.instance;
                    Call callToEnd = presenter.getCurrentCall();
                    if (callToEnd != null) {
                        // Uses the same fixed arguments as CallActionClickListener's code 1,
                        // including the ringing-incoming flag.
                        service.endCall(callToEnd, true, false, callToEnd.isRingingIncoming(), null, true);
                    }
                } else {
                    Activity activity = fragment.getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
                break;
            default:
                CallPresenter timerPresenter = fragment.getPresenter();
                timerPresenter.refreshHideTimer();
        }
    }
}
