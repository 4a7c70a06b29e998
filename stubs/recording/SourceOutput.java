// Stand-in for CameraX's VideoOutput (renamed): only the source state.
package recording;

public interface SourceOutput {
    enum SourceState { ACTIVE_STREAMING, ACTIVE_NON_STREAMING, INACTIVE }
}
