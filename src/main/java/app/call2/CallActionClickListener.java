/*
 * Handles taps on call-screen buttons and picks its behaviour by the action code fixed at
 * construction. Code 0 answers through the fragment's presenter. If the current call after
 * answering is a LiveKit call, it also broadcasts "answer" and brings the app's MainActivity
 * forward with a wakeup extra. Code 1 detaches a duration-update handler from the presenter's call
 * and asks the shared CallService to end that call. Any other code finishes the hosting activity.
 * Each path reads the fragment's presenter and call at click time, so it acts on whatever call is
 * current at that moment.
 */
package app.call2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import app.call.Call;
import app.call.CallService;
import app.braravo.BraraVoApp;

public final class CallActionClickListener implements View.OnClickListener {
    public final int action;
    public final CallScreenFragment fragment;
    
    public CallActionClickListener(CallScreenFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        int action = CallActionClickListener.this.action;
        CallScreenFragment fragment = CallActionClickListener.this.fragment;
        // Any code other than 0 and 1 goes to the default branch; for example, a listener built
        // with 2 just closes the screen.
        switch (action) {
            case 0: {
                Call currentCall = fragment.getCall();
                Boolean isMeeting = null;
                Call call = fragment.getCall();
                if (call != null) {
                    // isMeeting stays null when the fragment has no call, so the log line shows
                    // null rather than false.
                    isMeeting = Boolean.valueOf(call.isLivekitCall());
                }
                Log.d("...flutter.call", "groupcall==========>initView currentCall: " + currentCall + " /// isMeeting:" + isMeeting);
                // answerCall2 runs before the LiveKit check, and getCurrentCall is read again
                // afterwards, so the check sees the call as it stands after answering.
                fragment.getPresenter().answerCall2();
                Call call1 = fragment.getPresenter().getCurrentCall();
                boolean livekitCall = false;
                if (call1 != null && call1.isLivekitCall()) {
                    livekitCall = true;
                }
                if (livekitCall) {
                    Call call2 = fragment.getPresenter().getCurrentCall();
                    if (call2 != null) {
                        call2.broadcastMessage("answer");
                    }

                    // This only checks that the fragment is still attached to an activity; the
                    // intent itself is built and started from the application-wide context held by
                    // BraraVoApp.
                    if ( fragment.getActivity() != null) {
                        Context nameContext = BraraVoApp.Holder.getInstance().getContext();
                        String className = kotlin.jvm.internal.Intrinsics.stringPlus(nameContext != null ? nameContext.getPackageName() : null, ".MainActivity");
                        Intent intent = null;
                        Context intentContext = BraraVoApp.Holder.getInstance().getContext();
                        if (intentContext != null) {
                            String packageName = intentContext.getPackageName();
                            // FLAG_ACTIVITY_NEW_TASK is part of the flags because the activity is
                            // started from an application context rather than an Activity.
                            if (packageName != null) {
                                // 805306368 = FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
                                intent = (new Intent("android.intent.action.MAIN")).setClassName(packageName, className).addFlags(805306368).putExtra("livekitWakeup", "livekit");
                            }
                        }

                        Context startContext = BraraVoApp.Holder.getInstance().getContext();
                        if (startContext != null) {
                            startContext.startActivity(intent);
                        }
                    }
                }
                break;
            }
            case 1: {
                CallPresenter presenter = fragment.getPresenter();
                Call presenterCall = presenter.getCurrentCall();
                if (presenterCall != null) {
                    // The duration-update handler built around this presenter is removed before
                    // the call is ended.
                    presenterCall.removeMessageHandler(new DurationUpdateRefC(presenter));
                }

                CallService service = CallService.instance;
                Call callToEnd = presenter.getCurrentCall();
                if (callToEnd != null) {
                    // Passes whether the call is still ringing as an incoming call; the other
                    // arguments are the same fixed values that EndCallClickListener uses.
                    service.endCall(callToEnd, true, false, callToEnd.isRingingIncoming(), null, true);
                    break;
                }
                break;
            }
            default: {
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }

        }
    }

}
