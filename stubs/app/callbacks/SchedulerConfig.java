// Stand-in for datatransport's SchedulerConfig (renamed into this package): a clock and, per
// priority, the delay, the longest allowed delay and the conditions of the next upload.
package app.callbacks;

import java.util.Map;
import java.util.Set;

import config.ConfigKey;
import time.Clock;

public abstract class SchedulerConfig {
    public enum ConfigFlag {
        NETWORK_UNMETERED, DEVICE_IDLE, DEVICE_CHARGING
    }

    public abstract static class ConfigValue {
        public abstract long getDelta();

        public abstract Set<ConfigFlag> getFlags();

        public abstract long getMaxAllowedDelay();
    }

    public abstract Clock getClock();

    public abstract Map<ConfigKey, ConfigValue> getValues();
}
