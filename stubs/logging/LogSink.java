// Stand-in for Google datatransport's TransportScheduleCallback (renamed): told when scheduling
// fails. addLength is a string-building helper merged into the same name: the capacity a builder
// needs for what it already holds plus one more text ("null" when there is none).
package logging;

public interface LogSink {
    void onSchedule(Exception error);

    static int addLength(int length, String text) {
        return length + String.valueOf(text).length();
    }
}
