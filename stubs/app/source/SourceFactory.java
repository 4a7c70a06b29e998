// Stand-in for Firebase's ComponentFactory under a second renamed name: makes a component from the
// container.
package app.source;

public interface SourceFactory {
    Object create(SourceRequest request);
}
