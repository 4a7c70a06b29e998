// Stand-in for ZXing's NotFoundException (renamed): no pattern where one was looked for.
package detection;

public class PatternNotFoundException extends Exception {
    public PatternNotFoundException(String message) {
        super(message);
    }
}
