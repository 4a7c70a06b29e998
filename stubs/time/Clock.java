// Stand-in for datatransport's Clock (renamed): the time in milliseconds.
package time;

public interface Clock {
    long getTime();
}
