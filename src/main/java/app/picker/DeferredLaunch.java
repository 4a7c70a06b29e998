/*
 * Holds a target, a payload, a request code and a kind so that a result delivery can run later as
 * a Runnable. run() casts the target and payload to the types that the kind implies and forwards
 * the request code. A mismatched kind fails with ClassCastException.
 */
package app.picker;

import app.calls.CallSignaling;
import app.calls.CallState;

import android.content.Intent;
import android.content.IntentSender;

import io.flutter.plugins.imagepicker.ImagePickerDelegate;

public final class DeferredLaunch implements Runnable {

    public final Object target;
    public final Object payload;
    public final int requestCode;
    /**
     * Selects the delivery: 0 sends an activity result, 1 goes to ImagePickerDelegate.c, and any
     * other value goes to CallSignaling.
     */
    public final int kind;

    public DeferredLaunch(int requestCode, int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.requestCode = requestCode;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                handleActivityResult();
                break;
            case 1:
                handleActivityResultCallback();
                break;
            default:
                handleOnIntentResult();
                break;
        }
    }

    private void handleActivityResult() {
        ActivityHost.ResultDispatcher registry = (ActivityHost.ResultDispatcher) target;
        IntentSender.SendIntentException sendException =
            (IntentSender.SendIntentException) payload;
        Intent intent =
            new Intent()
                .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                .putExtra(
                    "androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION",
                    sendException
                );
        
        // Result code 0 is Activity.RESULT_CANCELED. The failed send's exception travels under the
        // extra key so that the result contract can read it back from the intent.
        registry.dispatchResult(requestCode, 0, intent);
    }

    private void handleActivityResultCallback() {
        ImagePickerDelegate.c(
            (ImagePickerDelegate) target,
            requestCode,
            (Intent) payload
        );
    }

    private void handleOnIntentResult() {
        ((CallSignaling) target).deliverState(
            requestCode,
            (CallState) payload
        );
    }
}
