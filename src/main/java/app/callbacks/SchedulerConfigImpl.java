/*
 * Pairs a clock with a map of per-key config values. Equality accepts any SchedulerConfig whose
 * clock and map are equal, and hashing mixes both with the multiplier 1000003.
 */
package app.callbacks;

import config.ConfigKey;

import java.util.HashMap;
import java.util.Map;

import time.Clock;

public final class SchedulerConfigImpl extends SchedulerConfig {
    public final Clock clock;
    public final HashMap values;

    /**
     * The map reference is stored as is and getValues returns it directly. Later changes by
     * whoever holds that map therefore show in equals, hashCode and toString.
     */
    public SchedulerConfigImpl(Clock clock, HashMap values) {
        this.clock = clock;
        this.values = values;
    }

    @Override // app.callbacks.SchedulerConfig
    public final Clock getClock() {
        return this.clock;
    }

    @Override // app.callbacks.SchedulerConfig
    public final Map<ConfigKey, SchedulerConfig.ConfigValue> getValues() {
        return this.values;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof SchedulerConfig) {
            SchedulerConfig schedulerConfig = (SchedulerConfig) obj;
            if (this.clock.equals(schedulerConfig.getClock()) && this.values.equals(schedulerConfig.getValues())) {
                return true;
            }
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return ((this.clock.hashCode() ^ 1000003) * 1000003) ^ this.values.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        return "SchedulerConfig{clock=" + this.clock + ", values=" + this.values + "}";
    }
}
