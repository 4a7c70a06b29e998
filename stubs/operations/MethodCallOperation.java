// Stand-in for sqflite's MethodCallOperation (renamed): a method call and the result it answers.
package operations;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class MethodCallOperation {
    public final MethodCall methodCall;
    private final MethodChannel.Result result;

    public MethodCallOperation(MethodCall methodCall, MethodChannel.Result result) {
        this.methodCall = methodCall;
        this.result = result;
    }

    public void success(Object value) {
        result.success(value);
    }

    public void error(String code, String message, Object details) {
        result.error(code, message, details);
    }
}
