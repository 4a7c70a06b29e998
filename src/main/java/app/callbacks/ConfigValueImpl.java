/*
 * Holds a delay delta, a maximum allowed delay and a set of flags for one scheduler configuration
 * entry, and derives equality, hashing and text from all three. Equality goes through the
 * ConfigValue getters, so it matches any ConfigValue implementation with equal contents.
 */
package app.callbacks;

import java.util.Set;

public final class ConfigValueImpl extends SchedulerConfig.ConfigValue {
    public final long delta;
    public final Set<SchedulerConfig.ConfigFlag> flags;
    public final long maxAllowedDelay;

    /**
     * The raw Set is stored as given, with no copy or type check. Flags must not be null, because
     * equals and hashCode call methods on it.
     */
    public ConfigValueImpl(long delta, long maxAllowedDelay, Set flags) {
        this.delta = delta;
        this.maxAllowedDelay = maxAllowedDelay;
        this.flags = flags;
    }

    @Override // app.callbacks.SchedulerConfig.ConfigValue
    public final long getDelta() {
        return this.delta;
    }

    @Override // app.callbacks.SchedulerConfig.ConfigValue
    public final Set<SchedulerConfig.ConfigFlag> getFlags() {
        return this.flags;
    }

    @Override // app.callbacks.SchedulerConfig.ConfigValue
    public final long getMaxAllowedDelay() {
        return this.maxAllowedDelay;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof SchedulerConfig.ConfigValue) {
            SchedulerConfig.ConfigValue configValue = (SchedulerConfig.ConfigValue) obj;
            if (this.delta == configValue.getDelta() && this.maxAllowedDelay == configValue.getMaxAllowedDelay() && this.flags.equals(configValue.getFlags())) {
                return true;
            }
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        long delta = this.delta;
        long maxAllowedDelay = this.maxAllowedDelay;
        // Each long is folded to an int as its high 32 bits XOR its low 32 bits, so a delta of
        // 4294967297 folds to 0, the same as a delta of 0. The parts are then combined with the
        // multiplier 1000003 in the order delta, maxAllowedDelay, flags.
        return ((((((int) (delta ^ (delta >>> 32))) ^ 1000003) * 1000003) ^ ((int) ((maxAllowedDelay >>> 32) ^ maxAllowedDelay))) * 1000003) ^ this.flags.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        return "ConfigValue{delta=" + this.delta + ", maxAllowedDelay=" + this.maxAllowedDelay + ", flags=" + this.flags + "}";
    }
}
