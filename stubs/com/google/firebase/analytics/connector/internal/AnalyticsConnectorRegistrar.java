// Stand-in for firebase-analytics' AnalyticsConnectorRegistrar as the app's build renamed it: zza
// makes the analytics connector component from its container.
package com.google.firebase.analytics.connector.internal;

import components.SourceRequest;

public class AnalyticsConnectorRegistrar {
    /** The analytics connector: the Context the container holds, as the connector's owner. */
    public static Object zza(SourceRequest container) {
        return container.get(android.content.Context.class);
    }
}
