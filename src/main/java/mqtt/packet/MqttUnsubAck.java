/*
 * Packet class whose a() returns the field e; real instances come from the four-argument
 * constructor, which passes every argument to the superclass. Equality needs the same class and
 * equal b, c and e, with only c compared null-safely. hashCode delegates to f().
 */
package mqtt.packet;

import java.util.Objects;

import k5.K_2;

import p8.j_2;

import z7.h_2;

public final class MqttUnsubAck extends O7.b_2.a_2.b_3<R8.b_2> implements R8.a_2 {

    @Override
    public final j_2 a() {
        return e;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MqttUnsubAck)) return false;
        MqttUnsubAck that = (MqttUnsubAck) o;
        return b.equals(that.b) &&
                Objects.equals(c, that.c) &&
                e.equals(that.e);
    }

    @Override
    public final int hashCode() {
        return f();
    }

    @Override
    public final String toString() {
        // The text shows e labelled as reasonCodes, followed by whatever K_2.j produces from the
        // superclass's e().
        String extra = "reasonCodes=" + e + K_2.j(super.e());
        return "MqttUnsubAck{" + extra + "}";
    }

    // Always fails; instances are created through the other constructor.
    public MqttUnsubAck() {
        super(0, null, null, null);
        throw null;
    }

    public MqttUnsubAck(int packetIdentifier, j_2 reasonCodes, z7.j_2 properties, h_2 extra) {
        super(packetIdentifier, reasonCodes, properties, extra);
    }
}
