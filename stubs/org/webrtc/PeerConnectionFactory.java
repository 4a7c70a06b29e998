// Stand-in for WebRTC's PeerConnectionFactory (the engine can't run on this JVM): makes the peer
// connections, sources, tracks and streams of a call, and takes the engine's logger.
package org.webrtc;

import android.content.Context;

/**
 * The settings that configure the engine are taken and then ignored here, unlike WebRTC: the
 * builder's options and codec factories, audio constraints and the screencast flag have no effect.
 */
public class PeerConnectionFactory {
    private static volatile Loggable logger;
    private static volatile Logging.Severity loggerSeverity = Logging.Severity.LS_NONE;
    private volatile boolean disposed;

    public static class InitializationOptions {
        final Context applicationContext;
        final boolean enableInternalTracer;
        final Loggable injectableLogger;
        final Logging.Severity loggerSeverity;

        private InitializationOptions(Builder builder) {
            this.applicationContext = builder.applicationContext;
            this.enableInternalTracer = builder.enableInternalTracer;
            this.injectableLogger = builder.injectableLogger;
            this.loggerSeverity = builder.loggerSeverity;
        }

        public static Builder builder(Context applicationContext) {
            return new Builder(applicationContext);
        }

        public static class Builder {
            private final Context applicationContext;
            private boolean enableInternalTracer;
            private Loggable injectableLogger;
            private Logging.Severity loggerSeverity = Logging.Severity.LS_NONE;

            Builder(Context applicationContext) {
                this.applicationContext = applicationContext;
            }

            public Builder setEnableInternalTracer(boolean enableInternalTracer) {
                this.enableInternalTracer = enableInternalTracer;
                return this;
            }

            public Builder setInjectableLogger(Loggable injectableLogger, Logging.Severity severity) {
                this.injectableLogger = injectableLogger;
                this.loggerSeverity = severity;
                return this;
            }

            public InitializationOptions createInitializationOptions() {
                return new InitializationOptions(this);
            }
        }
    }

    public static class Options {
        public int networkIgnoreMask;
        public boolean disableEncryption;
        public boolean disableNetworkMonitor;
    }

    public static class Builder {
        private Options options;
        private Object videoEncoderFactory;
        private Object videoDecoderFactory;

        private Builder() {
        }

        public Builder setOptions(Options options) {
            this.options = options;
            return this;
        }

        public Builder setVideoEncoderFactory(DefaultVideoEncoderFactory factory) {
            this.videoEncoderFactory = factory;
            return this;
        }

        public Builder setVideoDecoderFactory(DefaultVideoDecoderFactory factory) {
            this.videoDecoderFactory = factory;
            return this;
        }

        /**
         * WebRTC throws IllegalStateException when initialize was not called first; this stub
         * builds the factory without that check.
         */
        public PeerConnectionFactory createPeerConnectionFactory() {
            return new PeerConnectionFactory();
        }
    }

    public static void initialize(InitializationOptions options) {
        logger = options.injectableLogger;
        loggerSeverity = options.loggerSeverity;
        log(Logging.Severity.LS_INFO, "PeerConnectionFactory", "initialize()");
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Hands one engine log line to the injected logger when its severity is at least the one asked for. */
    static void log(Logging.Severity severity, String tag, String message) {
        Loggable target = logger;
        if (target != null && severity.ordinal() >= loggerSeverity.ordinal() && severity != Logging.Severity.LS_NONE) {
            target.onLogMessage(message, severity, tag);
        }
    }

    private void checkNotDisposed() {
        if (disposed) throw new IllegalStateException("PeerConnectionFactory has been disposed.");
    }

    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig, PeerConnection.Observer observer) {
        checkNotDisposed();
        return new PeerConnection(rtcConfig, observer);
    }

    public MediaStream createLocalMediaStream(String label) {
        checkNotDisposed();
        return new MediaStream(label);
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        checkNotDisposed();
        return new AudioSource();
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        checkNotDisposed();
        return new AudioTrack(id);
    }

    public VideoSource createVideoSource(boolean isScreencast) {
        checkNotDisposed();
        return new VideoSource();
    }

    /**
     * The source is ignored, so frames captured into a VideoSource never reach this track's sinks,
     * unlike WebRTC.
     */
    public VideoTrack createVideoTrack(String id, VideoSource source) {
        checkNotDisposed();
        return new VideoTrack(id);
    }

    public void dispose() {
        disposed = true;
    }
}
