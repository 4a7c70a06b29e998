package app.platform;

import io.flutter.plugin.common.MethodChannel;

public final class ResultHolder {
    /**
     * A MethodChannel result may be answered only once, so one held result serves one call.
     */
    public MethodChannel.Result pendingResult;

    /** The held result, under the name the location settings callback uses. */
    public MethodChannel.Result getPendingHandler() {
        return pendingResult;
    }
}
