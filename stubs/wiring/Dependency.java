// Stand-in for a Firebase component dependency.
package wiring;

public interface Dependency {
}
