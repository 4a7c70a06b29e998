// Stand-in for a library's polling task (renamed): the client an entry is handled for.
package signaling;

public class PollingClient {
}
