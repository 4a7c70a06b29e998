/*
 * Holds an MQTT PUBREL packet with its packet identifier, reason code, properties and payload, all
 * stored by the generic superclass. Equality and hashing delegate to the superclass's isSameAs and
 * computeHashCode, so these instances compare only against other MqttPubRel objects.
 */
package app.mqtt.packet;

import app.header.VariableHeader;

import app.util.CloseableUtils;

import app.datatypes.Payload;
import app.datatypes.Properties;

import app.message.MessageBase;

import app.pubrel.PubRelPacket;
import app.pubrel.PubRelReasonCode;

public final class MqttPubRel
        extends MessageBase.WithId.WithReason.WithCode<PubRelReasonCode>
        implements PubRelPacket {

    /**
     * Declared as the SUCCESS reason code, for callers that need a default when no explicit code
     * applies.
     */
    public static final PubRelReasonCode defaultReasonCode = PubRelReasonCode.SUCCESS;

    public MqttPubRel(
            int packetIdentifier,
            VariableHeader variableHeader,
            Properties properties,
            Payload payload
    ) {
        super(packetIdentifier, variableHeader, properties, payload);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        // Because the class is final, only MqttPubRel instances pass this check, and a null
        // argument returns false here.
        if (!(other instanceof MqttPubRel)) return false;
        else return isSameAs((MqttPubRel) other);
    }

    @Override
    public final int hashCode() {
        return computeHashCode();
    }

    @Override
    public final String toString() {
        // Prints the reason code first and then appends the superclass's attribute text through
        // CloseableUtils.withSeparator.
        return "MqttPubRel{" +
                "reasonCode=" + reasonCode +
                CloseableUtils.withSeparator(attributeString()) +
                '}';
    }
}
