// Stand-in for the Flutter engine (Flutter's embedding is not served and its engine can't run on
// this JVM). The engine's messenger: it holds the handlers the app registers on its channels, and
// lets a caller play the Dart side: deliver a method call to a handler and get its reply, answer and
// see every call the app makes to Dart, listen on an event channel, send a basic message.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> methodHandlers = new ConcurrentHashMap<>();
    private final Map<String, EventChannel.StreamHandler> streamHandlers = new ConcurrentHashMap<>();
    private final Map<String, BasicMessageChannel.MessageHandler<?>> messageHandlers = new ConcurrentHashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new ConcurrentHashMap<>();
    private final List<Object[]> sentToDart = new ArrayList<>();
    private volatile BiConsumer<String, MethodCall> dartObserver;

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        put(methodHandlers, channel, handler);
    }

    @Override
    public void setStreamHandler(String channel, EventChannel.StreamHandler handler) {
        put(streamHandlers, channel, handler);
    }

    @Override
    public void setMessageHandler(String channel, BasicMessageChannel.MessageHandler<?> handler) {
        put(messageHandlers, channel, handler);
    }

    private static <T> void put(Map<String, T> map, String channel, T handler) {
        if (handler == null) {
            map.remove(channel);
        } else {
            map.put(channel, handler);
        }
    }

    @Override
    public void invokeDart(String channel, MethodCall call, MethodChannel.Result callback) {
        synchronized (sentToDart) {
            sentToDart.add(new Object[] {channel, call});
        }
        BiConsumer<String, MethodCall> observer = dartObserver;
        if (observer != null) {
            observer.accept(channel, call);
        }
        MethodChannel.MethodCallHandler dart = dartHandlers.get(channel);
        if (dart != null) {
            dart.onMethodCall(call, callback != null ? callback : new Reply());
        } else if (callback != null) {
            callback.notImplemented();
        }
    }

    // ---- The Dart side, played by a caller ----

    public boolean hasMethodCallHandler(String channel) {
        return methodHandlers.containsKey(channel);
    }

    /**
     * Delivers Dart's call to the handler on channel; the reply fills in when the handler answers,
     * or at once with an error when the handler throws.
     */
    public Reply callFromDart(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        MethodChannel.MethodCallHandler handler = methodHandlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
        } else {
            try {
                handler.onMethodCall(new MethodCall(method, arguments), reply);
            } catch (RuntimeException e) {
                // as the engine answers a handler that throws
                reply.error("error", e.getMessage(), null);
            }
        }
        return reply;
    }

    /** The Dart side's handler of the app's calls on channel (null: they answer notImplemented). */
    public void setDartHandler(String channel, MethodChannel.MethodCallHandler handler) {
        put(dartHandlers, channel, handler);
    }

    /** Called with each call the app makes to Dart, as it is made. */
    public void setDartObserver(BiConsumer<String, MethodCall> observer) {
        dartObserver = observer;
    }

    /** The calls the app has made to Dart on channel, oldest first. */
    public List<MethodCall> callsToDart(String channel) {
        List<MethodCall> calls = new ArrayList<>();
        synchronized (sentToDart) {
            for (Object[] sent : sentToDart) {
                if (sent[0].equals(channel)) {
                    calls.add((MethodCall) sent[1]);
                }
            }
        }
        return calls;
    }

    public boolean listen(String channel, Object arguments, EventChannel.EventSink sink) {
        EventChannel.StreamHandler handler = streamHandlers.get(channel);
        if (handler != null) {
            handler.onListen(arguments, sink);
        }
        return handler != null;
    }

    public void cancel(String channel, Object arguments) {
        EventChannel.StreamHandler handler = streamHandlers.get(channel);
        if (handler != null) {
            handler.onCancel(arguments);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void sendMessage(String channel, Object message, BasicMessageChannel.Reply reply) {
        BasicMessageChannel.MessageHandler handler = messageHandlers.get(channel);
        if (handler != null) {
            handler.onMessage(message, reply);
        } else if (reply != null) {
            reply.reply(null);
        }
    }

    /** A reply as Dart receives it: success with a value, an error, or notImplemented. */
    public static final class Reply implements MethodChannel.Result {
        public volatile boolean done;
        public volatile boolean notImplemented;
        public volatile Object value;
        public volatile String errorCode;
        public volatile String errorMessage;
        public volatile Object errorDetails;

        @Override
        public void success(Object result) {
            value = result;
            done = true;
        }

        @Override
        public void error(String code, String message, Object details) {
            errorCode = code;
            errorMessage = message;
            errorDetails = details;
            done = true;
        }

        @Override
        public void notImplemented() {
            notImplemented = true;
            done = true;
        }

        @Override
        public String toString() {
            if (!done) {
                return "(no reply)";
            } else if (notImplemented) {
                return "notImplemented";
            } else if (errorCode != null) {
                return "error " + errorCode + ": " + errorMessage;
            }
            return "success " + value;
        }
    }
}
