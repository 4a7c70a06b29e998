// Stand-in for an R8-renamed Flutter plugin handler: p is its activity, d() replies to a call.
package a2;

import android.app.Activity;
import io.flutter.plugin.common.MethodChannel;

public class c_2 {
    public Activity p;

    public void d(MethodChannel.Result result, Object value) {
        result.success(value);
    }
}
