// Stand-in for an unidentified library's channel factory.
package channels;

public interface ChannelFactory {
    MessageChannel newChannel();
}
