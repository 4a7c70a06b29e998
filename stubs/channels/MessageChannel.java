// Stand-in for an unidentified library's message channel.
package channels;

public interface MessageChannel {
}
