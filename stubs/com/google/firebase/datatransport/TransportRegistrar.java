// Stand-in for firebase-datatransport's TransportRegistrar as the app's build renamed it: c makes
// the transport factory component from its container.
package com.google.firebase.datatransport;

import components.RestrictedLookup;

public class TransportRegistrar {
    /** The transport factory: the Context the container holds, as the factory's owner. */
    public static Object c(RestrictedLookup container) {
        return container.get(android.content.Context.class);
    }
}
