// Stand-in for firebase-datatransport's TransportRegistrar as the app's build renamed it: c makes
// the transport factory component from its container. It stands beside the other renamed
// components classes, as the real TransportRegistrar comes with the firebase-datatransport AAR.
package components;

public class TransportRegistrar {
    /** The transport factory: the Context the container holds, as the factory's owner. */
    public static Object c(RestrictedLookup container) {
        return container.get(android.content.Context.class);
    }
}
