// Stand-in for a plugin's method request (renamed): a method call and its result.
package channel;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class ChannelRequest {
    public final MethodCall call;
    public final MethodChannel.Result result;

    public ChannelRequest(MethodCall call, MethodChannel.Result result) {
        this.call = call;
        this.result = result;
    }
}
