// Stand-in for CameraX video's stream source (renamed): the source a stream update is for.
package video;

public class StreamSource {
}
