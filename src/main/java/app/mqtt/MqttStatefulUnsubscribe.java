/*
 * Pairs an MqttUnsubscribe with an int through the superclass constructor. toString wraps the
 * result of d() in "MqttStatefulUnsubscribe{...}".
 */
package app.mqtt;

import O7.c_2;

public final class MqttStatefulUnsubscribe extends c_2.a_2<MqttUnsubscribe>
{
    public MqttStatefulUnsubscribe(final O7.b_2 mqtt5MessageView, final int i) {
        super(mqtt5MessageView, i);
    }

    @Override
    public String toString() {
        return "MqttStatefulUnsubscribe{" + this.d() + '}';
    }
}
