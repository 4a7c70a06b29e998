// Stand-in for Firebase's ComponentFactory (renamed): makes a component from the container.
package components;

public interface SourceFactory {
    Object create(SourceRequest container);
}
