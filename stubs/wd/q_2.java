// Stand-in for an R8-merged Flutter plugin task: hands a method call to its handler.
package wd;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class q_2 implements Runnable {
    private final r_2 handler;
    private final MethodCall call;
    private final MethodChannel.Result result;

    public q_2(r_2 handler, MethodCall call, MethodChannel.Result result) {
        this.handler = handler;
        this.call = call;
        this.result = result;
    }

    @Override
    public void run() {
        handler.onMethodCall(call, result);
    }
}
