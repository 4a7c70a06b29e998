// Stands in for HiveMQ's MqttMessageWithUserProperties and its nested bases as MqttPubRel sees
// them: user properties, then a reason string, a packet identifier and a reason code. isSameAs and
// computeHashCode compare and hash those fields; attributeString is their toString part.
package app.message;

import java.util.Objects;

import app.datatypes.Payload;
import app.datatypes.Properties;
import app.header.VariableHeader;

public abstract class MessageBase {
    protected final Payload userProperties;

    protected MessageBase(Payload userProperties) {
        this.userProperties = userProperties;
    }

    public abstract static class WithId extends MessageBase {
        protected final int packetIdentifier;

        protected WithId(int packetIdentifier, Payload userProperties) {
            super(userProperties);
            this.packetIdentifier = packetIdentifier;
        }

        public abstract static class WithReason extends WithId {
            protected final Properties reasonString;

            protected WithReason(int packetIdentifier, Properties reasonString, Payload userProperties) {
                super(packetIdentifier, userProperties);
                this.reasonString = reasonString;
            }

            public abstract static class WithCode<R extends VariableHeader> extends WithReason {
                protected final R reasonCode;

                /**
                 * Unlike the HiveMQ base, whose constructor takes an R, this takes any
                 * VariableHeader; the cast to R is erased to VariableHeader, so a reason code of
                 * another enum type is stored without error.
                 */
                @SuppressWarnings("unchecked")
                protected WithCode(int packetIdentifier, VariableHeader reasonCode, Properties reasonString, Payload userProperties) {
                    super(packetIdentifier, reasonString, userProperties);
                    this.reasonCode = (R) reasonCode;
                }

                protected boolean isSameAs(WithCode<?> other) {
                    return userProperties.equals(other.userProperties) && Objects.equals(reasonString, other.reasonString)
                            && reasonCode.equals(other.reasonCode);
                }

                protected int computeHashCode() {
                    return 31 * (31 * userProperties.hashCode() + Objects.hashCode(reasonString)) + reasonCode.hashCode();
                }

                protected String attributeString() {
                    String properties = userProperties.properties.isEmpty() ? "" : "userProperties=" + userProperties;
                    if (reasonString == null) return properties;
                    return "reasonString=" + reasonString + (properties.isEmpty() ? "" : ", " + properties);
                }
            }
        }
    }
}
