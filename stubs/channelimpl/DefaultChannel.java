// Stand-in for an unidentified library's default channel.
package channelimpl;

import channels.MessageChannel;

public class DefaultChannel implements MessageChannel {
}
