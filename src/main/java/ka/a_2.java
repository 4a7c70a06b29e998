/*
 * Wraps a standard java.net SocketOption as a u_2 option under the same name, with static helpers
 * that read or write it on a channel. Both helpers cast the channel to NetworkChannel and report
 * an unsupported option as null or false instead of failing. They treat IP_TOS on a server socket
 * channel the same way, and rethrow I/O errors wrapped in h_2.
 */
package ka;

import ga.h_2;
import ga.u_2;

import java.io.IOException;
import java.net.SocketOption;
import java.net.StandardSocketOptions;
import java.nio.channels.Channel;
import java.nio.channels.NetworkChannel;
import java.nio.channels.ServerSocketChannel;

public final class a_2<T> extends u_2<T> {
    private SocketOption<T> option;

    public static <T> T getOption(Channel channel, a_2<T> opt) {
        NetworkChannel nc = (NetworkChannel) channel;
        if (!nc.supportedOptions().contains(opt.option)) {
            // A null result can mean an unsupported option, a skipped IP_TOS, or an option whose
            // value really is null, and callers cannot tell these apart.
            return null;
        }
        // IP_TOS is not handled for server socket channels.
        if (nc instanceof ServerSocketChannel && opt.option == StandardSocketOptions.IP_TOS) {
            return null;
        }
        try {
            return nc.getOption(opt.option);
        } catch (IOException e) {
            throw new h_2(e);
        }
    }

    public static <T> boolean setOption(Channel channel, a_2<T> opt, T value) {
        NetworkChannel nc = (NetworkChannel) channel;
        if (!nc.supportedOptions().contains(opt.option)) {
            return false;
        }
        // IP_TOS is not handled for server socket channels.
        if (nc instanceof ServerSocketChannel && opt.option == StandardSocketOptions.IP_TOS) {
            return false;
        }
        try {
            nc.setOption(opt.option, value);
            return true;
        } catch (IOException e) {
            throw new h_2(e);
        }
    }

    protected a_2(SocketOption<T> option) {
        super(0, option.name(), null);
        this.option = option;
    }
}
