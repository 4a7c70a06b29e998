// Stand-in for a plugin's reply runnable (renamed): kind 1 answers a method call with success.
package replies;

import io.flutter.plugin.common.MethodChannel;

public class ResultRunnable implements Runnable {
    private final int kind;
    private final MethodChannel.Result result;

    public ResultRunnable(int kind, MethodChannel.Result result) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public void run() {
        result.success(true);
    }
}
