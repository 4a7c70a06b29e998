// Stand-in for Firebase transport-runtime's TransportContext (renamed): the destination a batch of
// events is kept for.
package transport;

public class TransportContext {
}
