// Stand-in for a Play services measurement conditional user property (R8-renamed).
package measurement;

public final class ConditionalEvent {
    public final String appId;
    public final String origin;
    public final PropertyValue property;
    public final long creationTimestamp;
    public final boolean active;
    public final String triggerEventName;
    public final ServiceEvent timedOutEvent;
    public final long triggerTimeout;
    public final ServiceEvent triggeredEvent;
    public final long timeToLive;
    public final ServiceEvent expiredEvent;

    public ConditionalEvent(String appId, String origin, PropertyValue property, long creationTimestamp, boolean active,
            String triggerEventName, ServiceEvent timedOutEvent, long triggerTimeout, ServiceEvent triggeredEvent,
            long timeToLive, ServiceEvent expiredEvent) {
        this.appId = appId;
        this.origin = origin;
        this.property = property;
        this.creationTimestamp = creationTimestamp;
        this.active = active;
        this.triggerEventName = triggerEventName;
        this.timedOutEvent = timedOutEvent;
        this.triggerTimeout = triggerTimeout;
        this.triggeredEvent = triggeredEvent;
        this.timeToLive = timeToLive;
        this.expiredEvent = expiredEvent;
    }
}
