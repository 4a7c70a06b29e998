// Stand-in for the Flutter engine (Flutter's embedding is not served and its engine can't run on
// this JVM). The messenger that joins the app's channels to the Dart side.
package io.flutter.plugin.common;

/** The channels registered on one engine; the engine's DartExecutor implements it. */
public interface BinaryMessenger {
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    void setStreamHandler(String channel, EventChannel.StreamHandler handler);

    void setMessageHandler(String channel, BasicMessageChannel.MessageHandler<?> handler);

    /** A call the app makes to Dart; the Dart side answers through callback, if any. */
    void invokeDart(String channel, MethodCall call, MethodChannel.Result callback);
}
