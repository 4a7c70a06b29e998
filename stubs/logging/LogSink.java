// Stand-in for Google datatransport's TransportScheduleCallback (renamed): told when scheduling
// fails.
package logging;

public interface LogSink {
    void onSchedule(Exception error);
}
