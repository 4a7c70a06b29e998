// Stands in for HiveMQ's MqttMessageWithUserProperties (R8-renamed) and its nested bases: b holds
// the user properties, a_2 adds the reason string c, a_2.b_3 the packet identifier and reason codes
// e. e() is the attribute string of toString, f() the hash of those fields.
package O7;

import java.util.Objects;

import z7.h_2;

public abstract class b_2 {
    public final h_2 b;

    protected b_2(h_2 userProperties) {
        this.b = userProperties;
    }

    protected String e() {
        return b.a.isEmpty() ? "" : "userProperties=" + b;
    }

    protected int f() {
        return b.hashCode();
    }

    public abstract static class a_2 extends b_2 {
        public final z7.j_2 c;

        protected a_2(z7.j_2 reasonString, h_2 userProperties) {
            super(userProperties);
            this.c = reasonString;
        }

        @Override
        protected String e() {
            String properties = super.e();
            if (c == null) return properties;
            return "reasonString=" + c + (properties.isEmpty() ? "" : ", " + properties);
        }

        @Override
        protected int f() {
            return 31 * super.f() + Objects.hashCode(c);
        }

        public abstract static class b_3<R> extends a_2 {
            public final int d;
            public final p8.j_2 e;

            protected b_3(int packetIdentifier, p8.j_2 reasonCodes, z7.j_2 reasonString, h_2 userProperties) {
                super(reasonString, userProperties);
                this.d = packetIdentifier;
                this.e = reasonCodes;
            }

            @Override
            protected int f() {
                return 31 * super.f() + e.hashCode();
            }
        }
    }
}
