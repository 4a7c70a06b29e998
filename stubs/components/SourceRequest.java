// Stand-in for Firebase's ComponentContainer (renamed): looks up a component by its type.
package components;

public interface SourceRequest {
    <T> T get(Class<T> type);
}
