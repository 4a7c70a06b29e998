// Stand-in for an R8-renamed Flutter plugin request: a method call and the result to answer it on.
package w9;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class b_2 {
    public final MethodCall call;
    public final MethodChannel.Result result;

    public b_2(MethodCall call, MethodChannel.Result result) {
        this.call = call;
        this.result = result;
    }
}
