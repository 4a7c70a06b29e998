// Stand-in for an R8-renamed Flutter plugin's method-call handler.
package wd;

import io.flutter.plugin.common.MethodChannel;

public abstract class r_2 implements MethodChannel.MethodCallHandler {
}
