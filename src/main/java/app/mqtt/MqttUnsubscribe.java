/*
 * An unsubscribe message holding a list of topic filters; getType reports UNSUBSCRIBE. equals
 * compares the inherited b and the filters, and toString shows the filters with K_2.j applied to
 * e().
 */
package app.mqtt;

import k5.K_2;

import p8.j_2;

import z7.c_2;
import z7.h_2;

public final class MqttUnsubscribe extends O7.b_2 implements E8.a_2
{
    public final j_2<c_2> topicFilters;

    public MqttUnsubscribe(final j_2<c_2> topicFilters) {
        super(h_2.c);
        this.topicFilters = topicFilters;
    }

    @Override
    public boolean equals(final Object o) {
        return this == o || (o instanceof MqttUnsubscribe && this.b.equals(((MqttUnsubscribe)o).b) && this.topicFilters.equals(((MqttUnsubscribe)o).topicFilters));
    }

    @Override
    public E8.b_2 getType() {
        return E8.b_2.UNSUBSCRIBE;
    }

    @Override
    public int hashCode() {
        // The hash is the filters' hash plus 31 times the hash of b.a. Example: a filters hash of
        // 5 and a b.a hash of 2 give 5 + 62 = 67.
        return this.topicFilters.hashCode() + this.b.a.hashCode() * 31;
    }

    @Override
    public String toString() {
        return "MqttUnsubscribe{" + ("topicFilters=" + this.topicFilters + K_2.j(super.e())) + '}';
    }
}
