/*
 * Marker interface for types that compare against any other Ranked value; it adds no members of
 * its own.
 */
package app.util;

public interface Ranked extends Comparable<Ranked> {

}
