// Stand-in for a Firebase holder that hands out a dependency it was given.
package wiring;

public final class DependencyHolder {
    public final Dependency dependency;

    public DependencyHolder(Dependency dependency) {
        this.dependency = dependency;
    }
}
