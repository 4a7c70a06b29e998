// Stand-in for WebRTC's SessionDescription (the engine can't run on this JVM): an offer, answer or
// their provisional and rollback forms, with its SDP text.
package org.webrtc;

import java.util.Locale;

public class SessionDescription {
    public enum Type {
        OFFER,
        PRANSWER,
        ANSWER,
        ROLLBACK;

        public String canonicalForm() {
            return name().toLowerCase(Locale.US);
        }

        public static Type fromCanonicalForm(String canonical) {
            return Type.valueOf(canonical.toUpperCase(Locale.US));
        }
    }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }

    @Override
    public String toString() {
        return type.canonicalForm() + ": " + description;
    }
}
