// Stand-in for CameraX's AudioSourceAccessException (renamed).
package sound;

public class AudioInputException extends Exception {
    public AudioInputException(String message, Throwable cause) {
        super(message, cause);
    }
}
