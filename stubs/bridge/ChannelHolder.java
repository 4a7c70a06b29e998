// Stand-in for an unidentified Flutter plugin's holder of its method channel.
package bridge;

import io.flutter.plugin.common.MethodChannel;

public class ChannelHolder {
    public final MethodChannel channel;

    public ChannelHolder(MethodChannel channel) {
        this.channel = channel;
    }
}
