// Stand-in for sqflite's LogLevel (renamed): whether a level logs at all.
package logging;

public final class LogLevels {
    private LogLevels() {}

    public static boolean shouldLog(int level) {
        return level >= 1;
    }
}
