// Stand-in for Firebase's ComponentContainer under a second renamed name; components.SourceRequest
// is the container.
package app.source;

public interface SourceRequest extends components.SourceRequest {
}
